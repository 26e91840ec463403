/*
 * Static utilities used by the JDBC DAOs. Both property files are loaded once, when the class
 * initializes; getSQLCode maps a statement key to its text and getConnection opens a new
 * connection on each call. The close methods release resources and only log their own failures. A
 * missing or unreadable file fails class initialization, so every later use of the class fails
 * too.
 */
package impl.eecluster.persistence;

import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Connections, SQL text and result reading shared by the JDBC DAOs. The SQL statements are read by
 * key from sql.properties and the connection settings from jdbc.properties, both on the class path.
 */
public class JDBCHelper {

    private static final Logger LOG = Logger.getLogger(JDBCHelper.class.getName());

    /**
     * The vendor code of a duplicate-entry error in MariaDB.
     */
    public static final int DUPLICATED_KEY_CODE = 1062;

    /**
     * When a resource is absent, getResourceAsStream returns null, properties.load then throws
     * NullPointerException, and the RuntimeException branch turns it into IllegalStateException.
     */
    private static final Properties SQL = load("/sql.properties");
    private static final Properties JDBC = load("/jdbc.properties");

    private static Properties load(String resource) {
        Properties properties = new Properties();
        try (InputStream in = JDBCHelper.class.getResourceAsStream(resource)) {
            properties.load(in);
        } catch (IOException | RuntimeException e) {
            throw new IllegalStateException("Cannot read " + resource, e);
        }
        return properties;
    }

    /**
     * Returns null for a key that sql.properties does not define.
     */
    public static String getSQLCode(String key) {
        return SQL.getProperty(key);
    }

    /**
     * The driver class is loaded by name, since DriverManager does not find it on its own inside
     * the servlet container.
     */
    public static Connection getConnection() throws SQLException {
        try {
            // Runs on every call; once the driver class is loaded, later calls find it already
            // loaded.
            Class.forName(JDBC.getProperty("driver"));
        } catch (ClassNotFoundException e) {
            throw new SQLException(e);
        }
        // Each call opens a new connection with no pooling, so the caller owns it and must close
        // it.
        return DriverManager.getConnection(JDBC.getProperty("url"), JDBC.getProperty("user"),
                JDBC.getProperty("password"));
    }

    public static void close(Statement statement) {
        if (statement != null) {
            try {
                statement.close();
            } catch (SQLException e) {
                // Close failures are only logged, so cleanup in a finally block never hides the
                // exception that is already propagating.
                LOG.log(Level.WARNING, e.getMessage(), e);
            }
        }
    }

    public static void close(Connection connection) {
        if (connection != null) {
            try {
                connection.close();
            } catch (SQLException e) {
                LOG.log(Level.WARNING, e.getMessage(), e);
            }
        }
    }

    /**
     * Closes in reverse order of opening; any argument may be null, and a failure on one does not
     * stop the others.
     */
    public static void close(ResultSet resultSet, Statement statement, Connection connection) {
        if (resultSet != null) {
            try {
                resultSet.close();
            } catch (SQLException e) {
                LOG.log(Level.WARNING, e.getMessage(), e);
            }
        }
        close(statement);
        close(connection);
    }

    /**
     * Thin wrappers over ResultSet getters: getInt and getLong return 0 for SQL NULL, while
     * getString and getTimestamp return null.
     */
    public static String getString(ResultSet rs, String label) throws SQLException {
        return rs.getString(label);
    }

    public static int getInt(ResultSet rs, String label) throws SQLException {
        return rs.getInt(label);
    }

    public static long getLong(ResultSet rs, String label) throws SQLException {
        return rs.getLong(label);
    }

    public static Timestamp getTimestamp(ResultSet rs, String label) throws SQLException {
        return rs.getTimestamp(label);
    }
}
