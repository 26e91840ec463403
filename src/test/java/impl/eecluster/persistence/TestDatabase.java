/*
 * Tests call recreate before touching any data. The schema always runs first, then the caller's
 * statements in order on the same connection.
 */
package impl.eecluster.persistence;

import java.io.InputStream;
import java.sql.Connection;
import java.sql.Statement;
import java.util.Scanner;

/**
 * Recreates the tests' database from schema.sql, then runs the given statements to fill it.
 */
public class TestDatabase {

    public static void recreate(String... statements) throws Exception {
        try (InputStream in = TestDatabase.class.getResourceAsStream("/schema.sql");
                Scanner scanner = new Scanner(in, "UTF-8").useDelimiter(";");
                Connection conn = JDBCHelper.getConnection();
                Statement st = conn.createStatement()) {
            while (scanner.hasNext()) {
                // The script is split on every ";", so schema.sql may use that character only to
                // end statements. Lines starting with "--" are then removed, with multiline mode
                // making ^ and $ match each line. Blank pieces, such as the text after the final
                // ";", are skipped.
                String sql = scanner.next().replaceAll("(?m)^--.*$", "").trim();
                if (!sql.isEmpty()) {
                    st.execute(sql);
                }
            }
            // Extra statements run only after the whole schema has run, so they can fill its
            // tables.
            for (String sql : statements) {
                st.execute(sql);
            }
        }
    }
}
