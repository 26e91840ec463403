package com.evterio.model;

/**
 * A class of nodes, with the power consumption (Watts) and FLOPS of each of its hosts.
 */
public class NodeClass {

    private String name;
    private float powerConsumption;
    private double FLOPS;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public float getPowerConsumption() {
        return powerConsumption;
    }

    public void setPowerConsumption(float powerConsumption) {
        this.powerConsumption = powerConsumption;
    }

    public double getFLOPS() {
        return FLOPS;
    }

    public void setFLOPS(double FLOPS) {
        this.FLOPS = FLOPS;
    }
}
