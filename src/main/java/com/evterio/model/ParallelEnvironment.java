package com.evterio.model;

/**
 * A parallel environment of the batch system; type 1 is shared memory and 2 distributed memory.
 */
public class ParallelEnvironment {

    private String name;
    private int type;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
