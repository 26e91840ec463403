package impl.eecluster.persistence.dao;

import com.evterio.persistence.dao.IPMICardDAO;

/**
 * Class for JDBC DAO of IPMICard element; its interface declares no member yet.
 */
public class JDBCIPMICardDAO implements IPMICardDAO {
}
