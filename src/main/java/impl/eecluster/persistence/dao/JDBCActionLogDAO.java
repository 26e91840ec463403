/*
 * Maps ActionLog objects to rows through the ACTION_LOG statement keys and leaves connection and
 * transaction handling to JDBCBaseDAO. Values are bound by position, so the placeholder order in
 * each statement must match the argument order here. Reads build one ActionLog per row through
 * parseElement.
 */
package impl.eecluster.persistence.dao;

import com.evterio.model.ActionLog;
import com.evterio.persistence.dao.ActionLogDAO;
import com.evterio.persistence.exception.EntityExistsException;
import com.evterio.persistence.exception.PersistenceException;

import impl.eecluster.persistence.JDBCHelper;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.List;

/**
 * Class for JDBC DAO of ActionLog element.
 */
public class JDBCActionLogDAO extends JDBCBaseDAO implements ActionLogDAO {

    @Override
    public void create(ActionLog element) throws RuntimeException, EntityExistsException, PersistenceException {
        // The id is not bound, and the element's id is not filled in from the store after the
        // insert.
        insert("ACTION_LOG_insert", element.getTimestamp(), element.getHostname(), element.getAction());
    }

    @Override
    public ActionLog find(Long id) throws RuntimeException, PersistenceException {
        // Returns null through queryOne when no row has this id.
        return queryOne("ACTION_LOG_select", JDBCActionLogDAO::parseElement, id);
    }

    @Override
    public List<ActionLog> findAll() throws RuntimeException, PersistenceException {
        return query("ACTION_LOG_selectAll", JDBCActionLogDAO::parseElement);
    }

    @Override
    public List<String> findAllIDs() throws RuntimeException, PersistenceException {
        return query("ACTION_LOG_selectNamesAll", rs -> JDBCHelper.getString(rs, "name"));
    }

    @Override
    public void update(ActionLog element) throws RuntimeException, PersistenceException {
        // The id is bound last, after the three column values.
        update("ACTION_LOG_update", element.getTimestamp(), element.getHostname(), element.getAction(), element.getId());
    }

    @Override
    public void delete(Long id) throws RuntimeException, PersistenceException {
        // Goes through update because a delete also runs executeUpdate in its own transaction; a
        // missing id raises nothing.
        update("ACTION_LOG_delete", id);
    }

    @Override
    public void deleteAll() throws RuntimeException, PersistenceException {
        update("ACTION_LOG_deleteAll");
    }

    @Override
    public void deleteAllOverPeriod(Timestamp ts) throws RuntimeException, PersistenceException {
        // The timestamp is the only bound value; the statement text decides which rows it removes.
        update("ACTION_LOG_deleteOverPeriod", ts);
    }

    /**
     * Reads the four columns by label from the current row; a NULL timestamp or hostname stays
     * null, while a NULL id becomes 0.
     */
    private static ActionLog parseElement(ResultSet rs) throws SQLException {
        ActionLog actionLog = new ActionLog();
        actionLog.setId(JDBCHelper.getLong(rs, "id"));
        actionLog.setTimestamp(JDBCHelper.getTimestamp(rs, "timestamp"));
        actionLog.setHostname(JDBCHelper.getString(rs, "hostname"));
        actionLog.setAction(JDBCHelper.getString(rs, "action"));
        return actionLog;
    }
}
