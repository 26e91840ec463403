/*
 * Narrows the generic DAO to status-log records keyed by Long. It adds a lookup by queue name and
 * a number of seconds, plus the same two bulk removals the action-log DAO offers.
 */
package com.evterio.persistence.dao;

import com.evterio.model.StatusLog;
import com.evterio.persistence.exception.PersistenceException;

import java.sql.Timestamp;
import java.util.List;

/**
 * DAO interface for StatusLog entities
 */
public interface StatusLogDAO extends GenericDAO<StatusLog, Long> {

    public List<StatusLog> findByQueueInterval(String queuename, long seconds) throws PersistenceException;

    public void deleteAll() throws RuntimeException, PersistenceException;

    public void deleteAllOverPeriod(Timestamp ts) throws RuntimeException, PersistenceException;

}
