/*
 * Session-scoped JSF managed bean that lists, creates, edits and deletes user accounts and
 * per-queue fuzzy-rule configurations through DAOs from Factories.persistence. Form fields bind to
 * its fields, and action methods read that state, call a DAO, log failures and mostly return null
 * so the current view is kept. Queue configuration needs an order: select a queue, call
 * reloadSelectedQueue to prepare a fresh configuration, fill w1 to w5, then save, which turns the
 * five weights into five rules. Editing runs the other way, with setEditQueueConfig copying a
 * stored configuration's rule weights back into w1 to w5.
 */
package com.evterio.presentation;

import com.evterio.infrastructure.Factories;
import com.evterio.model.Queue;
import com.evterio.model.UserRealm;
import com.evterio.model.fuzzy.FuzzyRulesUtilityFunction;
import com.evterio.model.fuzzy.FuzzySet;
import com.evterio.model.fuzzy.FuzzySystem;
import com.evterio.model.fuzzy.Rule;
import com.evterio.model.fuzzy.RulesFuzzyConfiguration;
import com.evterio.persistence.exception.EntityExistsException;
import com.evterio.persistence.exception.PersistenceException;

import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.faces.application.FacesMessage;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.SessionScoped;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.validator.ValidatorException;

/**
 * Session scope keeps the selected queue, the pending configuration and the weights alive between
 * requests, and the multi-step queue workflow depends on that.
 */
@ManagedBean(name = "configurationBean")
@SessionScoped
public class ConfigurationBean {

    /**
     * Filled by loadQueues; getQueuesNames iterates it, so it must be loaded before that getter is
     * used.
     */
    private List<Queue> queues;
    private List<Queue> filteredQueues;
    /**
     * Set from the view; reloadSelectedQueue, both save methods and validateConfname all
     * dereference it, so a queue has to be selected before any of them runs.
     */
    private Queue selectedQueue;
    /**
     * Created and marked enabled by reloadSelectedQueue; the save methods add the type, utility
     * function and queue name just before persisting it.
     */
    private RulesFuzzyConfiguration newRulesConfiguration;
    /**
     * Non-null only while a configuration is being edited; updateQueueConfig, loadQueues and
     * clearEditQueueConfig set it back to null.
     */
    private RulesFuzzyConfiguration editQueueConfig;
    private List<RulesFuzzyConfiguration> selectedQueueConfigurations;
    /**
     * Consequent weights of the five rules, bound to the form: w1 feeds rule 0 through w5 feeding
     * rule 4, and setEditQueueConfig refills them from a stored configuration in the same order.
     */
    private double w1 = 0.0;
    private double w2 = 0.0;
    private double w3 = 0.0;
    private double w4 = 0.0;
    private double w5 = 0.0;
    private List<UserRealm> users;
    private List<UserRealm> filteredUsers;
    /**
     * Template for the next account; loadUsers recreates it with security group 1.
     */
    private UserRealm newUser;
    private UserRealm editUser;
    /**
     * Plain-text password typed in the form, shared by account creation and update; it is hashed
     * with SessionBean.hash256 before storage and cleared after a successful save.
     */
    private String newPassword;

    // GENERAL //
    public String load() throws PersistenceException {
        // A RuntimeException inside loadQueues only produces an "error" result, which is ignored
        // here, so users still load; a PersistenceException from loadQueues escapes and skips
        // loadUsers.
        loadQueues();
        loadUsers();
        return null;
    }

    // USERS //
    public String loadUsers() {
        try {
            // On either failure the exception is only logged, so users and newUser keep their
            // previous values.
            users = Factories.persistence.createUserRealmDAO().findAll();
            newUser = new UserRealm();
            newUser.setSecurityGroup(1);
        } catch (RuntimeException ex) {
            Logger.getLogger(ConfigurationBean.class.getName()).log(Level.SEVERE, null, ex);
        } catch (PersistenceException ex) {
            Logger.getLogger(ConfigurationBean.class.getName()).log(Level.SEVERE, null, ex);
        }
        return null;
    }

