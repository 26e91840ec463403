package com.evterio.model.fuzzy;

import java.io.Serializable;

/**
 * A fuzzy rule: for each input variable, the index of the partition it fires on, and the value the
 * rule yields.
 */
public class Rule implements Serializable {

    private static final long serialVersionUID = 1L;

    private final int[] antecedents;
    private final double consequent;

    public Rule(int[] antecedents, double consequent) {
        this.antecedents = antecedents;
        this.consequent = consequent;
    }

    public double getConsequent() {
        return consequent;
    }
}
