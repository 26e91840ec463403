package com.evterio.model.fuzzy;

import java.io.Serializable;

/**
 * A queue policy's utility function given by a fuzzy rule system. It is stored Java-serialized
 * with its configuration.
 */
public class FuzzyRulesUtilityFunction implements Serializable {

    private static final long serialVersionUID = 1L;

    private final FuzzySystem fuzzySystem;

    public FuzzyRulesUtilityFunction(FuzzySystem fuzzySystem) {
        this.fuzzySystem = fuzzySystem;
    }

    public FuzzySystem getFuzzySystem() {
        return fuzzySystem;
    }
}
