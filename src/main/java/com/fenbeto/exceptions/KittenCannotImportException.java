package com.fenbeto.exceptions;

/**
 * Thrown when an import has to stop.
 */
public class KittenCannotImportException extends Exception {
    private static final long serialVersionUID = 1L;

    public KittenCannotImportException(String message) {
        super(message);
    }
}
