package com.fenbeto.exceptions;

/**
 * Thrown when the database tree cannot be built.
 */
public class KittenCannotShowDatabaseDisplayException extends Exception {
    private static final long serialVersionUID = 1L;

    public KittenCannotShowDatabaseDisplayException(String message) {
        super(message);
    }
}
