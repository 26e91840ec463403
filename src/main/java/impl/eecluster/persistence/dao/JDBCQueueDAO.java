/*
 * Reads queues by name, either one queue or all of them, and maps each row through parseElement.
 * This class declares no write methods.
 */
package impl.eecluster.persistence.dao;

import com.evterio.model.Queue;
import com.evterio.persistence.dao.QueueDAO;
import com.evterio.persistence.exception.PersistenceException;

import impl.eecluster.persistence.JDBCHelper;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

/**
 * Class for JDBC DAO of Queue element.
 */
public class JDBCQueueDAO extends JDBCBaseDAO implements QueueDAO {

    @Override
    public Queue find(String name) throws RuntimeException, PersistenceException {
        return queryOne("QUEUE_select", JDBCQueueDAO::parseElement, name);
    }

    @Override
    public List<Queue> findAll() throws RuntimeException, PersistenceException {
        return query("QUEUE_selectAll", JDBCQueueDAO::parseElement);
    }

    /**
     * Only name is copied, so every Queue this DAO returns carries nothing but its name.
     */
    private static Queue parseElement(ResultSet rs) throws SQLException {
        Queue queue = new Queue();
        queue.setName(JDBCHelper.getString(rs, "name"));
        return queue;
    }
}