    /**
     * Stores the hash of newPassword in newUser before creating the account; every failure,
     * including an existing username, is only logged, and null is returned in all cases.
     */
    public String saveNewUser() {
        try {
            newUser.setPassword(SessionBean.hash256(newPassword));
            Factories.persistence.createUserRealmDAO().create(newUser);
            // Cleared only after create succeeds, so after a failed attempt the typed password
            // stays in the bean.
            newPassword = null;
        } catch (RuntimeException ex) {
            Logger.getLogger(ConfigurationBean.class.getName()).log(Level.SEVERE, null, ex);
        } catch (EntityExistsException ex) {
            Logger.getLogger(ConfigurationBean.class.getName()).log(Level.SEVERE, null, ex);
        } catch (PersistenceException ex) {
            Logger.getLogger(ConfigurationBean.class.getName()).log(Level.SEVERE, null, ex);
        } catch (NoSuchAlgorithmException ex) {
            Logger.getLogger(ConfigurationBean.class.getName()).log(Level.SEVERE, null, ex);
        }
        return null;
    }

    /**
     * Rejects a null or empty username, then asks the DAO whether an account with that name exists
     * and rejects it if so; persistence errors are not caught and leave the validator.
     */
    public void validateUsername(FacesContext context, UIComponent component, Object value)
            throws ValidatorException, RuntimeException, PersistenceException {
        String username = (String) value;
        if (username == null || username.equals("")) {
            throw new ValidatorException(new FacesMessage(FacesMessage.SEVERITY_ERROR,
                    "The username must be specified", ""));
        }
        UserRealm user = Factories.persistence.createUserRealmDAO().find(username);
        if (user != null) {
            throw new ValidatorException(new FacesMessage(FacesMessage.SEVERITY_ERROR,
                    "Username already in use", ""));
        }
    }

    public String updateUser() {
        try {
            // The stored password is replaced with the hash of newPassword on every update, not
            // only when a new password is typed.
            editUser.setPassword(SessionBean.hash256(newPassword));
            Factories.persistence.createUserRealmDAO().update(editUser);
            newPassword = null;
        } catch (RuntimeException ex) {
            Logger.getLogger(ConfigurationBean.class.getName()).log(Level.SEVERE, null, ex);
        } catch (PersistenceException ex) {
            Logger.getLogger(ConfigurationBean.class.getName()).log(Level.SEVERE, null, ex);
        } catch (NoSuchAlgorithmException ex) {
            Logger.getLogger(ConfigurationBean.class.getName()).log(Level.SEVERE, null, ex);
        }
        return null;
    }

    /**
     * Deletes by username; only a RuntimeException yields the "error" outcome, while a
     * PersistenceException is logged and null is returned as on success.
     */
    public String deleteUser(UserRealm user) {
        System.out.println("Deleting " + user.getUsername());
        try {
            Factories.persistence.createUserRealmDAO().delete(user.getUsername());
        } catch (RuntimeException ex) {
            Logger.getLogger(ConfigurationBean.class.getName()).log(Level.SEVERE, null, ex);
            return "error";
        } catch (PersistenceException ex) {
            Logger.getLogger(ConfigurationBean.class.getName()).log(Level.SEVERE, null, ex);
        }
        return null;
    }

    /**
     * Drops the account under edit together with the pending password, so the next edit starts
     * empty.
     */
    public void clearEditUser() {
        this.editUser = null;
        newPassword = null;
    }

    // QUEUES //
    public String loadQueues() throws PersistenceException {
        try {
            queues = Factories.persistence.createQueueDAO().findAll();
            editQueueConfig = null;
            // clean the new configuration weights
            w1 = w2 = w3 = w4 = w5 = 0.0;
        } catch (RuntimeException e) {
            return "error";
        }
        return null;
    }

    /**
     * Re-reads the selected queue by name, then loads its configurations through the refreshed
     * object, and prepares an enabled, empty configuration for the create form. A missing
     * selection fails with a NullPointerException, which, as a RuntimeException, yields "error".
     */
    public String reloadSelectedQueue() throws PersistenceException {
        try {
            selectedQueue = Factories.persistence.createQueueDAO().find(selectedQueue.getName());
            selectedQueueConfigurations = Factories.persistence.createFuzzyRulesConfigurationDAO().findAllByQueue(selectedQueue.getName());
            newRulesConfiguration = new RulesFuzzyConfiguration();
            newRulesConfiguration.setEnabled(true);
        } catch (RuntimeException e) {
            return "error";
        }
        return null;
    }

