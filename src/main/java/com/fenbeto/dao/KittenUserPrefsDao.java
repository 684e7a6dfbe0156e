package com.fenbeto.dao;

/**
 * Holds the user settings for kittenUserPrefs.properties.
 */
public class KittenUserPrefsDao {

    /**
     * The default port for this database type
     */
    private String defaultDatabasePort;

    /**
     * The number of rows that result sets shall fetch from database
     */
    private String maxRows;

    /**
     * The number the query shall be interrupted
     */
    private String timeOut;

    /**
     * All text settings start null and enableSound starts false until a setter is called.
     */
    private String defaultExportPath;

    private boolean enableSound;


    /**
     * Returns the defaultDatabasePort.
     *
     * @return String
     */
    public String getDefaultDatabasePort() {
        // The port is returned as stored text, with no parsing or range check here.
        return defaultDatabasePort;
    }

    /**
     * Sets the defaultDatabasePort.
     *
     * @param defaultDatabasePort The defaultDatabasePort to set
     */
    public void setDefaultDatabasePort(String defaultDatabasePort) {
        this.defaultDatabasePort = defaultDatabasePort;
    }

    /**
     * Returns the maxRows.
     *
     * @return String
     */
    public String getMaxRows() {
        // maxRows and timeOut are kept as unparsed text. Null, empty or non-numeric values reach
        // the caller unchanged and must be handled there.
        return maxRows;
    }

    /**
     * Sets the maxRows.
     *
     * @param maxRows The maxRows to set
     */
    public void setMaxRows(String maxRows) {
        this.maxRows = maxRows;
    }

    /**
     * Returns the timeOut.
     *
     * @return String
     */
    public String getTimeOut() {
        return timeOut;
    }

    /**
     * Sets the timeOut.
     *
     * @param timeOut The timeOut to set
     */
    public void setTimeOut(String timeOut) {
        this.timeOut = timeOut;
    }

    /**
     * Returns the defaultExportPath.
     *
     * @return String
     */
    public String getDefaultExportPath() {
        return defaultExportPath;
    }

    /**
     * Sets the defaultExportPath.
     *
     * @param defaultExportPath The defaultExportPath to set
     */
    public void setDefaultExportPath(String defaultExportPath) {
        this.defaultExportPath = defaultExportPath;
    }

    /**
     * Returns the enableSound.
     *
     * @return boolean
     */
    public boolean isEnableSound() {
        return enableSound;
    }

    /**
     * Sets the enableSound.
     *
     * @param enableSound The enableSound to set
     */
    public void setEnableSound(boolean enableSound) {
        this.enableSound = enableSound;
    }

}
