package com.fenbeto.exceptions;

/**
 * Thrown when one row of an import cannot be imported; the import goes on.
 */
public class KittenCannotImportRowException extends Exception {
    private static final long serialVersionUID = 1L;

    public KittenCannotImportRowException(String message) {
        super(message);
    }
}
