package com.fenbeto.database.objects;

import java.util.ArrayList;
import java.util.List;

/**
 * A schema entry of the tree XML: its label, the select of its schemas (blank: the database
 * metadata gives them) and the objects shown under each schema.
 */
public class KittenDatabaseSchema {
    private String displayName;
    private String select;
    private List databaseDataHolderObjects = new ArrayList();
    private List databaseExecutionObjects = new ArrayList();
    private List databaseSequenceObjects = new ArrayList();

    public String getDisplayName() {
        return displayName;
    }

    public String getSelect() {
        return select;
    }

    public List getKittenDatabaseDataHolderObjects() {
        return databaseDataHolderObjects;
    }
}
