package com.evterio.model.fuzzy;

import java.io.Serializable;

/**
 * The fuzzy sets of the input variables and the rules over them.
 */
public class FuzzySystem implements Serializable {

    private static final long serialVersionUID = 1L;

    private final FuzzySet[] fuzzySets;
    private final Rule[] rules;

    public FuzzySystem(FuzzySet[] fuzzySets, Rule[] rules) {
        this.fuzzySets = fuzzySets;
        this.rules = rules;
    }

    public Rule[] getRules() {
        return rules;
    }
}
