package com.fenbeto.dao;

/**
 * The text of the SQL pane at the moment of an action: the caret position, the selection and the
 * whole text.
 */
public interface IKittenSQLTextDao {
    public int getInitPosition();

    public String getSelectedText();

    public String getAllText();
}
