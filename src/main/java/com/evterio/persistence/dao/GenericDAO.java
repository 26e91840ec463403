/*
 * Generic create, read, update and delete contract over one entity type T and its key type K,
 * where only create can report EntityExistsException.
 */
package com.evterio.persistence.dao;

import com.evterio.persistence.exception.EntityExistsException;
import com.evterio.persistence.exception.PersistenceException;

import java.util.List;

/**
 * Generic DAO interface for entities of type T identified by keys of type K
 */
public interface GenericDAO<T, K> {

    /**
     * An already stored key arrives as EntityExistsException; other failures arrive as
     * PersistenceException.
     */
    public void create(T element) throws RuntimeException, EntityExistsException, PersistenceException;

    public T find(K id) throws RuntimeException, PersistenceException;

    public List<T> findAll() throws RuntimeException, PersistenceException;

    /**
     * IDs come back as strings whatever type K is.
     */
    public List<String> findAllIDs() throws RuntimeException, PersistenceException;

    public void update(T element) throws RuntimeException, PersistenceException;

    public void delete(K id) throws RuntimeException, PersistenceException;

}
