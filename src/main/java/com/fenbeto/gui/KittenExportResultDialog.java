package com.fenbeto.gui;

import com.fenbeto.IKittenListen2GuiObject;
import com.fenbeto.utilities.KittenProperties;
import java.awt.Component;
import java.io.File;
import javax.swing.JTextField;

/**
 * Asks for the file to export the result to and the separator of its values.
 */
public class KittenExportResultDialog extends KittenAbstractDialog {
    private JTextField exportPathField = new JTextField(25);
    private JTextField separatorField = new JTextField(";", 3);

    public KittenExportResultDialog(KittenProperties kittenProperties) {
        super(kittenProperties, "okExportSelection", "cancelExport");
    }

    /**
     * Shows the dialog; the file chooser starts in the user preference defaultExportPath, else in
     * ~/kitten/export.
     */
    protected void makePanel(IKittenListen2GuiObject listener) {
        String folder = kittenProperties.getUserProperty("defaultExportPath");
        if (folder == null || "".equals(folder)) {
            folder = System.getProperty("user.home") + File.separator + "kitten" + File.separator + "export";
        }
        layoutDialog("exportResultsLabel", makeForm(new String[] {"fileLabel", "separatorLabel"},
                new Component[] {makeFilePanel(exportPathField, folder, true), separatorField}),
                listener);
        setVisible(true);
    }

    public String getExportPath() {
        return exportPathField.getText();
    }

    public String getSeparationChar() {
        return separatorField.getText();
    }
}
