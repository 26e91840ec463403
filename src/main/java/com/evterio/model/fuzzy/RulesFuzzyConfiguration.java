/*
 * Mutable record that JDBCFuzzyRulesConfigurationDAO fills column by column on read and turns into
 * an array of bound values on write. The pair confname and queuename is bound last by create and
 * update, while find and delete take the two parts as separate arguments.
 */
package com.evterio.model.fuzzy;

/**
 * A queue's policy configuration: its fuzzy-rule utility function and the thresholds of queued
 * jobs, waiting time and idle time it acts on. It is keyed by configuration name and queue name.
 */
public class RulesFuzzyConfiguration {

    private String confname;
    private String queuename;
    /**
     * Free-form string stored as given; nothing here restricts its values.
     */
    private String type;
    /**
     * Written as a Boolean value and read back from an integer column, where any nonzero value
     * becomes true.
     */
    private boolean enabled;
    /**
     * Written as Java-serialized bytes and rebuilt by deserialization on read, so changes to the
     * serial form of the fuzzy classes affect rows already stored.
     */
    private FuzzyRulesUtilityFunction utilityFunction;
    /**
     * The thresholds are longs that default to zero; nothing here checks that each minimum stays
     * at or below its maximum.
     */
    private long max_queued_jobs;
    private long min_queued_jobs;
    private long max_waiting_time;
    private long min_waiting_time;
    /**
     * The only threshold without a matching minimum.
     */
    private long max_idle_time;

    public String getConfname() {
        return confname;
    }

    public void setConfname(String confname) {
        this.confname = confname;
    }

    public String getQueuename() {
        return queuename;
    }

    public void setQueuename(String queuename) {
        this.queuename = queuename;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public FuzzyRulesUtilityFunction getUtilityFunction() {
        return utilityFunction;
    }

    public void setUtilityFunction(FuzzyRulesUtilityFunction utilityFunction) {
        this.utilityFunction = utilityFunction;
    }

    public long getMax_queued_jobs() {
        return max_queued_jobs;
    }

    public void setMax_queued_jobs(long max_queued_jobs) {
        this.max_queued_jobs = max_queued_jobs;
    }

    public long getMin_queued_jobs() {
        return min_queued_jobs;
    }

    public void setMin_queued_jobs(long min_queued_jobs) {
        this.min_queued_jobs = min_queued_jobs;
    }

    public long getMax_waiting_time() {
        return max_waiting_time;
    }

    public void setMax_waiting_time(long max_waiting_time) {
        this.max_waiting_time = max_waiting_time;
    }

    public long getMin_waiting_time() {
        return min_waiting_time;
    }

    public void setMin_waiting_time(long min_waiting_time) {
        this.min_waiting_time = min_waiting_time;
    }

    public long getMax_idle_time() {
        return max_idle_time;
    }

    public void setMax_idle_time(long max_idle_time) {
        this.max_idle_time = max_idle_time;
    }
}