    /**
     * Cancels an edit by forgetting the configuration and zeroing the weights that
     * setEditQueueConfig had copied from it.
     */
    public void clearEditQueueConfig() {
        editQueueConfig = null;
        w1 = w2 = w3 = w4 = w5 = 0.0;
    }

    /**
     * Builds a utility function from w1 to w5, tags newRulesConfiguration with type "HGFS" and the
     * selected queue's name, and creates it. reloadSelectedQueue must have run first, or
     * newRulesConfiguration is null.
     */
    public String saveNewQueueConfigHGFS() {
        // creates the default fuzzy sets, all rules and the utility function from the user specification
        FuzzySet[] fuzzySets = {new FuzzySet(5, .0, 1.0368E07)};
        Rule[] rules = new Rule[5];
        // Rule i gets the index array {i} and weight w(i+1); for example w3 = 0.4 becomes rules[2]
        // with 0.4, which setEditQueueConfig later reads back through getConsequent.
        rules[0] = new Rule(new int[]{0}, w1);
        rules[1] = new Rule(new int[]{1}, w2);
        rules[2] = new Rule(new int[]{2}, w3);
        rules[3] = new Rule(new int[]{3}, w4);
        rules[4] = new Rule(new int[]{4}, w5);
        FuzzySystem fuzzySystem = new FuzzySystem(fuzzySets, rules);
        FuzzyRulesUtilityFunction utilityFunction = new FuzzyRulesUtilityFunction(fuzzySystem);

        newRulesConfiguration.setType("HGFS");
        newRulesConfiguration.setUtilityFunction(utilityFunction);
        newRulesConfiguration.setQueuename(selectedQueue.getName());

        try {
            // A duplicate name arrives as EntityExistsException and, like the other failures, is
            // only logged; the weights are zeroed only when create succeeds, so a failed save
            // keeps them in the form.
            Factories.persistence.createFuzzyRulesConfigurationDAO().create(newRulesConfiguration);
            // clean the new configuration weights
            w1 = w2 = w3 = w4 = w5 = 0.0;
        } catch (RuntimeException ex) {
            Logger.getLogger(ConfigurationBean.class.getName()).log(Level.SEVERE, null, ex);
        } catch (PersistenceException ex) {
            Logger.getLogger(ConfigurationBean.class.getName()).log(Level.SEVERE, null, ex);
        } catch (EntityExistsException ex) {
            Logger.getLogger(ConfigurationBean.class.getName()).log(Level.SEVERE, null, ex);
        }
        return null;
    } 

    /**
     * Same construction and preconditions as saveNewQueueConfigHGFS; the only difference is the
     * stored type "basic".
     */
    public String saveNewQueueConfigBasic() {
        // creates the default fuzzy sets, all rules and the utility function from the user specification
        FuzzySet[] fuzzySets = {new FuzzySet(5, .0, 1.0368E07)};
        Rule[] rules = new Rule[5];
        rules[0] = new Rule(new int[]{0}, w1);
        rules[1] = new Rule(new int[]{1}, w2);
        rules[2] = new Rule(new int[]{2}, w3);
        rules[3] = new Rule(new int[]{3}, w4);
        rules[4] = new Rule(new int[]{4}, w5);
        FuzzySystem fuzzySystem = new FuzzySystem(fuzzySets, rules);
        FuzzyRulesUtilityFunction utilityFunction = new FuzzyRulesUtilityFunction(fuzzySystem);

        newRulesConfiguration.setType("basic");
        newRulesConfiguration.setUtilityFunction(utilityFunction);
        newRulesConfiguration.setQueuename(selectedQueue.getName());

        try {
            Factories.persistence.createFuzzyRulesConfigurationDAO().create(newRulesConfiguration);
            // clean the new configuration weights
            w1 = w2 = w3 = w4 = w5 = 0.0;
        } catch (RuntimeException ex) {
            Logger.getLogger(ConfigurationBean.class.getName()).log(Level.SEVERE, null, ex);
        } catch (PersistenceException ex) {
            Logger.getLogger(ConfigurationBean.class.getName()).log(Level.SEVERE, null, ex);
        } catch (EntityExistsException ex) {
            Logger.getLogger(ConfigurationBean.class.getName()).log(Level.SEVERE, null, ex);
        }
        return null;
    } 

