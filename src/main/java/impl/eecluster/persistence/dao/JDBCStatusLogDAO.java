package impl.eecluster.persistence.dao;

import com.evterio.model.StatusLog;
import com.evterio.persistence.dao.StatusLogDAO;
import com.evterio.persistence.exception.EntityExistsException;
import com.evterio.persistence.exception.PersistenceException;

import impl.eecluster.persistence.JDBCHelper;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Class for JDBC DAO of StatusLog element.
 */
public class JDBCStatusLogDAO implements StatusLogDAO {

	private static final Logger LOG = Logger.getLogger(JDBCStatusLogDAO.class.getName());

	/**
	 * Method to create a new entity in database.
	 * 
	 * @param element
	 *            The entity to create
	 * @throws RuntimeException
	 *             An unpredictable error
	 * @throws EntityExistsException
	 *             An entity with the same id already exists
	 * @throws PersistenceException
	 *             Error during persistence
	 */
	@Override
	public void create(StatusLog element) throws RuntimeException, EntityExistsException, PersistenceException {

		Connection conn = null;
		PreparedStatement ps = null;

		try {
			// The SQL text is fetched by key, so column lists and placeholder order are defined
			// outside this class.
			String createStatement = JDBCHelper.getSQLCode("STATUS_LOG_insert");

			conn = JDBCHelper.getConnection();
			// Autocommit is off so the insert and commit form one transaction. It is switched back
			// on only after a successful commit.
			conn.setAutoCommit(false);
			ps = conn.prepareStatement(createStatement);
			// Indexes 1 to 9 must follow the placeholder order of the stored insert text, and no
			// id is bound. A null element fails here with NullPointerException, which the
			// RuntimeException handler wraps.
			ps.setTimestamp(1, element.getTimestamp());
			ps.setString(2, element.getQueuename());
			ps.setInt(3, element.getRunning_hosts());
			ps.setInt(4, element.getExecuting_job_hosts());
			ps.setInt(5, element.getRunning_idle_hosts());
			ps.setInt(6, element.getRunning_slots());
			ps.setInt(7, element.getUsed_slots());
			ps.setInt(8, element.getRequested_slots());
			ps.setInt(9, element.getExecuting_jobs());
			ps.executeUpdate();
			// The statement is closed here because the finally block closes only the connection.
			JDBCHelper.close(ps);

			conn.commit();
			conn.setAutoCommit(true);

		} catch (SQLException e) {
			// Only the message is logged here; the full exception travels to the caller inside the
			// thrown wrapper.
			LOG.log(Level.SEVERE, e.getMessage());
			if (conn != null) {
				try {
					// Undoes the insert begun with autocommit off. A failing rollback is only
					// logged, so the original SQL error is still the one thrown.
					conn.rollback();
				} catch (SQLException e2) {
					LOG.log(Level.SEVERE, e2.getMessage(), e2);
				}
			}

			// Only the duplicate-key vendor code is turned into EntityExistsException, so callers
			// can tell a repeated insert apart from other failures. Every other SQL error becomes
			// PersistenceException. Translation happens after the rollback, so either exception
			// leaves no partial insert behind.
			if (e.getErrorCode() == JDBCHelper.DUPLICATED_KEY_CODE) {
				throw new EntityExistsException(e);
			} else {
				throw new PersistenceException(e);
			}
		} catch (RuntimeException e) {
			LOG.log(Level.SEVERE, e.getMessage());
			// The original exception is kept as the cause of the new RuntimeException, so its
			// stack trace stays available to callers.
			throw new RuntimeException(e);
		} finally {
			JDBCHelper.close(conn);
		}

	}

	/**
	 * Method to find an entity from database.
	 * 
	 * @param id
	 *            The entity id
	 * @return The found entity
	 * @throws RuntimeException
	 *             An unpredictable error
	 * @throws PersistenceException
	 *             Error during persistence
	 */
	@Override
	public StatusLog find(Long id) throws RuntimeException, PersistenceException {

		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		StatusLog statusLog = null;

		try {

			String selectStatement = JDBCHelper.getSQLCode("STATUS_LOG_select");

			conn = JDBCHelper.getConnection();
			conn.setAutoCommit(false);
			ps = conn.prepareStatement(selectStatement);
			// Unboxing a null id throws NullPointerException before any query runs. It reaches the
			// caller wrapped in a RuntimeException.
			ps.setLong(1, id);

			rs = ps.executeQuery();

			conn.commit();
			conn.setAutoCommit(true);

			// read result set
			statusLog = readElementFromResultSet(rs);

		} catch (SQLException e) {
			LOG.log(Level.SEVERE, e.getMessage());
			throw new PersistenceException(e);
		} catch (RuntimeException e) {
			LOG.log(Level.SEVERE, e.getMessage());
			throw new RuntimeException(e);
		} finally {
			JDBCHelper.close(rs, ps, conn);
		}
		return statusLog;
	}

