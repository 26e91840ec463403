package com.evterio.persistence.exception;

/**
 * Checked exception for a failure of the persistence layer; the cause is the underlying error.
 */
public class PersistenceException extends Exception {

    public PersistenceException(Throwable cause) {
        super(cause);
    }
}
