/*
 * Create, read, update and delete contract for node classes, each addressed by its name.
 */
package com.evterio.persistence.dao;

import com.evterio.model.NodeClass;
import com.evterio.persistence.exception.EntityExistsException;
import com.evterio.persistence.exception.PersistenceException;

import java.util.List;

/**
 * DAO interface for NodeClass entities, keyed by name
 */
public interface NodeClassDAO {

    /**
     * Throws EntityExistsException when a class with the same name is already stored, apart from
     * other persistence failures.
     */
    public void create(NodeClass element) throws RuntimeException, EntityExistsException, PersistenceException;

    public NodeClass find(String name) throws RuntimeException, PersistenceException;

    public List<NodeClass> findAll() throws RuntimeException, PersistenceException;

    public void update(NodeClass element) throws RuntimeException, PersistenceException;

    public void delete(String name) throws RuntimeException, PersistenceException;

}
