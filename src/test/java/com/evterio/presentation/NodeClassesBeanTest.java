package com.evterio.presentation;

import static org.junit.Assert.assertThrows;

import impl.eecluster.persistence.TestDatabase;

import javax.faces.validator.ValidatorException;

import org.junit.Before;
import org.junit.Test;

public class NodeClassesBeanTest {

    private NodeClassesBean bean;

    @Before
    public void setUp() throws Exception {
        TestDatabase.recreate();
        bean = new NodeClassesBean();
    }

    @Test
    public void powerConsumptionAndFlopsMustBePositive() throws Exception {
        bean.validatePowerConsumption(null, null, 0.5f);
        bean.validateFLOPS(null, null, 0.5);
        assertThrows(ValidatorException.class, () -> bean.validatePowerConsumption(null, null, null));
        assertThrows(ValidatorException.class, () -> bean.validatePowerConsumption(null, null, 0f));
        assertThrows(ValidatorException.class, () -> bean.validateFLOPS(null, null, null));
        assertThrows(ValidatorException.class, () -> bean.validateFLOPS(null, null, -1.0));
    }
}
