package com.evterio.persistence.dao;

/**
 * DAO interface for CurrentJob entities; no page uses it yet
 */
public interface CurrentJobDAO {
}
