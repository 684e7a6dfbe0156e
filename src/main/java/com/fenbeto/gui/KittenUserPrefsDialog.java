/*
 * Shows the user preferences as a form with a sound check box and text fields for export path, max
 * rows, time-out and default port. makePanel copies the current user properties into the fields
 * each time before showing, so the dialog reflects the saved state. getKittenUserPrefsDao copies
 * the fields back into a new preferences object without checking them.
 */
package com.fenbeto.gui;

import com.fenbeto.IKittenListen2GuiObject;
import com.fenbeto.dao.KittenUserPrefsDao;
import com.fenbeto.utilities.KittenProperties;
import java.awt.Component;
import javax.swing.JCheckBox;
import javax.swing.JTextField;

/**
 * Lets the user set the preferences: sound on start, default export path, max rows, time-out and
 * default port.
 */
public class KittenUserPrefsDialog extends KittenAbstractDialog {
    private JCheckBox soundCheckBox = new JCheckBox();
    private JTextField exportPathField = new JTextField(20);
    private JTextField maxRowsField = new JTextField(20);
    private JTextField timeOutField = new JTextField(20);
    private JTextField portField = new JTextField(20);

    public KittenUserPrefsDialog(KittenProperties kittenProperties) {
        super(kittenProperties, "userPrefsOk", "userPrefsCancel");
    }

    /**
     * Fills the fields with the current preferences and shows the dialog.
     */
    protected void makePanel(IKittenListen2GuiObject listener) {
        // Only the exact text "true" ticks the box; a missing value or "TRUE" leaves it unticked.
        soundCheckBox.setSelected("true".equals(kittenProperties.getUserProperty("soundOn")));
        exportPathField.setText(kittenProperties.getUserProperty("defaultExportPath"));
        // A missing property leaves the field empty.
        maxRowsField.setText(kittenProperties.getUserProperty("maxRows"));
        timeOutField.setText(kittenProperties.getUserProperty("timeOut"));
        portField.setText(kittenProperties.getUserProperty("defaultDatabasePort"));
        // Labels and components are paired by order, so both arrays must list the five entries in
        // the same sequence.
        layoutDialog("mUserPrefs", makeForm(new String[] {"soundOnLabel", "defaultExportPathLabel",
                "KittenMaxRowsLabel", "KittenMaxSecsLabel", "portLabel"}, new Component[] {
                soundCheckBox, exportPathField, maxRowsField, timeOutField, portField}), listener);
        setVisible(true);
    }

    /**
     * Returns the preferences entered.
     */
    public KittenUserPrefsDao getKittenUserPrefsDao() {
        KittenUserPrefsDao kittenUserPrefsDao = new KittenUserPrefsDao();
        kittenUserPrefsDao.setEnableSound(soundCheckBox.isSelected());
        kittenUserPrefsDao.setDefaultExportPath(exportPathField.getText());
        // Max rows, time-out and port stay text here, so non-numeric input is passed on as typed.
        kittenUserPrefsDao.setMaxRows(maxRowsField.getText());
        kittenUserPrefsDao.setTimeOut(timeOutField.getText());
        kittenUserPrefsDao.setDefaultDatabasePort(portField.getText());
        return kittenUserPrefsDao;
    }
}
