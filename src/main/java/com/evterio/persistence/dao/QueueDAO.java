/*
 * Read-only contract for queues: one lookup by name and one listing, with no way to create, change
 * or remove a queue.
 */
package com.evterio.persistence.dao;

import com.evterio.model.Queue;
import com.evterio.persistence.exception.PersistenceException;

import java.util.List;

/**
 * DAO interface for Queue entities
 */
public interface QueueDAO {

    public Queue find(String name) throws RuntimeException, PersistenceException;

    public List<Queue> findAll() throws RuntimeException, PersistenceException;

}
