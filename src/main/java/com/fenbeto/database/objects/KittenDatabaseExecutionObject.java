package com.fenbeto.database.objects;

/**
 * A execution object entry of the tree XML: its label and its select.
 */
public class KittenDatabaseExecutionObject {
    private String displayName;
    private String select;
}
