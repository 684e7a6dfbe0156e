package com.fenbeto.dao;

import java.util.Vector;

/**
 * What to export: the file, the separator and the rows of the result table.
 */
public class KittenExportResultDao {
    private String path;
    private String separator;
    private Vector results;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getSeparator() {
        return separator;
    }

    public void setSeparator(String separator) {
        this.separator = separator;
    }

    public Vector getResults() {
        return results;
    }

    public void setResults(Vector results) {
        this.results = results;
    }
}
