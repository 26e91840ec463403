/*
 * Reads and updates host rows through the inherited JDBC helpers. The two finders map each row to
 * its name column through parseName, and updateNodeClass rewrites the class of one host. Each
 * public method passes a statement key and positional parameters to the inherited query or update
 * call.
 */
package impl.eecluster.persistence.dao;

import com.evterio.model.Host;
import com.evterio.persistence.dao.HostDAO;
import com.evterio.persistence.exception.PersistenceException;

import impl.eecluster.persistence.JDBCHelper;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

/**
 * Class for JDBC DAO of Host element.
 */
public class JDBCHostDAO extends JDBCBaseDAO implements HostDAO {

    @Override
    public List<String> findAllIDs() throws RuntimeException, PersistenceException {
        return query("HOST_selectNamesAll", JDBCHostDAO::parseName);
    }

    @Override
    public List<String> findNamesByNodeClass(String nodeClass) throws RuntimeException, PersistenceException {
        return query("HOST_selectNamesByNodeClass", JDBCHostDAO::parseName, nodeClass);
    }

    @Override
    public void updateNodeClass(Host host) throws RuntimeException, PersistenceException {
        // A host with no node class writes null, which leaves that host without a class. The class
        // name binds before the host name.
        update("HOST_updateNodeClass", host.getNodeClass() == null ? null : host.getNodeClass().getName(), host.getName());
    }

    private static String parseName(ResultSet rs) throws SQLException {
        return JDBCHelper.getString(rs, "name");
    }
}
