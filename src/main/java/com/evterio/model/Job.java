/*
 * Mutable holder of a job's id, slot count, parallel environment and start and end times, set and
 * read through plain accessors with no validation.
 */
package com.evterio.model;

import java.sql.Timestamp;

/**
 * A job run by the batch system.
 */
public class Job {

    private long id;
    private int slots;
    /**
     * Holds a whole ParallelEnvironment object, not just its name, and stays null until set.
     */
    private ParallelEnvironment pe;
    /**
     * Both timestamps are null until set, while id and slots default to zero.
     */
    private Timestamp start_time;
    private Timestamp end_time;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getSlots() {
        return slots;
    }

    public void setSlots(int slots) {
        this.slots = slots;
    }

    public ParallelEnvironment getPe() {
        return pe;
    }

    public void setPe(ParallelEnvironment pe) {
        this.pe = pe;
    }

    public Timestamp getStart_time() {
        return start_time;
    }

    public void setStart_time(Timestamp start_time) {
        this.start_time = start_time;
    }

    public Timestamp getEnd_time() {
        return end_time;
    }

    public void setEnd_time(Timestamp end_time) {
        this.end_time = end_time;
    }
}
