package com.fenbeto.gui;

import com.fenbeto.IKittenListen2GuiObject;
import com.fenbeto.utilities.KittenProperties;
import java.awt.BorderLayout;
import java.util.TreeSet;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * Lets the user choose another of the supported database types.
 */
public class KittenChangeDatabaseTypeDialog extends JDialog implements IKittenLayoutIssues {
    private KittenProperties kittenProperties;
    private String[][] buttons;
    private JComboBox databaseTypeBox = new JComboBox();

    public KittenChangeDatabaseTypeDialog(KittenProperties kittenProperties) {
        this.kittenProperties = kittenProperties;
        buttons = new String[][] {{"tablePopupChangeDatabaseOk", "tablePopupChangeDatabaseCancel"},
                {kittenProperties.getApplicationProperty("okLabel"),
                        kittenProperties.getApplicationProperty("cancelLabel")}};
    }

    /**
     * Lists the supported database types, the one in use selected, and shows the dialog.
     */
    protected void makePanel(IKittenListen2GuiObject listener) {
        setTitle(kittenProperties.getApplicationProperty("mChangeDatabaseType"));
        Object[] types = new TreeSet(kittenProperties.getSupportedDatabasesProperties().keySet()).toArray();
        for (int i = 0; i < types.length; i++) {
            databaseTypeBox.addItem(types[i]);
        }
        databaseTypeBox.setSelectedItem(kittenProperties.getUsedDatabase());
        databaseTypeBox.setFont(comboBoxFont);
        JPanel buttonPanel = new JPanel();
        for (int i = 0; i < buttons[0].length; i++) {
            JButton button = new JButton(buttons[1][i]);
            button.setActionCommand(buttons[0][i]);
            button.addActionListener(listener);
            button.setFont(buttonNormalFont);
            button.setPreferredSize(buttonNormalDimension);
            buttonPanel.add(button);
        }
        JPanel boxPanel = new JPanel();
        boxPanel.add(databaseTypeBox);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add("Center", boxPanel);
        getContentPane().add("South", buttonPanel);
        pack();
        setLocation(300, 200);
        setVisible(true);
    }

    public String getChosenDatabaseType() {
        return (String) databaseTypeBox.getSelectedItem();
    }
}
