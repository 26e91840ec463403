/*
 * Checks that JobsBean loads every job and counts it into the duration, slot and
 * parallel-environment charts. The three jobs are chosen so that they sit on bucket edges.
 */
package com.evterio.presentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import impl.eecluster.persistence.TestDatabase;

import java.util.Map;

import org.junit.Test;

public class JobsBeanTest {

    @Test
    public void chartsCountEachJobInItsBucket() throws Exception {
        // Job 1 runs exactly one second and job 2 runs one second plus a millisecond, so the pair
        // separates "(0 - second]" from "(second - minute]" at the closed upper edge. The slot
        // counts 1, 4 and 5 probe the "1", "(2 - 4]" and "(4 - 10]" edges in the same way. Job 3
        // has no end time, and the three time buckets checked hold only the other two jobs.
        TestDatabase.recreate(
                "INSERT INTO parallel_environment (name, type) VALUES ('smp', 1), ('mpi', 2)",
                "INSERT INTO job (id, slots, pe, start_time, end_time) VALUES"
                + " (1, 1, 'mpi', '2026-01-01 00:00:00.000', '2026-01-01 00:00:01.000'),"
                + " (2, 4, 'smp', '2026-01-01 00:00:00.000', '2026-01-01 00:00:01.001'),"
                + " (3, 5, 'mpi', '2026-01-01 00:00:00.000', NULL)");
        JobsBean bean = new JobsBean();
        assertNull(bean.loadJobs());
        assertEquals(3, bean.getJobs().size());

        Map<Object, Number> time = bean.getTimeModel().getSeries().get(0).getData();
        assertEquals(1, time.get("(0 - second]"));
        assertEquals(1, time.get("(second - minute]"));
        assertEquals(0, time.get("(minute - hour]"));

        Map<Object, Number> slots = bean.getSlotsModel().getSeries().get(0).getData();
        assertEquals(1, slots.get("1"));
        assertEquals(1, slots.get("(2 - 4]"));
        assertEquals(1, slots.get("(4 - 10]"));

        Map<String, Number> pe = bean.getPePieModel().getData();
        assertEquals(1, pe.get("Secuential jobs"));
        assertEquals(1, pe.get("Shared memory jobs"));
        assertEquals(1, pe.get("Distributed memory jobs"));
    }
}
