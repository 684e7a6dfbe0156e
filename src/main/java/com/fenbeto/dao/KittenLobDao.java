package com.fenbeto.dao;

import java.util.List;

/**
 * A LOB insert or update rewritten with "?" placeholders, and the file paths bound to them in
 * order.
 */
public class KittenLobDao {
    private String statement;
    private List paths;

    public String getStatement() {
        return statement;
    }

    public void setStatement(String statement) {
        this.statement = statement;
    }

    public List getPaths() {
        return paths;
    }

    public void setPaths(List paths) {
        this.paths = paths;
    }
}
