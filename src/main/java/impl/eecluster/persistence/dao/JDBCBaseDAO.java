/*
 * Base class whose protected helpers the JDBC DAOs call. insert and update each run one write
 * statement; query and queryOne run one read and turn each row into an object through a Parser.
 * Every call opens and closes its own connection through JDBCHelper, so calls share no state and
 * an instance holds only its logger.
 */
package impl.eecluster.persistence.dao;

import com.evterio.persistence.exception.EntityExistsException;
import com.evterio.persistence.exception.PersistenceException;

import impl.eecluster.persistence.JDBCHelper;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The way of JDBCStatusLogDAO, shared by the other JDBC DAOs: each statement is read by key, its
 * values are bound in order and it runs in a transaction of its own. A duplicate key on insert
 * becomes EntityExistsException, any other SQL error PersistenceException, and a RuntimeException
 * is wrapped in a new one.
 */
abstract class JDBCBaseDAO {

    /**
     * Reads one entity from the current row.
     */
    interface Parser<T> {
        T parse(ResultSet rs) throws SQLException;
    }

    /**
     * Named after the concrete subclass, so log records show which DAO failed.
     */
    private final Logger log = Logger.getLogger(getClass().getName());

    protected void insert(String key, Object... values) throws EntityExistsException, PersistenceException {
        try {
            execute(key, values);
        } catch (SQLException e) {
            // Only the vendor code is compared, so a duplicate reported under any other code
            // surfaces as PersistenceException.
            if (e.getErrorCode() == JDBCHelper.DUPLICATED_KEY_CODE) {
                throw new EntityExistsException(e);
            }
            throw new PersistenceException(e);
        }
    }

    /**
     * Serves updates and deletes alike; the update count is discarded, so a statement that matches
     * no row raises nothing.
     */
    protected void update(String key, Object... values) throws PersistenceException {
        try {
            execute(key, values);
        } catch (SQLException e) {
            throw new PersistenceException(e);
        }
    }

    private void execute(String key, Object... values) throws SQLException {
        Connection conn = null;
        PreparedStatement ps = null;
        try {
            conn = JDBCHelper.getConnection();
            // Autocommit is switched off so the statement can be rolled back on failure, and
            // switched back on before the connection is closed.
            conn.setAutoCommit(false);
            ps = prepare(conn, key, values);
            ps.executeUpdate();
            conn.commit();
            conn.setAutoCommit(true);
        } catch (SQLException e) {
            // Only the message is logged here; the exception itself propagates to insert or
            // update, which wrap it.
            log.log(Level.SEVERE, e.getMessage());
            if (conn != null) {
                try {
                    // A rollback failure is only logged, so the caller still sees the original
                    // error.
                    conn.rollback();
                } catch (SQLException e2) {
                    log.log(Level.SEVERE, e2.getMessage(), e2);
                }
            }
            throw e;
        } catch (RuntimeException e) {
            log.log(Level.SEVERE, e.getMessage());
            // The new wrapper changes the type: a caller catching a specific RuntimeException
            // subclass gets a plain RuntimeException with the original as its cause.
            throw new RuntimeException(e);
        } finally {
            // Runs on success and on failure; a write has no result set to close.
            JDBCHelper.close(null, ps, conn);
        }
    }

    protected <T> List<T> query(String key, Parser<T> parser, Object... values) throws PersistenceException {
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        // Returned empty when no row matches, never null.
        List<T> elements = new ArrayList<T>();
        try {
            conn = JDBCHelper.getConnection();
            conn.setAutoCommit(false);
            ps = prepare(conn, key, values);
            rs = ps.executeQuery();
            conn.commit();
            conn.setAutoCommit(true);
            while (rs.next()) {
                // A parser's SQLException, including one raised for unreadable data, lands in the
                // branch below and becomes PersistenceException.
                elements.add(parser.parse(rs));
            }
        } catch (SQLException e) {
            log.log(Level.SEVERE, e.getMessage());
            throw new PersistenceException(e);
        } catch (RuntimeException e) {
            log.log(Level.SEVERE, e.getMessage());
            throw new RuntimeException(e);
        } finally {
            JDBCHelper.close(rs, ps, conn);
        }
        return elements;
    }

    /**
     * The first entity found, or null when there is none.
     */
    protected <T> T queryOne(String key, Parser<T> parser, Object... values) throws PersistenceException {
        List<T> elements = query(key, parser, values);
        // With several matches, the extra rows are read and then dropped: three rows yield the
        // first, zero rows yield null.
        return elements.isEmpty() ? null : elements.get(0);
    }

    private PreparedStatement prepare(Connection conn, String key, Object... values) throws SQLException {
        PreparedStatement ps = conn.prepareStatement(JDBCHelper.getSQLCode(key));
        for (int i = 0; i < values.length; i++) {
            // JDBC parameters are 1-based, so values[0] fills placeholder 1; setObject leaves the
            // SQL type to the driver, for example a byte array for the serialized utility
            // function.
            ps.setObject(i + 1, values[i]);
        }
        return ps;
    }
}
