/*
 * Offers the database types named as keys of the supported-databases properties in a combo box,
 * sorted, with the type in use preselected. makePanel fills the box and shows the dialog. After
 * that, getChosenDatabaseType reads back the selection.
 */
package com.fenbeto.gui;

import com.fenbeto.IKittenListen2GuiObject;
import com.fenbeto.utilities.KittenProperties;
import java.util.TreeSet;
import javax.swing.JComboBox;
import javax.swing.JPanel;

/**
 * Lets the user choose another of the supported database types.
 */
public class KittenChangeDatabaseTypeDialog extends KittenAbstractDialog {
    private JComboBox databaseTypeBox = new JComboBox();

    public KittenChangeDatabaseTypeDialog(KittenProperties kittenProperties) {
        super(kittenProperties, "tablePopupChangeDatabaseOk", "tablePopupChangeDatabaseCancel");
    }

    /**
     * Lists the supported database types, the one in use selected, and shows the dialog.
     */
    protected void makePanel(IKittenListen2GuiObject listener) {
        // The TreeSet puts the keys in natural order, so types {postgres, mysql} are listed mysql,
        // postgres.
        Object[] types = new TreeSet(kittenProperties.getSupportedDatabasesProperties().keySet()).toArray();
        for (int i = 0; i < types.length; i++) {
            databaseTypeBox.addItem(types[i]);
        }
        // If the type in use is not among the listed keys, the box keeps its first item selected.
        databaseTypeBox.setSelectedItem(kittenProperties.getUsedDatabase());
        databaseTypeBox.setFont(comboBoxFont);
        JPanel boxPanel = new JPanel();
        boxPanel.add(databaseTypeBox);
        layoutDialog("mChangeDatabaseType", boxPanel, listener);
        setVisible(true);
    }

    /**
     * Returns null when the box holds no item.
     */
    public String getChosenDatabaseType() {
        return (String) databaseTypeBox.getSelectedItem();
    }
}
