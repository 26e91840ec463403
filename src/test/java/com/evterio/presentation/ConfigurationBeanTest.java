package com.evterio.presentation;

import static org.junit.Assert.assertThrows;

import javax.faces.validator.ValidatorException;

import org.junit.Test;

public class ConfigurationBeanTest {

    private final ConfigurationBean bean = new ConfigurationBean();

    private interface Validator {
        void validate(Object value) throws Exception;
    }

    @Test
    public void weightsMustLieBetweenZeroAndOne() throws Exception {
        Validator weights = value -> bean.validateWeights(null, null, value);
        weights.validate(0.0);
        weights.validate(1.0);
        assertThrows(ValidatorException.class, () -> weights.validate(null));
        assertThrows(ValidatorException.class, () -> weights.validate(-0.1));
        assertThrows(ValidatorException.class, () -> weights.validate(1.01));
    }

    @Test
    public void thresholdsMustBeGivenAndNotNegative() throws Exception {
        Validator[] thresholds = {
            value -> bean.validateMax_queued_jobs(null, null, value),
            value -> bean.validateMin_queued_jobs(null, null, value),
            value -> bean.validateMax_waiting_time(null, null, value),
            value -> bean.validateMin_waiting_time(null, null, value),
            value -> bean.validateMax_idle_time(null, null, value)};
        for (Validator threshold : thresholds) {
            threshold.validate(0L);
            assertThrows(ValidatorException.class, () -> threshold.validate(null));
            assertThrows(ValidatorException.class, () -> threshold.validate(-1L));
        }
    }
}
