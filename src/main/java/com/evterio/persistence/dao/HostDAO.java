package com.evterio.persistence.dao;

import com.evterio.model.Host;
import com.evterio.persistence.exception.PersistenceException;

import java.util.List;

/**
 * DAO interface for Host entities
 */
public interface HostDAO {

    public List<String> findAllIDs() throws RuntimeException, PersistenceException;

    public List<String> findNamesByNodeClass(String nodeClass) throws RuntimeException, PersistenceException;

    /**
     * Sets the host's class to its nodeClass, or clears it when that is null.
     */
    public void updateNodeClass(Host host) throws RuntimeException, PersistenceException;

}