    /**
     * Rebuilds the utility function from the current weights, puts it on the configuration under
     * edit and writes it back; editQueueConfig must have been set through setEditQueueConfig
     * first.
     */
    public String updateQueueConfig() {
        // creates the default fuzzy sets, all rules and the utility function from the user specification
        FuzzySet[] fuzzySets = {new FuzzySet(5, .0, 1.0368E07)};
        Rule[] rules = new Rule[5];
        rules[0] = new Rule(new int[]{0}, w1);
        rules[1] = new Rule(new int[]{1}, w2);
        rules[2] = new Rule(new int[]{2}, w3);
        rules[3] = new Rule(new int[]{3}, w4);
        rules[4] = new Rule(new int[]{4}, w5);
        FuzzySystem fuzzySystem = new FuzzySystem(fuzzySets, rules);
        FuzzyRulesUtilityFunction utilityFunction = new FuzzyRulesUtilityFunction(fuzzySystem);

        editQueueConfig.setUtilityFunction(utilityFunction);

        try {
            // After a success or either caught failure, the edit state and weights are cleared, so
            // a failed update discards the changes instead of keeping them for a retry.
            Factories.persistence.createFuzzyRulesConfigurationDAO().update(editQueueConfig);
            editQueueConfig = null;
            // clean the new configuration weights
            w1 = w2 = w3 = w4 = w5 = 0.0;
        } catch (RuntimeException ex) {
            Logger.getLogger(ConfigurationBean.class.getName()).log(Level.SEVERE, null, ex);
            editQueueConfig = null;
            // clean the new configuration weights
            w1 = w2 = w3 = w4 = w5 = 0.0;
        } catch (PersistenceException ex) {
            Logger.getLogger(ConfigurationBean.class.getName()).log(Level.SEVERE, null, ex);
            editQueueConfig = null;
            // clean the new configuration weights
            w1 = w2 = w3 = w4 = w5 = 0.0;
        }
        return null;
    } 

    public String deleteQueueConfig(RulesFuzzyConfiguration queueRulesConfig) {
        try {
            // Configurations are keyed by their name together with the queue name; only a
            // RuntimeException yields "error".
            Factories.persistence.createFuzzyRulesConfigurationDAO().delete(queueRulesConfig.getConfname(), queueRulesConfig.getQueuename());
        } catch (RuntimeException ex) {
            Logger.getLogger(ConfigurationBean.class.getName()).log(Level.SEVERE, null, ex);
            return "error";
        } catch (PersistenceException ex) {
            Logger.getLogger(ConfigurationBean.class.getName()).log(Level.SEVERE, null, ex);
        }
        return null;
    }

    /**
     * Rejects a null or empty name, then one already used by a configuration of the selected
     * queue; names are unique per queue only, selectedQueue must be set, and persistence errors
     * propagate.
     */
    public void validateConfname(FacesContext context, UIComponent component, Object value)
            throws ValidatorException, RuntimeException, PersistenceException {
        String name = (String) value;
        if (name == null || name.equals("")) {
            throw new ValidatorException(new FacesMessage(FacesMessage.SEVERITY_ERROR,
                    "The configuration name must be specified", ""));
        }
        RulesFuzzyConfiguration qrc = Factories.persistence.createFuzzyRulesConfigurationDAO().find(name, selectedQueue.getName());
        if (qrc != null) {
            throw new ValidatorException(new FacesMessage(FacesMessage.SEVERITY_ERROR,
                    "A configuration with that name already exists for the queue " + selectedQueue.getName(), ""));
        }
    }

    /**
     * Accepts a weight in the closed range 0 to 1: 0, 0.5 and 1 pass, while -0.1 or 1.2 fail; the
     * cast expects the component to deliver a Double.
     */
    public void validateWeights(FacesContext context, UIComponent component, Object value)
            throws ValidatorException {
        try {
            Double weight = (Double) value;

            if (weight == null) {
                throw new ValidatorException(new FacesMessage(FacesMessage.SEVERITY_ERROR,
                        "A value must be specified", ""));
            }
            if (weight < 0 || weight > 1) {
                throw new ValidatorException(new FacesMessage(FacesMessage.SEVERITY_ERROR,
                        "The value must be a number between 0 and 1", ""));
            }
        } catch (NumberFormatException nfe) {
            throw new ValidatorException(new FacesMessage(FacesMessage.SEVERITY_ERROR,
                    "A value must be a number", ""));
        }
    }

