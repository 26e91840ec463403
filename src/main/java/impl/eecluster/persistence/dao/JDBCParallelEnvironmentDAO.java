package impl.eecluster.persistence.dao;

import com.evterio.persistence.dao.ParallelEnvironmentDAO;

/**
 * Class for JDBC DAO of ParallelEnvironment element; its interface declares no member yet.
 */
public class JDBCParallelEnvironmentDAO implements ParallelEnvironmentDAO {
}
