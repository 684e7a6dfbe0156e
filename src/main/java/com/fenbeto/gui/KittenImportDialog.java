/*
 * Asks for an import file, the target table, the value separator (";" by default) and whether to
 * stop at the first error. The file is chosen through a file panel that starts in the user's home
 * folder. makePanel lays out and shows the dialog, and the getters read the fields as entered,
 * untrimmed, afterwards.
 */
package com.fenbeto.gui;

import com.fenbeto.IKittenListen2GuiObject;
import com.fenbeto.utilities.KittenProperties;
import java.awt.Component;
import javax.swing.JCheckBox;
import javax.swing.JTextField;

/**
 * Asks for the file to import, the table, the separator and whether to stop at the first error.
 */
public class KittenImportDialog extends KittenAbstractDialog {
    private JTextField fileNameField = new JTextField(25);
    private JTextField tableNameField = new JTextField(25);
    private JTextField separatorField = new JTextField(";", 3);
    private JCheckBox stopOnErrorCheckBox = new JCheckBox();

    public KittenImportDialog(KittenProperties kittenProperties) {
        super(kittenProperties, "okIMPORT", "cancelImport");
    }

    protected void makePanel(IKittenListen2GuiObject listener) {
        // Labels and components are given in the same order, one label per component.
        layoutDialog("importFileLabel", makeForm(new String[] {"fileLabel", "tableLabel",
                "separatorLabel", "stopOnErrorLabel"}, new Component[] {
                makeFilePanel(fileNameField, System.getProperty("user.home"), false),
                tableNameField, separatorField, stopOnErrorCheckBox}), listener);
        setVisible(true);
    }

    public String getFileName() {
        return fileNameField.getText();
    }

    public String getTableName() {
        return tableNameField.getText();
    }

    public String getSeparationChar() {
        return separatorField.getText();
    }

    /**
     * The check box starts unticked, so this returns false unless the user ticks it.
     */
    public boolean isStopOnError() {
        return stopOnErrorCheckBox.isSelected();
    }
}
