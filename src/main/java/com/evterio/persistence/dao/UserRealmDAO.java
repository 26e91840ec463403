/*
 * Create, read, update and delete contract for application users, each addressed by username.
 */
package com.evterio.persistence.dao;

import com.evterio.model.UserRealm;
import com.evterio.persistence.exception.EntityExistsException;
import com.evterio.persistence.exception.PersistenceException;

import java.util.List;

/**
 * DAO interface for UserRealm entities, keyed by username
 */
public interface UserRealmDAO {

    /**
     * Only create can report a username that is already taken, through EntityExistsException.
     */
    public void create(UserRealm element) throws RuntimeException, EntityExistsException, PersistenceException;

    public UserRealm find(String username) throws RuntimeException, PersistenceException;

    public List<UserRealm> findAll() throws RuntimeException, PersistenceException;

    public void update(UserRealm element) throws RuntimeException, PersistenceException;

    public void delete(String username) throws RuntimeException, PersistenceException;

}
