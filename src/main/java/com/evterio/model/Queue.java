package com.evterio.model;

/**
 * A queue of the cluster's batch system.
 */
public class Queue {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
