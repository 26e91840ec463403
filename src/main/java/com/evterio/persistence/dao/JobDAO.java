package com.evterio.persistence.dao;

import com.evterio.model.Job;
import com.evterio.persistence.exception.PersistenceException;

import java.util.List;

/**
 * DAO interface for Job entities
 */
public interface JobDAO {

    /**
     * Every job with its id, slots, times and parallel environment.
     */
    public List<Job> findAllShort() throws RuntimeException, PersistenceException;

}
