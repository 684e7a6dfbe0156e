package com.fenbeto.constants;

/**
 * Constants used throughout SQL Kitten.
 */
public class KittenConstants {
    /**
     * First words (after a leading create/alter) that make a statement callable.
     */
    public static final String[] CALLABLE_STATEMENT_KEYWORDS = {"procedure", "function", "trigger",
            "package", "call", "begin", "declare"};

    /**
     * Tree features allowed on a data holder node (for example "Tables").
     */
    public static final String[] DATAHOLDER_FEATURES = {"query"};

    /**
     * Tree features allowed on a first child node of a data holder (for example "Columns").
     */
    public static final String[] DATAHOLDER_FIRST_CHILD_FEATURES = {"multiDrag"};
}
