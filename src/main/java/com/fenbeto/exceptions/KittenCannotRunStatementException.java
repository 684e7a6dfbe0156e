package com.fenbeto.exceptions;

/**
 * Thrown when a SQL statement cannot be run.
 */
public class KittenCannotRunStatementException extends Exception {
    private static final long serialVersionUID = 1L;

    public KittenCannotRunStatementException(String message) {
        super(message);
    }
}