    /**
     * A null value is rejected, and so is any negative one, while zero passes; the four validators
     * that follow apply the same rule to their own fields.
     */
    public void validateMax_queued_jobs(FacesContext context, UIComponent component, Object value)
            throws ValidatorException {
        try {
            Long max_enqueued_jobs = (Long) value;

            if (max_enqueued_jobs == null) {
                throw new ValidatorException(new FacesMessage(FacesMessage.SEVERITY_ERROR,
                        "The  max enqueued jobs value must be specified", ""));
            }
            if (max_enqueued_jobs < 0) {
                throw new ValidatorException(new FacesMessage(FacesMessage.SEVERITY_ERROR,
                        "The  max enqueued jobs value must be a positive number", ""));
            }
        } catch (NumberFormatException nfe) {
            throw new ValidatorException(new FacesMessage(FacesMessage.SEVERITY_ERROR,
                    "The  max enqueued jobs value must be a number", ""));
        }
    }

    /**
     * Same rule for the idle time: 0 passes and -1 fails.
     */
    public void validateMax_idle_time(FacesContext context, UIComponent component, Object value)
            throws ValidatorException {
        try {
            Long max_idle_time = (Long) value;

            if (max_idle_time == null) {
                throw new ValidatorException(new FacesMessage(FacesMessage.SEVERITY_ERROR,
                        "The  max idle time value must be specified", ""));
            }
            if (max_idle_time < 0) {
                throw new ValidatorException(new FacesMessage(FacesMessage.SEVERITY_ERROR,
                        "The  max idle time value must be a positive number", ""));
            }
        } catch (NumberFormatException nfe) {
            throw new ValidatorException(new FacesMessage(FacesMessage.SEVERITY_ERROR,
                    "The  max idle time value must be a number", ""));
        }
    }
    
     /**
      * Same rule for the minimum queued job count: 0 passes and -1 fails.
      */
     public void validateMin_queued_jobs(FacesContext context, UIComponent component, Object value)
            throws ValidatorException {
        try {
            Long min_queued_jobs = (Long) value;
            if (min_queued_jobs == null) {
                throw new ValidatorException(new FacesMessage(FacesMessage.SEVERITY_ERROR,
                        "The min queued jobs value must be specified", ""));
            }
            if (min_queued_jobs < 0) {
                throw new ValidatorException(new FacesMessage(FacesMessage.SEVERITY_ERROR,
                        "The min queued jobs value must be a positive number", ""));
            }
        } catch (NumberFormatException nfe) {
            throw new ValidatorException(new FacesMessage(FacesMessage.SEVERITY_ERROR,
                    "The min queued jobs value must be a number", ""));
        }
    }
     
     /**
      * Same rule for the maximum waiting time: null and negatives fail, 0 passes.
      */
     public void validateMax_waiting_time(FacesContext context, UIComponent component, Object value)
            throws ValidatorException {
        try {
            Long max_waiting_time = (Long) value;

            if (max_waiting_time == null) {
                throw new ValidatorException(new FacesMessage(FacesMessage.SEVERITY_ERROR,
                        "The max waiting time value must be specified", ""));
            }
            if (max_waiting_time < 0) {
                throw new ValidatorException(new FacesMessage(FacesMessage.SEVERITY_ERROR,
                        "The max waiting time value must be a positive number", ""));
            }
        } catch (NumberFormatException nfe) {
            throw new ValidatorException(new FacesMessage(FacesMessage.SEVERITY_ERROR,
                    "The max waiting time value must be a number", ""));
        }
    }
     