	/**
	 * Method to find all entities from database.
	 * 
	 * @return The list of found entities
	 * @throws RuntimeException
	 *             An unpredictable error
	 * @throws PersistenceException
	 *             Error during persistence
	 */
	@Override
	public List<StatusLog> findAll() throws RuntimeException, PersistenceException {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		List<StatusLog> statusLogs = null;

		try {

			String selectStatement = JDBCHelper.getSQLCode("STATUS_LOG_selectAll");

			conn = JDBCHelper.getConnection();
			conn.setAutoCommit(false);
			ps = conn.prepareStatement(selectStatement);

			rs = ps.executeQuery();

			conn.commit();
			conn.setAutoCommit(true);

			// read result set
			statusLogs = readElementsFromResultSet(rs);

		} catch (SQLException e) {
			LOG.log(Level.SEVERE, e.getMessage());
			throw new PersistenceException(e);
		} catch (RuntimeException e) {
			LOG.log(Level.SEVERE, e.getMessage());
			throw new RuntimeException(e);
		} finally {
			JDBCHelper.close(rs, ps, conn);
		}
		return statusLogs;
	}

	/**
	 * Method to find all entities IDs (not StatusLogs) from database.
	 * 
	 * @return The list of found entities IDs
	 * @throws RuntimeException
	 *             An unpredictable error
	 * @throws PersistenceException
	 *             Error during persistence
	 */
	@Override
	public List<String> findAllIDs() throws RuntimeException, PersistenceException {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		// Created up front, so an empty table gives an empty list, never null.
		List<String> ids = new ArrayList<String>();

		try {

			String selectStatement = JDBCHelper.getSQLCode("STATUS_LOG_selectNamesAll");

			conn = JDBCHelper.getConnection();
			conn.setAutoCommit(false);
			ps = conn.prepareStatement(selectStatement);

			rs = ps.executeQuery();

			conn.commit();
			conn.setAutoCommit(true);

			// read result set
			while (rs.next()) {
				// The stored query must expose a column labelled "name", since that is the value
				// collected here.
				ids.add(JDBCHelper.getString(rs, "name"));
			}

		} catch (SQLException e) {
			LOG.log(Level.SEVERE, e.getMessage());
			throw new PersistenceException(e);
		} catch (RuntimeException e) {
			LOG.log(Level.SEVERE, e.getMessage());
			throw new RuntimeException(e);
		} finally {
			JDBCHelper.close(rs, ps, conn);
		}
		return ids;
	}

	/**
	 * Method to update an entity in database.
	 * 
	 * @param element
	 *            The entity to update
	 * @throws RuntimeException
	 *             An unpredictable error
	 * @throws PersistenceException
	 *             Error during persistence
	 */
	@Override
	public void update(StatusLog element) throws RuntimeException, PersistenceException {

		Connection conn = null;
		PreparedStatement ps = null;

		try {
			String updateStatement = JDBCHelper.getSQLCode("STATUS_LOG_update");

			conn = JDBCHelper.getConnection();
			conn.setAutoCommit(false);
			ps = conn.prepareStatement(updateStatement);
			ps.setTimestamp(1, element.getTimestamp());
			ps.setString(2, element.getQueuename());
			ps.setInt(3, element.getRunning_hosts());
			ps.setInt(4, element.getExecuting_job_hosts());
			ps.setInt(5, element.getRunning_idle_hosts());
			ps.setInt(6, element.getRunning_slots());
			ps.setInt(7, element.getUsed_slots());
			ps.setInt(8, element.getRequested_slots());
			ps.setInt(9, element.getExecuting_jobs());
			// The id is bound last, at index 10, so the stored update text must place its id
			// placeholder after the nine value placeholders.
			ps.setLong(10, element.getId());
			ps.executeUpdate();
			JDBCHelper.close(ps);

			conn.commit();
			conn.setAutoCommit(true);

		} catch (SQLException e) {
			LOG.log(Level.SEVERE, e.getMessage());
			if (conn != null) {
				try {
					conn.rollback();
				} catch (SQLException e2) {
					LOG.log(Level.SEVERE, e2.getMessage(), e2);
				}
			}
			throw new PersistenceException(e);
		} catch (RuntimeException e) {
			LOG.log(Level.SEVERE, e.getMessage());
			throw new RuntimeException(e);
		} finally {
			JDBCHelper.close(conn);
		}

	}

