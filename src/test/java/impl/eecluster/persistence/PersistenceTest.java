/*
 * Runs the status log, action log and user realm DAOs from Factories.persistence against an empty,
 * freshly built schema. Records are placed in time relative to one fixed instant, so cutoffs such
 * as one hour ago fall between known records. Each test walks through create, find, update,
 * interval queries, period deletes and full deletes in order, and later assertions depend on the
 * earlier steps.
 */
package impl.eecluster.persistence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import com.evterio.infrastructure.Factories;
import com.evterio.model.ActionLog;
import com.evterio.model.StatusLog;
import com.evterio.model.UserRealm;
import com.evterio.persistence.dao.ActionLogDAO;
import com.evterio.persistence.dao.StatusLogDAO;
import com.evterio.persistence.exception.EntityExistsException;

import impl.eecluster.persistence.dao.JDBCStatusLogDAO;

import java.sql.Timestamp;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class PersistenceTest {

    /**
     * Captured once when the class loads, so every secondsAgo value shares one reference point and
     * stored timestamps can be compared exactly.
     */
    private static final long NOW = System.currentTimeMillis();

    @Before
    public void setUp() throws Exception {
        TestDatabase.recreate();
    }

    private static Timestamp secondsAgo(long seconds) {
        return new Timestamp(NOW - seconds * 1000);
    }

    /**
     * Executing jobs are always twice the running hosts, so both fields can be checked from one
     * number.
     */
    private static StatusLog statusLog(String queue, long secondsAgo, int runningHosts) {
        StatusLog log = new StatusLog();
        log.setTimestamp(secondsAgo(secondsAgo));
        log.setQueuename(queue);
        log.setRunning_hosts(runningHosts);
        log.setExecuting_jobs(runningHosts * 2);
        return log;
    }

    @Test
    public void statusLogStore() throws Exception {
        StatusLogDAO dao = Factories.persistence.createStatusLogDAO();
        dao.create(statusLog("q1", 10, 1));
        dao.create(statusLog("q1", 7200, 2));
        dao.create(statusLog("q2", 5, 3));

        List<String> ids = dao.findAllIDs();
        assertEquals(3, dao.findAll().size());
        assertEquals(3, ids.size());
        // ids.get(1) is the record from 7200 seconds ago, so findAllIDs must return ids in
        // insertion order. The timestamp must also round-trip to the millisecond.
        StatusLog old = dao.find(Long.valueOf(ids.get(1)));
        assertEquals(2, old.getRunning_hosts());
        assertEquals(4, old.getExecuting_jobs());
        assertEquals(secondsAgo(7200), old.getTimestamp());

        old.setRunning_hosts(20);
        old.setExecuting_jobs(9);
        dao.update(old);
        assertEquals(20, dao.find(old.getId()).getRunning_hosts());
        assertEquals(9, dao.find(old.getId()).getExecuting_jobs());

        // Within the last 60 seconds only the q1 record from 10 seconds ago qualifies. The
        // 7200-second record is too old, and q2 is excluded by queue.
        List<StatusLog> recent = dao.findByQueueInterval("q1", 60);
        assertEquals(1, recent.size());
        assertEquals(1, recent.get(0).getRunning_hosts());

        ((JDBCStatusLogDAO) dao).deleteByQueueOverPeriod("q2", secondsAgo(3600));
        // The q2 record is only 5 seconds old, so a one-hour cutoff on q2 removes nothing.
        // deleteByQueueOverPeriod is reached through a cast to JDBCStatusLogDAO, because
        // StatusLogDAO is not used for it.
        assertEquals(3, dao.findAll().size());
        ((JDBCStatusLogDAO) dao).deleteByQueueOverPeriod("q1", secondsAgo(3600));
        // The same cutoff on q1 removes the 7200-second record and keeps the 10-second one.
        assertNull(dao.find(old.getId()));
        // A 7-second cutoff removes the 10-second q1 record and keeps the 5-second q2 record,
        // leaving only q2.
        dao.deleteAllOverPeriod(secondsAgo(7));
        assertEquals(1, dao.findAll().size());
        assertEquals("q2", dao.findAll().get(0).getQueuename());

        dao.delete(dao.findAll().get(0).getId());
        assertEquals(0, dao.findAll().size());
        dao.create(statusLog("q1", 1, 1));
        dao.deleteAll();
        assertEquals(0, dao.findAllIDs().size());
    }

    private static ActionLog actionLog(long secondsAgo, String hostname, String action) {
        ActionLog log = new ActionLog();
        log.setTimestamp(secondsAgo(secondsAgo));
        log.setHostname(hostname);
        log.setAction(action);
        return log;
    }

    @Test
    public void actionLogStore() throws Exception {
        ActionLogDAO dao = Factories.persistence.createActionLogDAO();
        dao.create(actionLog(5, "node01", "power on"));
        dao.create(actionLog(3600, "node02", "power off"));
        dao.create(actionLog(60, "node03", "power on"));

        List<String> ids = dao.findAllIDs();
        assertEquals(3, dao.findAll().size());
        // ids.get(1) is node02 from an hour ago, which again relies on insertion order.
        ActionLog old = dao.find(Long.valueOf(ids.get(1)));
        assertEquals("node02", old.getHostname());
        assertEquals("power off", old.getAction());

        old.setAction("reboot");
        dao.update(old);
        assertEquals("reboot", dao.find(old.getId()).getAction());

        // The 30-minute cutoff removes only node02; node01 at 5 seconds and node03 at 60 seconds
        // stay.
        dao.deleteAllOverPeriod(secondsAgo(1800));
        assertNull(dao.find(old.getId()));
        assertEquals(2, dao.findAll().size());
        // ids.get(0) is node01, so node03 is the only record left.
        dao.delete(Long.valueOf(ids.get(0)));
        assertEquals("node03", dao.findAll().get(0).getHostname());
        dao.deleteAll();
        assertEquals(0, dao.findAll().size());
    }

    @Test
    public void duplicateInsertIsRefused() throws Exception {
        UserRealm user = new UserRealm();
        user.setUsername("ana");
        user.setPassword("x");
        Factories.persistence.createUserRealmDAO().create(user);
        // A second create with the same username raises EntityExistsException rather than
        // overwriting the first row.
        assertThrows(EntityExistsException.class, () -> Factories.persistence.createUserRealmDAO().create(user));
    }
}