    /**
     * Same rule for the minimum waiting time: null and negatives fail, 0 passes.
     */
    public void validateMin_waiting_time(FacesContext context, UIComponent component, Object value)
            throws ValidatorException {
        try {
            Long min_waiting_time = (Long) value;

            if (min_waiting_time == null) {
                throw new ValidatorException(new FacesMessage(FacesMessage.SEVERITY_ERROR,
                        "The min waiting time value must be specified", ""));
            }
            if (min_waiting_time < 0) {
                throw new ValidatorException(new FacesMessage(FacesMessage.SEVERITY_ERROR,
                        "The min waiting time value must be a positive number", ""));
            }
        } catch (NumberFormatException nfe) {
            throw new ValidatorException(new FacesMessage(FacesMessage.SEVERITY_ERROR,
                    "The min waiting time value must be a number", ""));
        }
    }

    public List<Queue> getQueues() {
        return queues;
    }

    /**
     * Builds a new list of names in the order of queues on every call; it throws if queues is
     * still null because load has not run.
     */
    public List<String> getQueuesNames() {
        List<String> queuesNames = new ArrayList<>();
        for (Queue q : queues) {
            queuesNames.add(q.getName());
        }

        return queuesNames;
    }

    public List<Queue> getFilteredQueues() {
        return filteredQueues;
    }

    public void setFilteredQueues(List<Queue> filteredQueues) {
        this.filteredQueues = filteredQueues;
    }

    public Queue getSelectedQueue() {
        return selectedQueue;
    }

    public void setSelectedQueue(Queue selectedQueue) {
        this.selectedQueue = selectedQueue;
    }

    public RulesFuzzyConfiguration getEditQueueConfig() {
        return editQueueConfig;
    }

    /**
     * Besides storing the configuration, copies the consequents of its first five rules into w1 to
     * w5 so the edit form starts from the stored weights. The configuration must be non-null and
     * hold at least five rules, as the save methods build.
     */
    public void setEditQueueConfig(RulesFuzzyConfiguration editQueueConfig) {
        this.editQueueConfig = editQueueConfig;
        // update the weights
        Rule[] rules = editQueueConfig.getUtilityFunction().getFuzzySystem().getRules();
        w1 = rules[0].getConsequent();
        w2 = rules[1].getConsequent();
        w3 = rules[2].getConsequent();
        w4 = rules[3].getConsequent();
        w5 = rules[4].getConsequent();
    }

    public RulesFuzzyConfiguration getNewRulesConfiguration() {
        return newRulesConfiguration;
    }

    public void setNewRulesConfiguration(RulesFuzzyConfiguration newRulesConfiguration) {
        this.newRulesConfiguration = newRulesConfiguration;
    }

    public List<RulesFuzzyConfiguration> getSelectedQueueConfigurations() {
        return selectedQueueConfigurations;
    }

    public void setSelectedQueueConfigurations(List<RulesFuzzyConfiguration> selectedQueueConfigurations) {
        this.selectedQueueConfigurations = selectedQueueConfigurations;
    }

    public double getW1() {
        return w1;
    }

    public void setW1(double w1) {
        this.w1 = w1;
    }

    public double getW2() {
        return w2;
    }

    public void setW2(double w2) {
        this.w2 = w2;
    }

    public double getW3() {
        return w3;
    }

    public void setW3(double w3) {
        this.w3 = w3;
    }

    public double getW4() {
        return w4;
    }

    public void setW4(double w4) {
        this.w4 = w4;
    }

    public double getW5() {
        return w5;
    }

    public void setW5(double w5) {
        this.w5 = w5;
    }

    public List<UserRealm> getUsers() {
        return users;
    }

    public void setUsers(List<UserRealm> users) {
        this.users = users;
    }

    public UserRealm getNewUser() {
        return newUser;
    }

    public void setNewUser(UserRealm newUser) {
        this.newUser = newUser;
    }

    public UserRealm getEditUser() {
        return editUser;
    }

    public void setEditUser(UserRealm editUser) {
        this.editUser = editUser;
    }

    public List<UserRealm> getFilteredUsers() {
        return filteredUsers;
    }

    public void setFilteredUsers(List<UserRealm> filteredUsers) {
        this.filteredUsers = filteredUsers;
    }

    /**
     * @return the newPassword
     */
    public String getNewPassword() {
        // Returns the plain text, never the hash; it is null after a successful save or after
        // clearEditUser.
        return newPassword;
    }

    /**
     * @param newPassword the newPassword to set
     */
    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }
}
