/*
 * Holds one user action's settings (auto-commit, row and time limits, search options,
 * drop-statement switches) together with the sub-objects for the view, SQL text, output, result,
 * dropped text and tree, so one object carries them from the GUI to the models. Only
 * setSearchString and setCounts notify; every other setter just stores its value, so observers see
 * those values only when one of the two notifying setters runs.
 */
package com.fenbeto.dao;

import com.fenbeto.utilities.KittenProperties;
import java.util.Observable;

/**
 * The bag of data for one user action: the view fills it from the GUI fields
 * (KittenView.fillDaoWithData) and the models read and change it. Changes of the counts and the
 * search string are told to the observers (the south panel).
 */
public class KittenDao extends Observable {
    private KittenProperties kittenProperties;
    private boolean autoCommit;
    /**
     * Row and time limits stay as the text given to them; nothing here parses or checks them, and
     * both are null until set.
     */
    private String maxRows;
    private String maxSecs;
    private String selectedExistingConnection;
    /**
     * The case and regex flags do not notify, so set them before setSearchString when an observer
     * is to read them together with the new string.
     */
    private boolean caseSensitive;
    private String searchString;
    private boolean matchRegex;
    /** Number of search matches; -1 means no count. */
    private int counts = -1;
    /**
     * Six plain flags, false until set; none of their setters notify.
     */
    private boolean dropStatementSelect;
    private boolean dropStatementInsert;
    private boolean dropStatementUpdate;
    private boolean dropStatementDelete;
    private boolean dropStatementOnlyDataholder;
    private boolean dropStatementIncludeWhere;
    /**
     * The six sub-objects are never created here; each is null until its setter runs.
     */
    private KittenViewDao kittenViewDao;
    private IKittenSQLTextDao kittenSQLTextDao;
    private KittenOutputTextDao kittenOutputTextDao;
    private KittenResultDao kittenResultDao;
    private KittenDropSQLTextDao kittenDropSQLTextDao;
    private KittenTreeDao kittenTreeDao;

    /**
     * Only the properties are taken; every other field keeps its Java default (false or null),
     * except counts, which starts at -1.
     */
    public KittenDao(KittenProperties kittenProperties) {
        this.kittenProperties = kittenProperties;
    }


    public boolean isAutoCommit() {
        return autoCommit;
    }

    public void setAutoCommit(boolean autoCommit) {
        this.autoCommit = autoCommit;
    }

    public String getMaxRows() {
        return maxRows;
    }

    public void setMaxRows(String maxRows) {
        this.maxRows = maxRows;
    }

    public String getMaxSecs() {
        return maxSecs;
    }

    public void setMaxSecs(String maxSecs) {
        this.maxSecs = maxSecs;
    }

    public String getSelectedExistingConnection() {
        return selectedExistingConnection;
    }

    public void setSelectedExistingConnection(String selectedExistingConnection) {
        this.selectedExistingConnection = selectedExistingConnection;
    }

    public boolean isCaseSensitive() {
        return caseSensitive;
    }

    public void setCaseSensitive(boolean caseSensitive) {
        this.caseSensitive = caseSensitive;
    }

    public String getSearchString() {
        return searchString;
    }

    /**
     * Sets the search string and notifies the observers.
     */
    public void setSearchString(String searchString) {
        this.searchString = searchString;
        // setChanged must run first, since Observable.notifyObservers does nothing while the
        // changed flag is clear; it is set on every call, so observers are told even when the same
        // string is set again.
        setChanged();
        // Passing this lets an observer read any field of the same object, not just the search
        // string.
        notifyObservers(this);
    }

    public boolean isMatchRegex() {
        return matchRegex;
    }

    public void setMatchRegex(boolean matchRegex) {
        this.matchRegex = matchRegex;
    }

    /**
     * Returns -1 until setCounts runs, and again after setCounts(-1).
     */
    public int getCounts() {
        return counts;
    }

    /**
     * Sets the number of matches and notifies the observers.
     */
    public void setCounts(int counts) {
        // As with the search string, observers are told on every call; setting -1 puts back the
        // no-count state.
        this.counts = counts;
        setChanged();
        notifyObservers(this);
    }

    public boolean isDropStatementSelect() {
        return dropStatementSelect;
    }

    public void setDropStatementSelect(boolean dropStatementSelect) {
        this.dropStatementSelect = dropStatementSelect;
    }

    public boolean isDropStatementInsert() {
        return dropStatementInsert;
    }

    public void setDropStatementInsert(boolean dropStatementInsert) {
        this.dropStatementInsert = dropStatementInsert;
    }

    public boolean isDropStatementUpdate() {
        return dropStatementUpdate;
    }

    public void setDropStatementUpdate(boolean dropStatementUpdate) {
        this.dropStatementUpdate = dropStatementUpdate;
    }

    public boolean isDropStatementDelete() {
        return dropStatementDelete;
    }

    public void setDropStatementDelete(boolean dropStatementDelete) {
        this.dropStatementDelete = dropStatementDelete;
    }

    public boolean isDropStatementOnlyDataholder() {
        return dropStatementOnlyDataholder;
    }

    public void setDropStatementOnlyDataholder(boolean dropStatementOnlyDataholder) {
        this.dropStatementOnlyDataholder = dropStatementOnlyDataholder;
    }

    public boolean isDropStatementIncludeWhere() {
        return dropStatementIncludeWhere;
    }

    public void setDropStatementIncludeWhere(boolean dropStatementIncludeWhere) {
        this.dropStatementIncludeWhere = dropStatementIncludeWhere;
    }

    public KittenViewDao getKittenViewDao() {
        return kittenViewDao;
    }

    public void setKittenViewDao(KittenViewDao kittenViewDao) {
        this.kittenViewDao = kittenViewDao;
    }

    public IKittenSQLTextDao getKittenSQLTextDao() {
        return kittenSQLTextDao;
    }

    /**
     * Held through the interface, so any object giving caret position, selection and whole text
     * can be put here.
     */
    public void setKittenSQLTextDao(IKittenSQLTextDao kittenSQLTextDao) {
        this.kittenSQLTextDao = kittenSQLTextDao;
    }

    public KittenOutputTextDao getKittenOutputTextDao() {
        return kittenOutputTextDao;
    }

    public void setKittenOutputTextDao(KittenOutputTextDao kittenOutputTextDao) {
        this.kittenOutputTextDao = kittenOutputTextDao;
    }

    public KittenResultDao getKittenResultDao() {
        return kittenResultDao;
    }

    public void setKittenResultDao(KittenResultDao kittenResultDao) {
        this.kittenResultDao = kittenResultDao;
    }

    public KittenDropSQLTextDao getKittenDropSQLTextDao() {
        return kittenDropSQLTextDao;
    }

    public void setKittenDropSQLTextDao(KittenDropSQLTextDao kittenDropSQLTextDao) {
        this.kittenDropSQLTextDao = kittenDropSQLTextDao;
    }

    public KittenTreeDao getKittenTreeDao() {
        return kittenTreeDao;
    }

    public void setKittenTreeDao(KittenTreeDao kittenTreeDao) {
        this.kittenTreeDao = kittenTreeDao;
    }
}
