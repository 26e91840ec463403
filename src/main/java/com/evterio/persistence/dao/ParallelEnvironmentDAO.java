package com.evterio.persistence.dao;

/**
 * DAO interface for ParallelEnvironment entities; no page uses it yet
 */
public interface ParallelEnvironmentDAO {
}