	/**
	 * Parse the ResultSet into a list of elements.
	 * 
	 * @param rs
	 *            The result set
	 * @return The list of found entities
	 * @throws SQLException
	 *             Error reading the result set
	 * @throws RuntimeException
	 *             An unpredictable error
	 * @throws PersistenceException
	 *             Error during persistence
	 */
	private List<StatusLog> readElementsFromResultSet(ResultSet rs) throws SQLException, RuntimeException, PersistenceException {

		// An empty result set gives an empty list, not null.
		List<StatusLog> statusLogs = new ArrayList<StatusLog>();

		while (rs.next()) {
			StatusLog statusLog = parseElement(rs);
			statusLogs.add(statusLog);
		}

		return statusLogs;
	}

	/**
	 * Parse the ResultSet into an element.
	 * 
	 * @param rs
	 *            The result set
	 * @return The entity
	 * @throws SQLException
	 *             Error reading the result set
	 * @throws RuntimeException
	 *             An unpredictable error
	 * @throws PersistenceException
	 *             Error during persistence
	 */
	private StatusLog readElementFromResultSet(ResultSet rs) throws SQLException, RuntimeException, PersistenceException {

		StatusLog statusLog = null;

		// Only the first row is read; any further rows are ignored.
		if (rs.next()) {
			statusLog = parseElement(rs);
		}

		return statusLog;
	}

	/**
	 * Parse the ResultSet into an entity.
	 * 
	 * @param rs
	 *            The result set
	 * @return The entity
	 * @throws SQLException
	 *             Error reading the result set
	 * @throws RuntimeException
	 *             An unpredictable error
	 * @throws PersistenceException
	 *             Error during persistence
	 */
	private StatusLog parseElement(ResultSet rs) throws SQLException, RuntimeException, PersistenceException {
		// Every select feeding this method must return these column labels, or the lookups fail
		// with SQLException.
		StatusLog statusLog = new StatusLog();
		statusLog.setId(JDBCHelper.getLong(rs, "id"));
		statusLog.setTimestamp(JDBCHelper.getTimestamp(rs, "timestamp"));
		statusLog.setQueuename(JDBCHelper.getString(rs, "queue_name"));
		statusLog.setRunning_hosts(JDBCHelper.getInt(rs, "running_hosts"));
		statusLog.setExecuting_job_hosts(JDBCHelper.getInt(rs, "executing_job_hosts"));
		statusLog.setRunning_idle_hosts(JDBCHelper.getInt(rs, "running_idle_hosts"));
		statusLog.setRunning_slots(JDBCHelper.getInt(rs, "running_slots"));
		statusLog.setUsed_slots(JDBCHelper.getInt(rs, "used_slots"));
		statusLog.setRequested_slots(JDBCHelper.getInt(rs, "requested_slots"));
		statusLog.setExecuting_jobs(JDBCHelper.getInt(rs, "executing_jobs"));
		return statusLog;
	}

	/**
	 * Removes the row with the given id. The update count is not checked, so an id with no row
	 * completes without error.
	 */
	@Override
	public void delete(Long id) throws RuntimeException, PersistenceException {

		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {

			String deleteStatement = JDBCHelper.getSQLCode("STATUS_LOG_delete");

			conn = JDBCHelper.getConnection();
			conn.setAutoCommit(false);
			ps = conn.prepareStatement(deleteStatement);
			// A null id fails on unboxing and is rethrown wrapped in a RuntimeException.
			ps.setLong(1, id);
			ps.executeUpdate();
			conn.commit();
			conn.setAutoCommit(true);

		} catch (SQLException e) {
			LOG.log(Level.SEVERE, e.getMessage());
			throw new PersistenceException(e);
		} catch (RuntimeException e) {
			LOG.log(Level.SEVERE, e.getMessage());
			throw new RuntimeException(e);
		} finally {
			JDBCHelper.close(rs, ps, conn);
		}
	}

