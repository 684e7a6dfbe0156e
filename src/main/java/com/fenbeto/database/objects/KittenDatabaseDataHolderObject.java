package com.fenbeto.database.objects;

import java.util.ArrayList;
import java.util.List;

/**
 * An object that holds data, such as "Tables": its label, the select of its names (":schema" is
 * replaced), the column of that select that names it for its children, and its children.
 */
public class KittenDatabaseDataHolderObject {
    private String displayName;
    private String select;
    private String linkColumn;
    private List databaseDataHolderFirstChildObjects = new ArrayList();

    public String getDisplayName() {
        return displayName;
    }

    public String getSelect() {
        return select;
    }

    public String getLinkColumn() {
        return linkColumn;
    }

    public List getKittenDatabaseDataHolderFirstChildObjects() {
        return databaseDataHolderFirstChildObjects;
    }
}
