/*
 * Contract the JDBC implementation fulfils: create and update read both key parts from the
 * element, while find and delete take them as separate arguments.
 */
package com.evterio.persistence.dao;

import com.evterio.model.fuzzy.RulesFuzzyConfiguration;
import com.evterio.persistence.exception.EntityExistsException;
import com.evterio.persistence.exception.PersistenceException;

import java.util.List;

/**
 * DAO interface for RulesFuzzyConfiguration entities, keyed by configuration name and queue name
 */
public interface FuzzyRulesConfigurationDAO {

    /**
     * Throws EntityExistsException when the pair confname and queuename is already stored, apart
     * from other failures.
     */
    public void create(RulesFuzzyConfiguration element) throws RuntimeException, EntityExistsException, PersistenceException;

    /**
     * The JDBC implementation returns null when no row matches.
     */
    public RulesFuzzyConfiguration find(String confname, String queuename) throws RuntimeException, PersistenceException;

    /**
     * Lists every configuration of one queue; empty when the queue has none.
     */
    public List<RulesFuzzyConfiguration> findAllByQueue(String queuename) throws RuntimeException, PersistenceException;

    public void update(RulesFuzzyConfiguration element) throws RuntimeException, PersistenceException;

    public void delete(String confname, String queuename) throws RuntimeException, PersistenceException;

}
