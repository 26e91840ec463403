/*
 * Narrows the generic DAO to action-log records keyed by Long and adds two bulk removals: one for
 * every record and one that takes a Timestamp.
 */
package com.evterio.persistence.dao;

import com.evterio.model.ActionLog;
import com.evterio.persistence.exception.PersistenceException;

import java.sql.Timestamp;

/**
 * DAO interface for ActionLog entities
 */
public interface ActionLogDAO extends GenericDAO<ActionLog, Long> {

    public void deleteAll() throws RuntimeException, PersistenceException;

    public void deleteAllOverPeriod(Timestamp ts) throws RuntimeException, PersistenceException;

}
