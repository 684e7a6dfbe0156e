package com.fenbeto.dao;

import java.util.Observable;

/**
 * Observers only hear about search/replace title changes. The index, running title and rest title
 * change silently through their setters.
 */
public class KittenTabDao extends Observable {

    /**
     * Running tab index
     */
    private int runningTabIndex;

    private String runningTabTitle;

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
     * @param runningTabTitle the running title
     */
    public KittenTabDao(int runningTabIndex, String restTitle, String runningTabTitle) {
        // searchTitle and replaceTitle start null and stay null until setSearchReplaceTitle is
        // called.
        this.runningTabIndex = runningTabIndex;
        this.runningTabTitle = runningTabTitle;
        this.restTitle = restTitle;
    }

    /**
     * Returns the runningTabIndex.
     *
     * @return int
     */
    public int getRunningTabIndex() {
        return runningTabIndex;
    }

    /**
     * Sets the runningTabIndex.
     *
     * @param runningTabIndex The runningTabIndex to set
     */
    public void setRunningTabIndex(int runningTabIndex) {
        this.runningTabIndex = runningTabIndex;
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
     * Returns the runningTabTitle.
     *
     * @return String
     */
    public String getRunningTabTitle() {
        return runningTabTitle;
    }

    /**
     * Sets the runningTabTitle.
     *
     * @param runningTabTitle The runningTabTitle to set
     */
    public void setRunningTabTitle(String runningTabTitle) {
        this.runningTabTitle = runningTabTitle;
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
        // setChanged must come first, because notifyObservers does nothing without it. Both titles
        // are stored before notifying, so observers see the pair together. The DAO itself is
        // passed as the argument.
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
