-- The application's tables on MariaDB. Loading it drops and recreates them.
DROP TABLE IF EXISTS action_log;
DROP TABLE IF EXISTS status_log;
DROP TABLE IF EXISTS fuzzy_rules_configuration;
DROP TABLE IF EXISTS host;
DROP TABLE IF EXISTS node_class;
DROP TABLE IF EXISTS job;
DROP TABLE IF EXISTS parallel_environment;
DROP TABLE IF EXISTS user_realm;
DROP TABLE IF EXISTS queue;

CREATE TABLE queue (
    name VARCHAR(64) PRIMARY KEY
);

CREATE TABLE user_realm (
    username VARCHAR(64) PRIMARY KEY,
    password CHAR(64) NOT NULL,
    security_group INT NOT NULL
);

CREATE TABLE parallel_environment (
    name VARCHAR(64) PRIMARY KEY,
    type INT NOT NULL
);

CREATE TABLE job (
    id BIGINT PRIMARY KEY,
    slots INT NOT NULL,
    pe VARCHAR(64) REFERENCES parallel_environment (name),
    start_time DATETIME(3),
    end_time DATETIME(3)
);

CREATE TABLE node_class (
    name VARCHAR(64) PRIMARY KEY,
    power_consumption FLOAT NOT NULL,
    flops DOUBLE NOT NULL
);

CREATE TABLE host (
    name VARCHAR(64) PRIMARY KEY,
    node_class VARCHAR(64) REFERENCES node_class (name) ON DELETE SET NULL
);

CREATE TABLE fuzzy_rules_configuration (
    confname VARCHAR(64) NOT NULL,
    queue_name VARCHAR(64) NOT NULL REFERENCES queue (name),
    type VARCHAR(16) NOT NULL,
    enabled BOOLEAN NOT NULL,
    max_queued_jobs BIGINT NOT NULL,
    min_queued_jobs BIGINT NOT NULL,
    max_waiting_time BIGINT NOT NULL,
    min_waiting_time BIGINT NOT NULL,
    max_idle_time BIGINT NOT NULL,
    utility_function BLOB NOT NULL,
    PRIMARY KEY (confname, queue_name)
);

CREATE TABLE status_log (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    timestamp DATETIME(3) NOT NULL,
    queue_name VARCHAR(64) NOT NULL,
    running_hosts INT NOT NULL,
    executing_job_hosts INT NOT NULL,
    running_idle_hosts INT NOT NULL,
    running_slots INT NOT NULL,
    used_slots INT NOT NULL,
    requested_slots INT NOT NULL,
    executing_jobs INT NOT NULL
);

CREATE TABLE action_log (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    timestamp DATETIME(3) NOT NULL,
    hostname VARCHAR(64) NOT NULL,
    action VARCHAR(255) NOT NULL
);
