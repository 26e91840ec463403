package com.evterio.persistence.dao;

/**
 * DAO interface for IPMICard entities; no page uses it yet
 */
public interface IPMICardDAO {
}
