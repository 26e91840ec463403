package com.evterio.persistence.exception;

/**
 * Checked exception for an insert whose key is already stored. It is not a PersistenceException,
 * so callers catch the two separately.
 */
public class EntityExistsException extends Exception {

    public EntityExistsException(Throwable cause) {
        super(cause);
    }
}
