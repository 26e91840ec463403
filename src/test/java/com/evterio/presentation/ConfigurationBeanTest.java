/*
 * Exercises the configuration page bean against a freshly built database that holds queues q1 and
 * q2. It covers the input validators for weights, thresholds, usernames and configuration names,
 * and the create, edit, cancel and delete actions for users. It also covers fuzzy rule
 * configurations, which are created per queue, listed, edited and deleted. Helpers drive the bean
 * the way the page would: they fill its form objects and then call a save or update action.
 * Results are checked through the bean's lists or directly through the DAOs from
 * Factories.persistence. Actions on a queue need that queue selected first through selectQueue.
 */
package com.evterio.presentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import com.evterio.infrastructure.Factories;
import com.evterio.model.Queue;
import com.evterio.model.UserRealm;
import com.evterio.model.fuzzy.Rule;
import com.evterio.model.fuzzy.RulesFuzzyConfiguration;

import impl.eecluster.persistence.TestDatabase;

import java.util.Arrays;
import java.util.List;

import javax.faces.validator.ValidatorException;

import org.junit.Before;
import org.junit.Test;

public class ConfigurationBeanTest {

    /**
     * The expected stored form of the password "secret". Both user tests compare the stored
     * password against it, so the typed text itself must never be what gets stored.
     */
    private static final String SECRET_SHA256 = "2bb1b87d13acad6621975845e70f331de99e587ba9d7a8235e210fccde5a0411";

    /**
     * JUnit builds a new test instance for every test method, so each test gets its own bean.
     */
    private final ConfigurationBean bean = new ConfigurationBean();

    @Before
    public void setUp() throws Exception {
        // The database is rebuilt before load(), so each test starts from the schema plus these
        // two queues, with no users.
        TestDatabase.recreate("INSERT INTO queue (name) VALUES ('q1'), ('q2')");
        bean.load();
    }

    /**
     * Lets each validator call be written as a lambda that may throw a checked exception, so a
     * single assertion pattern covers all of them.
     */
    private interface Validator {
        void validate(Object value) throws Exception;
    }

    @Test
    public void weightsMustLieBetweenZeroAndOne() throws Exception {
        // Both bounds are inclusive: 0.0 and 1.0 pass, while null and values just outside the
        // range fail.
        Validator weights = value -> bean.validateWeights(null, null, value);
        weights.validate(0.0);
        weights.validate(1.0);
        assertThrows(ValidatorException.class, () -> weights.validate(null));
        assertThrows(ValidatorException.class, () -> weights.validate(-0.1));
        assertThrows(ValidatorException.class, () -> weights.validate(1.01));
    }

    @Test
    public void thresholdsMustBeGivenAndNotNegative() throws Exception {
        // The five threshold validators share one rule: 0 is accepted, while null and -1 are
        // rejected.
        Validator[] thresholds = {
            value -> bean.validateMax_queued_jobs(null, null, value),
            value -> bean.validateMin_queued_jobs(null, null, value),
            value -> bean.validateMax_waiting_time(null, null, value),
            value -> bean.validateMin_waiting_time(null, null, value),
            value -> bean.validateMax_idle_time(null, null, value)};
        for (Validator threshold : thresholds) {
            threshold.validate(0L);
            assertThrows(ValidatorException.class, () -> threshold.validate(null));
            assertThrows(ValidatorException.class, () -> threshold.validate(-1L));
        }
    }

    /**
     * Saves a user through the bean's new-user form and returns the last entry of the reloaded
     * list. This relies on the newly saved user being listed last.
     */
    private UserRealm addUser(String username, String password) {
        bean.getNewUser().setUsername(username);
        bean.setNewPassword(password);
        bean.saveNewUser();
        bean.loadUsers();
        return bean.getUsers().get(bean.getUsers().size() - 1);
    }

    @Test
    public void addUserStoresThePasswordHash() throws Exception {
        assertEquals(0, bean.getUsers().size());
        UserRealm user = addUser("ana", "secret");
        assertEquals("ana", user.getUsername());
        // The password column holds the expected stored form of "secret", not the typed text. The
        // group reads 1 even though it was never set.
        assertEquals(SECRET_SHA256, user.getPassword());
        assertEquals(1, user.getSecurityGroup());

        bean.validateUsername(null, null, "bob");
        // Usernames must be non-empty and unused. "ana" now exists, so it is rejected, while "bob"
        // passes.
        assertThrows(ValidatorException.class, () -> bean.validateUsername(null, null, ""));
        assertThrows(ValidatorException.class, () -> bean.validateUsername(null, null, "ana"));
    }

    @Test
    public void editUserOrCancel() throws Exception {
        bean.setEditUser(addUser("ana", "old"));
        bean.getEditUser().setSecurityGroup(2);
        bean.setNewPassword("secret");
        // updateUser writes both the changed group and the new password. The stored value equals
        // the one produced when creating a user with "secret", so it depends only on the password
        // typed.
        bean.updateUser();
        UserRealm stored = Factories.persistence.createUserRealmDAO().find("ana");
        assertEquals(2, stored.getSecurityGroup());
        assertEquals(SECRET_SHA256, stored.getPassword());

        bean.setEditUser(stored);
        bean.setNewPassword("typed");
        // Cancelling drops both the user being edited and any password typed for that user.
        bean.clearEditUser();
        assertNull(bean.getEditUser());
        assertNull(bean.getNewPassword());
    }

    @Test
    public void deleteUser() throws Exception {
        addUser("ana", "a");
        UserRealm bob = addUser("bob", "b");
        // Deleting the second user leaves the first one. The list must be reloaded before the
        // change is visible.
        bean.deleteUser(bob);
        bean.loadUsers();
        assertEquals(1, bean.getUsers().size());
        assertEquals("ana", bean.getUsers().get(0).getUsername());
    }

