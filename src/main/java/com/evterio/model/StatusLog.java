/*
 * Snapshot of one queue's counts of hosts, slots and jobs at a timestamp, held as plain fields
 * with getters and setters. Nothing checks the counts against one another, so a reader gets back
 * exactly the values that were set.
 */
package com.evterio.model;

import java.sql.Timestamp;

/**
 * The state of a queue at one moment.
 */
public class StatusLog {

    /**
     * Record id; zero until set, as for every numeric field here.
     */
    private long id;
    private Timestamp timestamp;
    /**
     * The queue is kept by name as a plain string, not as a Queue object, so nothing checks that
     * the queue exists.
     */
    private String queuename;
    /**
     * Three host counts; the class does not require executing_job_hosts and running_idle_hosts to
     * add up to running_hosts.
     */
    private int running_hosts;
    private int executing_job_hosts;
    private int running_idle_hosts;
    /**
     * Three slot counts with no bound between them, so requested_slots or used_slots may exceed
     * running_slots.
     */
    private int running_slots;
    private int used_slots;
    private int requested_slots;
    private int executing_jobs;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public Timestamp getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Timestamp timestamp) {
        this.timestamp = timestamp;
    }

    public String getQueuename() {
        return queuename;
    }

    public void setQueuename(String queuename) {
        this.queuename = queuename;
    }

    public int getRunning_hosts() {
        return running_hosts;
    }

    public void setRunning_hosts(int running_hosts) {
        this.running_hosts = running_hosts;
    }

    public int getExecuting_job_hosts() {
        return executing_job_hosts;
    }

    public void setExecuting_job_hosts(int executing_job_hosts) {
        this.executing_job_hosts = executing_job_hosts;
    }

    public int getRunning_idle_hosts() {
        return running_idle_hosts;
    }

    public void setRunning_idle_hosts(int running_idle_hosts) {
        this.running_idle_hosts = running_idle_hosts;
    }

    public int getRunning_slots() {
        return running_slots;
    }

    public void setRunning_slots(int running_slots) {
        this.running_slots = running_slots;
    }

    public int getUsed_slots() {
        return used_slots;
    }

    public void setUsed_slots(int used_slots) {
        this.used_slots = used_slots;
    }

    public int getRequested_slots() {
        return requested_slots;
    }

    public void setRequested_slots(int requested_slots) {
        this.requested_slots = requested_slots;
    }

    public int getExecuting_jobs() {
        return executing_jobs;
    }

    public void setExecuting_jobs(int executing_jobs) {
        this.executing_jobs = executing_jobs;
    }
}