	/**
	 * Removes every row through the stored statement, committed as a single transaction.
	 */
	@Override
	public void deleteAll() throws RuntimeException, PersistenceException {

		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;

		try {
			String deleteStatement = JDBCHelper.getSQLCode("STATUS_LOG_deleteAll");

			conn = JDBCHelper.getConnection();
			conn.setAutoCommit(false);
			ps = conn.prepareStatement(deleteStatement);
			ps.executeUpdate();
			conn.commit();
			conn.setAutoCommit(true);

		} catch (SQLException e) {
			LOG.log(Level.SEVERE, e.getMessage());
			throw new PersistenceException(e);
		} catch (RuntimeException e) {
			LOG.log(Level.SEVERE, e.getMessage());
			throw new RuntimeException(e);
		} finally {
			JDBCHelper.close(rs, ps, conn);
		}
	}

	@Override
	public void deleteAllOverPeriod(Timestamp time) throws RuntimeException, PersistenceException {

		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;

		try {
			String deleteStatement = JDBCHelper.getSQLCode("STATUS_LOG_deleteOverPeriod");

			conn = JDBCHelper.getConnection();
			conn.setAutoCommit(false);
			ps = conn.prepareStatement(deleteStatement);
			// The timestamp is the only bound value; which rows count as over the period is
			// decided by the stored statement.
			ps.setTimestamp(1, time);
			ps.executeUpdate();
			conn.commit();
			conn.setAutoCommit(true);

		} catch (SQLException e) {
			LOG.log(Level.SEVERE, e.getMessage());
			throw new PersistenceException(e);
		} catch (RuntimeException e) {
			LOG.log(Level.SEVERE, e.getMessage());
			throw new RuntimeException(e);
		} finally {
			JDBCHelper.close(rs, ps, conn);
		}
	}

	public void deleteByQueueOverPeriod(String queue_name, Timestamp time) throws RuntimeException, PersistenceException {

		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;

		try {
			String deleteStatement = JDBCHelper.getSQLCode("STATUS_LOG_deleteByQueueOverPeriod");

			conn = JDBCHelper.getConnection();
			conn.setAutoCommit(false);
			ps = conn.prepareStatement(deleteStatement);
			ps.setString(1, queue_name);
			// The queue name must be placeholder 1 and the timestamp placeholder 2 in the stored
			// statement.
			ps.setTimestamp(2, time);
			ps.executeUpdate();
			conn.commit();
			conn.setAutoCommit(true);

		} catch (SQLException e) {
			LOG.log(Level.SEVERE, e.getMessage());
			throw new PersistenceException(e);
		} catch (RuntimeException e) {
			LOG.log(Level.SEVERE, e.getMessage());
			throw new RuntimeException(e);
		} finally {
			JDBCHelper.close(rs, ps, conn);
		}
	}

	@Override
	public List<StatusLog> findByQueueInterval(String queue_name, long seconds) throws PersistenceException {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		List<StatusLog> statusLogs = null;

		try {

			String selectStatement = JDBCHelper.getSQLCode("STATUS_LOG_selectByQueueInterval");

			conn = JDBCHelper.getConnection();
			conn.setAutoCommit(false);
			ps = conn.prepareStatement(selectStatement);
			ps.setString(1, queue_name);
			// The second count is passed through unchanged as a long; the stored statement decides
			// how it bounds the rows returned.
			ps.setLong(2, seconds);
			rs = ps.executeQuery();

			conn.commit();
			conn.setAutoCommit(true);

			// read result set
			statusLogs = readElementsFromResultSet(rs);

		} catch (SQLException e) {
			LOG.log(Level.SEVERE, e.getMessage());
			throw new PersistenceException(e);
		} catch (RuntimeException e) {
			LOG.log(Level.SEVERE, e.getMessage());
			throw new RuntimeException(e);
		} finally {
			JDBCHelper.close(rs, ps, conn);
		}
		return statusLogs;
	}

}