    /**
     * A null outcome from reloadSelectedQueue means the queue exists. The tests also call this
     * helper again to refresh that queue's configuration list.
     */
    private void selectQueue(String name) throws Exception {
        Queue queue = new Queue();
        queue.setName(name);
        bean.setSelectedQueue(queue);
        assertNull(bean.reloadSelectedQueue());
    }

    /**
     * Creates configuration confname on the given queue with 10 max queued jobs, 600 max idle time
     * and the five given weights in order. hgfs picks the HGFS save action; otherwise the basic
     * one runs. Callers must pass at least five weights.
     */
    private void createConfiguration(String queue, String confname, boolean hgfs, double... weights) throws Exception {
        selectQueue(queue);
        bean.getNewRulesConfiguration().setConfname(confname);
        bean.getNewRulesConfiguration().setMax_queued_jobs(10);
        bean.getNewRulesConfiguration().setMax_idle_time(600);
        bean.setW1(weights[0]);
        bean.setW2(weights[1]);
        bean.setW3(weights[2]);
        bean.setW4(weights[3]);
        bean.setW5(weights[4]);
        if (hgfs) {
            bean.saveNewQueueConfigHGFS();
        } else {
            bean.saveNewQueueConfigBasic();
        }
    }

    /**
     * Reads each rule's consequent in order; the tests expect these to equal the weights W1 to W5.
     */
    private static double[] weights(RulesFuzzyConfiguration configuration) {
        Rule[] rules = configuration.getUtilityFunction().getFuzzySystem().getRules();
        double[] weights = new double[rules.length];
        for (int i = 0; i < rules.length; i++) {
            weights[i] = rules[i].getConsequent();
        }
        return weights;
    }

    @Test
    public void createConfigurationsAndListThemByQueue() throws Exception {
        createConfiguration("q1", "day", false, 0, .25, .5, .75, 1);
        createConfiguration("q1", "night", true, 1, .8, .6, .4, .2);
        createConfiguration("q2", "day", true, .1, .1, .1, .1, .1);
        // W1 reads 0.0 although the last save set it to 0.1, so saving resets the weight fields.
        assertEquals(0.0, bean.getW1(), 0);

        selectQueue("q1");
        List<RulesFuzzyConfiguration> configurations = bean.getSelectedQueueConfigurations();
        // Only the two configurations of q1 are listed, "day" before "night", each typed by the
        // save action that created it.
        assertEquals(2, configurations.size());
        RulesFuzzyConfiguration day = configurations.get(0);
        assertEquals("basic", day.getType());
        assertEquals("HGFS", configurations.get(1).getType());
        // A new configuration comes back enabled without ever being set.
        assertEquals(true, day.isEnabled());
        assertEquals(10, day.getMax_queued_jobs());
        assertEquals(600, day.getMax_idle_time());
        assertEquals("[0.0, 0.25, 0.5, 0.75, 1.0]", Arrays.toString(weights(day)));

        assertThrows(ValidatorException.class, () -> bean.validateConfname(null, null, ""));
        // Names must be non-empty and unique within the selected queue. "night" is taken on q1 but
        // free on q2, and "day" exists on both queues.
        assertThrows(ValidatorException.class, () -> bean.validateConfname(null, null, "night"));
        selectQueue("q2");
        bean.validateConfname(null, null, "night");
    }

    @Test
    public void editConfigurationWeightsOrCancel() throws Exception {
        createConfiguration("q1", "day", false, .1, .2, .3, .4, .5);
        selectQueue("q1");
        // Choosing a configuration to edit loads its rule consequents into the weight fields, so
        // W3 shows 0.3.
        bean.setEditQueueConfig(bean.getSelectedQueueConfigurations().get(0));
        assertEquals(.3, bean.getW3(), 0);
        bean.setW3(.9);
        // Only the third weight changes in storage, and the update also clears the configuration
        // being edited.
        bean.updateQueueConfig();
        assertNull(bean.getEditQueueConfig());
        RulesFuzzyConfiguration stored = Factories.persistence.createFuzzyRulesConfigurationDAO().find("day", "q1");
        assertEquals("[0.1, 0.2, 0.9, 0.4, 0.5]", Arrays.toString(weights(stored)));

        bean.setEditQueueConfig(stored);
        // Cancelling clears the configuration being edited and resets the weight fields to 0.
        bean.clearEditQueueConfig();
        assertNull(bean.getEditQueueConfig());
        assertEquals(0.0, bean.getW3(), 0);
    }

    @Test
    public void deleteConfiguration() throws Exception {
        createConfiguration("q1", "day", false, 0, 0, 0, 0, 0);
        createConfiguration("q1", "night", false, 0, 0, 0, 0, 0);
        selectQueue("q1");
        // Index 0 is "day". selectQueue runs again afterwards to refresh the list before the
        // count.
        bean.deleteQueueConfig(bean.getSelectedQueueConfigurations().get(0));
        selectQueue("q1");
        assertEquals(1, bean.getSelectedQueueConfigurations().size());
        assertEquals("night", bean.getSelectedQueueConfigurations().get(0).getConfname());
    }

    @Test
    public void selectingARemovedQueueGivesTheErrorOutcome() throws Exception {
        Queue gone = new Queue();
        gone.setName("gone");
        bean.setSelectedQueue(gone);
        // A selected queue missing from the database yields the "error" outcome instead of null.
        assertEquals("error", bean.reloadSelectedQueue());
    }
}
