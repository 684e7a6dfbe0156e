package com.fenbeto.gui;

import com.fenbeto.dao.KittenLoginDetailsDao;
import com.fenbeto.utilities.KittenProperties;
import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.util.Observable;
import java.util.Observer;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * Asks for the details of a new connection to a database of the type in use.
 */
public class KittenConnectionDialog extends JDialog implements Observer, IKittenLayoutIssues {
    private KittenProperties kittenProperties;
    private JButton[] buttonArray = new JButton[2];
    private String[][] buttons;
    private JTextField userField = new JTextField(15);
    private JPasswordField passwordField = new JPasswordField(15);
    private JTextField databaseField = new JTextField(15);
    private JTextField hostField = new JTextField("localhost", 15);
    private JTextField portField = new JTextField(15);
    private JLabel databaseTypeLabel = new JLabel();

    public KittenConnectionDialog(KittenProperties kittenProperties) {
        this.kittenProperties = kittenProperties;
        this.kittenProperties.addObserver(this);
        buttons = new String[][] {{"dNewConnection", "dCancel"},
                {kittenProperties.getApplicationProperty("okLabel"),
                        kittenProperties.getApplicationProperty("cancelLabel")}};
        makePanel();
    }

    /**
     * Lays out the fields and the buttons; the type and the default port follow the properties.
     */
    protected void makePanel() {
        setTitle(kittenProperties.getApplicationProperty("mNewConnection"));
        JPanel fields = new JPanel(new GridLayout(6, 2, 4, 4));
        String[] labels = {"userNameLabel", "passwordLabel", "databaseLabel", "hostLabel",
                "portLabel", "databaseTypeLabel"};
        java.awt.Component[] components = {userField, passwordField, databaseField, hostField,
                portField, databaseTypeLabel};
        for (int i = 0; i < labels.length; i++) {
            JLabel label = new JLabel(kittenProperties.getApplicationProperty(labels[i]));
            label.setFont(labelFont);
            fields.add(label);
            fields.add(components[i]);
        }
        JPanel buttonPanel = new JPanel();
        for (int i = 0; i < buttons[0].length; i++) {
            buttonArray[i] = new JButton(buttons[1][i]);
            buttonArray[i].setFont(buttonNormalFont);
            buttonArray[i].setPreferredSize(buttonNormalDimension);
            buttonPanel.add(buttonArray[i]);
        }
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add("Center", fields);
        getContentPane().add("South", buttonPanel);
        update(null, kittenProperties);
        pack();
        setLocation(300, 200);
    }

    protected void buttonActionListeners(ActionListener al) {
        for (int i = 0; i < buttons[0].length; i++) {
            buttonArray[i].setActionCommand(buttons[0][i]);
            buttonArray[i].addActionListener(al);
        }
        getRootPane().setDefaultButton(buttonArray[0]);
    }

    protected void buttonKeyListeners(KeyListener kl) {
        for (int i = 0; i < buttons[0].length; i++) {
            buttonArray[i].setName(buttons[0][i]);
            buttonArray[i].addKeyListener(kl);
        }
    }

    /**
     * Shows the database type in use and its default port: the user preference
     * defaultDatabasePort, else the database's own.
     */
    public void update(Observable o, Object object) {
        if (object instanceof KittenProperties) {
            databaseTypeLabel.setText(kittenProperties.getUsedDatabase());
            String port = kittenProperties.getUserProperty("defaultDatabasePort");
            if (port == null || "".equals(port)) {
                port = kittenProperties.getUsedDatabaseProperty("databasePort");
            }
            portField.setText(port);
        }
    }

    /**
     * Returns the details entered, for the database type in use.
     */
    public KittenLoginDetailsDao getKittenConnectionModel() {
        String url = kittenProperties.getUsedDatabaseProperty("databaseUrl")
                .replaceAll("#DATABASE", databaseField.getText())
                .replaceAll("#PORT", portField.getText()).replaceAll("#HOST", hostField.getText());
        return new KittenLoginDetailsDao(userField.getText(),
                new String(passwordField.getPassword()), databaseField.getText(),
                hostField.getText(), portField.getText(), kittenProperties.getUsedDatabase(), url);
    }
}
