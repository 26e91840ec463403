package impl.eecluster.persistence.dao;

import com.evterio.persistence.dao.UserDAO;

/**
 * Class for JDBC DAO of User element; its interface declares no member yet.
 */
public class JDBCUserDAO implements UserDAO {
}
