package com.fenbeto.database.objects;

/**
 * A child of a data holder, such as "Columns": its label and its select (":schema" and
 * ":dataHolderId" are replaced).
 */
public class KittenDatabaseDataHolderFirstChildObject {
    private String displayName;
    private String select;

    public String getDisplayName() {
        return displayName;
    }

    public String getSelect() {
        return select;
    }
}
