package impl.eecluster.persistence.dao;

import com.evterio.persistence.dao.CurrentJobDAO;

/**
 * Class for JDBC DAO of CurrentJob element; its interface declares no member yet.
 */
public class JDBCCurrentJobDAO implements CurrentJobDAO {
}
