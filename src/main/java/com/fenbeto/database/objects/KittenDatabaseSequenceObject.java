package com.fenbeto.database.objects;

/**
 * A sequence object entry of the tree XML: its label and its select.
 */
public class KittenDatabaseSequenceObject {
    private String displayName;
    private String select;
}
