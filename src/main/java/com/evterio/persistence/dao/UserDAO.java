package com.evterio.persistence.dao;

/**
 * DAO interface for User entities; no page uses it yet
 */
public interface UserDAO {
}
