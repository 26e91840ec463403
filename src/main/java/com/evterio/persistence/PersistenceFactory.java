/*
 * Declares one no-argument creation method per DAO interface, each giving the DAO for a single
 * entity type. Callers such as the configuration bean get their DAOs through Factories.persistence
 * and never name an implementation class. The methods share no declared state and need no call
 * order.
 */
package com.evterio.persistence;

import com.evterio.persistence.dao.ActionLogDAO;
import com.evterio.persistence.dao.CurrentJobDAO;
import com.evterio.persistence.dao.FuzzyRulesConfigurationDAO;
import com.evterio.persistence.dao.HostDAO;
import com.evterio.persistence.dao.IPMICardDAO;
import com.evterio.persistence.dao.JobDAO;
import com.evterio.persistence.dao.NodeClassDAO;
import com.evterio.persistence.dao.ParallelEnvironmentDAO;
import com.evterio.persistence.dao.QueueDAO;
import com.evterio.persistence.dao.StatusLogDAO;
import com.evterio.persistence.dao.UserDAO;
import com.evterio.persistence.dao.UserRealmDAO;

public interface PersistenceFactory {

    public QueueDAO createQueueDAO();
    
    public ParallelEnvironmentDAO createParallelEnvironmentDAO();

    public NodeClassDAO createNodeClassDAO();

    public HostDAO createHostDAO();

    public IPMICardDAO createIPMICardDAO();

    public JobDAO createJobDAO();

    public UserDAO createUserDAO();

    public CurrentJobDAO createCurrentJobDAO();

    public ActionLogDAO createActionLogDAO();

    public StatusLogDAO createStatusLogDAO();

    public FuzzyRulesConfigurationDAO createFuzzyRulesConfigurationDAO();

    /**
     * Supplies the account DAO that the configuration bean uses to list, look up, create, update
     * and delete users.
     */
    public UserRealmDAO createUserRealmDAO();
}
