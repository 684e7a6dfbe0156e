package com.fenbeto.database.objects;

import java.util.ArrayList;
import java.util.List;

/**
 * The root of the tree XML: the schema entries of a database type.
 */
public class KittenDatabaseObject {
    private List schemas = new ArrayList();

    public List getSchemas() {
        return schemas;
    }
}
