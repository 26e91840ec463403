-- Stand-in for the cluster's batch system, which is not part of this application: in a real
-- installation it fills the queue, host, parallel_environment and job tables, which the pages only
-- read. These few rows let every page and chart bucket be tried. Load it after schema.sql.
INSERT INTO queue (name) VALUES ('all.q'), ('long.q'), ('short.q');

INSERT INTO host (name) VALUES ('node01'), ('node02'), ('node03'), ('node04'), ('node05'), ('node06');

INSERT INTO parallel_environment (name, type) VALUES ('smp', 1), ('mpi', 2);

-- Durations from under a second to over a week; 1 to 64 slots; both environment types.
INSERT INTO job (id, slots, pe, start_time, end_time) VALUES
    (1, 1, NULL, '2026-12-01 10:00:00.000', '2026-12-01 10:00:00.800'),
    (2, 2, 'smp', '2026-12-01 10:00:00.000', '2026-12-01 10:00:45.000'),
    (3, 4, 'smp', '2026-12-01 10:00:00.000', '2026-12-01 10:30:00.000'),
    (4, 8, 'mpi', '2026-12-01 10:00:00.000', '2026-12-01 15:00:00.000'),
    (5, 16, 'mpi', '2026-12-01 10:00:00.000', '2026-12-03 10:00:00.000'),
    (6, 32, 'mpi', '2026-12-01 10:00:00.000', '2026-12-10 10:00:00.000'),
    (7, 64, 'mpi', '2026-12-02 08:00:00.000', '2026-12-02 09:00:00.000'),
    (8, 1, 'smp', '2026-12-02 08:00:00.000', NULL);
