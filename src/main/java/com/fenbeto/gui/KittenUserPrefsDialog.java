package com.fenbeto.gui;

import com.fenbeto.IKittenListen2GuiObject;
import com.fenbeto.dao.KittenUserPrefsDao;
import com.fenbeto.utilities.KittenProperties;
import java.awt.BorderLayout;
import java.awt.GridLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Lets the user set the preferences: sound on start, default export path, max rows, time-out and
 * default port.
 */
public class KittenUserPrefsDialog extends JDialog implements IKittenLayoutIssues {
    private KittenProperties kittenProperties;
    private String[][] buttons;
    private JCheckBox soundCheckBox = new JCheckBox();
    private JTextField exportPathField = new JTextField(20);
    private JTextField maxRowsField = new JTextField(20);
    private JTextField timeOutField = new JTextField(20);
    private JTextField portField = new JTextField(20);

    public KittenUserPrefsDialog(KittenProperties kittenProperties) {
        this.kittenProperties = kittenProperties;
        buttons = new String[][] {{"userPrefsOk", "userPrefsCancel"},
                {kittenProperties.getApplicationProperty("okLabel"),
                        kittenProperties.getApplicationProperty("cancelLabel")}};
    }

    /**
     * Fills the fields with the current preferences and shows the dialog.
     */
    protected void makePanel(IKittenListen2GuiObject listener) {
        setTitle(kittenProperties.getApplicationProperty("mUserPrefs"));
        soundCheckBox.setSelected("true".equals(kittenProperties.getUserProperty("soundOn")));
        String[] keys = {"defaultExportPath", "maxRows", "timeOut", "defaultDatabasePort"};
        JTextField[] fields = {exportPathField, maxRowsField, timeOutField, portField};
        String[] labels = {"soundOnLabel", "defaultExportPathLabel", "KittenMaxRowsLabel",
                "KittenMaxSecsLabel", "portLabel"};
        JPanel panel = new JPanel(new GridLayout(labels.length, 2, 4, 4));
        for (int i = 0; i < labels.length; i++) {
            JLabel label = new JLabel(kittenProperties.getApplicationProperty(labels[i]));
            label.setFont(labelFont);
            panel.add(label);
            if (i == 0) {
                panel.add(soundCheckBox);
            } else {
                fields[i - 1].setText(kittenProperties.getUserProperty(keys[i - 1]));
                panel.add(fields[i - 1]);
            }
        }
        JPanel buttonPanel = new JPanel();
        for (int i = 0; i < buttons[0].length; i++) {
            JButton button = new JButton(buttons[1][i]);
            button.setActionCommand(buttons[0][i]);
            button.addActionListener(listener);
            button.setFont(buttonNormalFont);
            button.setPreferredSize(buttonNormalDimension);
            buttonPanel.add(button);
        }
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add("Center", panel);
        getContentPane().add("South", buttonPanel);
        pack();
        setLocation(300, 200);
        setVisible(true);
    }

    /**
     * Returns the preferences entered.
     */
    public KittenUserPrefsDao getKittenUserPrefsDao() {
        KittenUserPrefsDao kittenUserPrefsDao = new KittenUserPrefsDao();
        kittenUserPrefsDao.setEnableSound(soundCheckBox.isSelected());
        kittenUserPrefsDao.setDefaultExportPath(exportPathField.getText());
        kittenUserPrefsDao.setMaxRows(maxRowsField.getText());
        kittenUserPrefsDao.setTimeOut(timeOutField.getText());
        kittenUserPrefsDao.setDefaultDatabasePort(portField.getText());
        return kittenUserPrefsDao;
    }
}
