/*
 * Stores RulesFuzzyConfiguration rows through the FUZZY_RULES_CONFIGURATION statement keys, with
 * JDBCBaseDAO running each one. create and update share the one value array that values builds, so
 * both statements must list the same columns in the same order, while find, findAllByQueue and
 * delete bind the key parts directly. On read, parseElement rebuilds every field, decoding the
 * enabled flag from an integer and the utility function from bytes.
 */
package impl.eecluster.persistence.dao;

import com.evterio.model.fuzzy.FuzzyRulesUtilityFunction;
import com.evterio.model.fuzzy.RulesFuzzyConfiguration;
import com.evterio.persistence.dao.FuzzyRulesConfigurationDAO;
import com.evterio.persistence.exception.EntityExistsException;
import com.evterio.persistence.exception.PersistenceException;

import impl.eecluster.persistence.JDBCHelper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UncheckedIOException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

/**
 * Class for JDBC DAO of RulesFuzzyConfiguration element. The utility function is stored
 * Java-serialized and read back whole.
 */
public class JDBCFuzzyRulesConfigurationDAO extends JDBCBaseDAO implements FuzzyRulesConfigurationDAO {

    @Override
    public void create(RulesFuzzyConfiguration element) throws RuntimeException, EntityExistsException, PersistenceException {
        // values runs before insert is called, so a serialization failure escapes as
        // UncheckedIOException before any connection is opened; a stored key pair arrives as
        // EntityExistsException.
        insert("FUZZY_RULES_CONFIGURATION_insert", values(element));
    }

    @Override
    public RulesFuzzyConfiguration find(String confname, String queuename) throws RuntimeException, PersistenceException {
        // Binds confname, then queuename; returns null when no row matches.
        return queryOne("FUZZY_RULES_CONFIGURATION_select", JDBCFuzzyRulesConfigurationDAO::parseElement, confname, queuename);
    }

    @Override
    public List<RulesFuzzyConfiguration> findAllByQueue(String queuename) throws RuntimeException, PersistenceException {
        // Returns an empty list when the queue has no configuration.
        return query("FUZZY_RULES_CONFIGURATION_selectByQueue", JDBCFuzzyRulesConfigurationDAO::parseElement, queuename);
    }

    @Override
    public void update(RulesFuzzyConfiguration element) throws RuntimeException, PersistenceException {
        // Reuses the value array of create, so a column added to one statement must be added to
        // the other at the same position.
        update("FUZZY_RULES_CONFIGURATION_update", values(element));
    }

    @Override
    public void delete(String confname, String queuename) throws RuntimeException, PersistenceException {
        update("FUZZY_RULES_CONFIGURATION_delete", confname, queuename);
    }

    /**
     * The values of the insert and of the update, in the order both statements take them: the key
     * comes last.
     */
    private static Object[] values(RulesFuzzyConfiguration element) {
        // enabled is bound as a Boolean for the driver to convert, while parseElement reads the
        // column back as an int.
        return new Object[]{element.getType(), element.isEnabled(), element.getMax_queued_jobs(),
            element.getMin_queued_jobs(), element.getMax_waiting_time(), element.getMin_waiting_time(),
            element.getMax_idle_time(), serialize(element.getUtilityFunction()), element.getConfname(),
            element.getQueuename()};
    }

    /**
     * Serializes the whole object graph (fuzzy system, sets and rules), so every class in it must
     * stay Serializable; a null argument yields the bytes of a serialized null.
     */
    private static byte[] serialize(FuzzyRulesUtilityFunction utilityFunction) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            // Closing the stream through try-with-resources flushes it, so toByteArray afterwards
            // sees every byte.
            out.writeObject(utilityFunction);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return bytes.toByteArray();
    }

    private static RulesFuzzyConfiguration parseElement(ResultSet rs) throws SQLException {
        RulesFuzzyConfiguration configuration = new RulesFuzzyConfiguration();
        configuration.setConfname(JDBCHelper.getString(rs, "confname"));
        configuration.setQueuename(JDBCHelper.getString(rs, "queue_name"));
        configuration.setType(JDBCHelper.getString(rs, "type"));
        // Any nonzero value is true, for example 1 or -1; only 0 is false.
        configuration.setEnabled(JDBCHelper.getInt(rs, "enabled") != 0);
        configuration.setMax_queued_jobs(JDBCHelper.getLong(rs, "max_queued_jobs"));
        configuration.setMin_queued_jobs(JDBCHelper.getLong(rs, "min_queued_jobs"));
        configuration.setMax_waiting_time(JDBCHelper.getLong(rs, "max_waiting_time"));
        configuration.setMin_waiting_time(JDBCHelper.getLong(rs, "min_waiting_time"));
        configuration.setMax_idle_time(JDBCHelper.getLong(rs, "max_idle_time"));
        // Deserializing needs the fuzzy classes on the class path with a matching
        // serialVersionUID; a missing or incompatible class fails here.
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(rs.getBytes("utility_function")))) {
            configuration.setUtilityFunction((FuzzyRulesUtilityFunction) in.readObject());
        } catch (IOException | ClassNotFoundException e) {
            // Converted to SQLException to fit the Parser contract, which query then reports as
            // PersistenceException.
            throw new SQLException("Unreadable utility function", e);
        }
        return configuration;
    }
}
