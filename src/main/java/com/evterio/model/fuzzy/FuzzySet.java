package com.evterio.model.fuzzy;

import java.io.Serializable;

/**
 * The fuzzy partition of one input variable: the range [min, max] split into a number of fuzzy
 * sets.
 */
public class FuzzySet implements Serializable {

    private static final long serialVersionUID = 1L;

    private final int partitions;
    private final double min;
    private final double max;

    public FuzzySet(int partitions, double min, double max) {
        this.partitions = partitions;
        this.min = min;
        this.max = max;
    }
}
