package com.fenbeto.dao;

import java.util.Observable;

/**
 * Same shape as KittenTabDao. Only setSearchReplaceTitle notifies observers; the index and the
 * other titles change silently.
 */
public class KittenViewDao extends Observable {

    /**
     * Running tab index
     */
    private int runningIndex;

    /**
     * Running title
     */
    private String runningTitle;

    /**
     * Rest title of the tab. Is is always displayed on the tab.
     */
    private String restTitle;

    /**
     * Search title of the tab. Is printed when a search shall be executed.
     */
    private String searchTitle;

    /**
     * Replace title tab. Is printed when a replace shall be executed.
     */
    private String replaceTitle;


    /**
     * Constructor
     *
     * @param runningTabIndex index of tab;
     * @param restTitle       the rest title
     * @param runningTitle    the running title
     */
    public KittenViewDao(int runningTabIndex, String restTitle, String runningTitle) {
        // The index parameter is named runningTabIndex but fills runningIndex. The search and
        // replace titles start null.
        this.runningIndex = runningTabIndex;
        this.runningTitle = runningTitle;
        this.restTitle = restTitle;
    }

    /**
     * Returns the runningIndex.
     *
     * @return int
     */
    public int getRunningIndex() {
        return runningIndex;
    }

    /**
     * Sets the runningIndex.
     *
     * @param runningIndex The runningIndex to set
     */
    public void setRunningIndex(int runningIndex) {
        this.runningIndex = runningIndex;
    }

    /**
     * Returns the restTitle.
     *
     * @return String
     */
    public String getRestTitle() {
        return restTitle;
    }

    /**
     * Sets the restTitle.
     *
     * @param restTitle The restTitle to set
     */
    public void setRestTitle(String restTitle) {
        this.restTitle = restTitle;
    }

    /**
     * Returns the runningTitle.
     *
     * @return String
     */
    public String getRunningTitle() {
        return runningTitle;
    }

    /**
     * Sets the runningTitle.
     *
     * @param runningTitle The runningTitle to set
     */
    public void setRunningTitle(String runningTitle) {
        this.runningTitle = runningTitle;
    }

    /**
     * Returns the searchTitle.
     *
     * @return String
     */
    public String getSearchTitle() {
        return searchTitle;
    }

    public void setSearchReplaceTitle(String searchTitle, String replaceTitle) {
        this.searchTitle = searchTitle;
        this.replaceTitle = replaceTitle;
        // setChanged must precede notifyObservers, or no observer is called. The DAO itself is
        // passed, so observers can read both new titles.
        this.setChanged();
        this.notifyObservers(this);
    }

    /**
     * Returns the replaceTitle.
     *
     * @return String
     */
    public String getReplaceTitle() {
        return replaceTitle;
    }

}
