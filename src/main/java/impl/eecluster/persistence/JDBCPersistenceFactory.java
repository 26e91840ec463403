/*
 * Implements PersistenceFactory by pairing each DAO interface with one JDBC class, and
 * Factories.persistence holds the instance the application uses. The factory keeps no fields and
 * caches nothing, so every create call returns a new object and callers never share a DAO through
 * it.
 */
package impl.eecluster.persistence;

import com.evterio.persistence.PersistenceFactory;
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

import impl.eecluster.persistence.dao.JDBCActionLogDAO;
import impl.eecluster.persistence.dao.JDBCCurrentJobDAO;
import impl.eecluster.persistence.dao.JDBCFuzzyRulesConfigurationDAO;
import impl.eecluster.persistence.dao.JDBCHostDAO;
import impl.eecluster.persistence.dao.JDBCIPMICardDAO;
import impl.eecluster.persistence.dao.JDBCJobDAO;
import impl.eecluster.persistence.dao.JDBCNodeClassDAO;
import impl.eecluster.persistence.dao.JDBCParallelEnvironmentDAO;
import impl.eecluster.persistence.dao.JDBCQueueDAO;
import impl.eecluster.persistence.dao.JDBCStatusLogDAO;
import impl.eecluster.persistence.dao.JDBCUserDAO;
import impl.eecluster.persistence.dao.JDBCUserRealmDAO;

/**
 * The persistence factory over JDBC; each call hands out a new DAO.
 */
public class JDBCPersistenceFactory implements PersistenceFactory {

    @Override
    public QueueDAO createQueueDAO() {
        // Queues can only be read through the returned DAO.
        return new JDBCQueueDAO();
    }

    /**
     * ParallelEnvironmentDAO declares no members yet, so the returned object offers no operations.
     */
    @Override
    public ParallelEnvironmentDAO createParallelEnvironmentDAO() {
        return new JDBCParallelEnvironmentDAO();
    }

    @Override
    public NodeClassDAO createNodeClassDAO() {
        return new JDBCNodeClassDAO();
    }

    @Override
    public HostDAO createHostDAO() {
        return new JDBCHostDAO();
    }

    /**
     * Same for IPMICardDAO: the returned object has nothing to call.
     */
    @Override
    public IPMICardDAO createIPMICardDAO() {
        return new JDBCIPMICardDAO();
    }

    @Override
    public JobDAO createJobDAO() {
        return new JDBCJobDAO();
    }

    /**
     * UserDAO likewise declares no members; users are handled through createUserRealmDAO.
     */
    @Override
    public UserDAO createUserDAO() {
        return new JDBCUserDAO();
    }

    /**
     * CurrentJobDAO declares no members, and JDBCCurrentJobDAO is an empty class.
     */
    @Override
    public CurrentJobDAO createCurrentJobDAO() {
        return new JDBCCurrentJobDAO();
    }

    @Override
    public ActionLogDAO createActionLogDAO() {
        return new JDBCActionLogDAO();
    }

    @Override
    public StatusLogDAO createStatusLogDAO() {
        return new JDBCStatusLogDAO();
    }

    /**
     * The returned DAO serializes each configuration's utility function into the row on create and
     * update.
     */
    @Override
    public FuzzyRulesConfigurationDAO createFuzzyRulesConfigurationDAO() {
        return new JDBCFuzzyRulesConfigurationDAO();
    }

    @Override
    public UserRealmDAO createUserRealmDAO() {
        // On the returned DAO, only create can report an existing username, as declared by
        // UserRealmDAO.
        return new JDBCUserRealmDAO();
    }
}
