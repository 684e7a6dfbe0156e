package com.fenbeto.dao;

import java.util.Observable;

/**
 * The text that a drop from the tree puts into the SQL pane. Setting the text notifies the
 * observers (the SQL pane).
 */
public class KittenDropSQLTextDao extends Observable {
    private String dropSQLText;
    private boolean dropAtCursorLocation;

    public String getDropSQLText() {
        return dropSQLText;
    }

    /**
     * Sets the text and notifies the observers.
     */
    public void setDropSQLText(String dropSQLText) {
        this.dropSQLText = dropSQLText;
        setChanged();
        notifyObservers(this);
    }

    public boolean isDropAtCursorLocation() {
        return dropAtCursorLocation;
    }

    public void setDropAtCursorLocation(boolean dropAtCursorLocation) {
        this.dropAtCursorLocation = dropAtCursorLocation;
    }
}
