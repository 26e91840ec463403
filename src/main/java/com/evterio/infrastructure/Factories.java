package com.evterio.infrastructure;

import com.evterio.persistence.PersistenceFactory;

import impl.eecluster.persistence.JDBCPersistenceFactory;

/**
 * The factories the application reaches its layers through.
 */
public class Factories {

    public static PersistenceFactory persistence = new JDBCPersistenceFactory();

}
