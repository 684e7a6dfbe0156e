/*
 * Collects user, password, database, host and port for a new connection, with the database type in
 * use shown as a plain label. The form is laid out once in the constructor. Each time the dialog
 * is shown, the type and the default port are refreshed. getKittenConnectionModel then packs the
 * entered values, the type and a URL built from the type's URL template into one login details
 * object. The caller attaches listeners to the buttons through buttonActionListeners and
 * buttonKeyListeners.
 */
package com.fenbeto.gui;

import com.fenbeto.dao.KittenLoginDetailsDao;
import com.fenbeto.utilities.KittenProperties;
import java.awt.Component;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * Asks for the details of a new connection to a database of the type in use.
 */
public class KittenConnectionDialog extends KittenAbstractDialog {
    private JTextField userField = new JTextField(15);
    private JPasswordField passwordField = new JPasswordField(15);
    private JTextField databaseField = new JTextField(15);
    /**
     * The host field starts as localhost; the port field stays empty until setVisible fills it.
     */
    private JTextField hostField = new JTextField("localhost", 15);
    private JTextField portField = new JTextField(15);
    private JLabel databaseTypeLabel = new JLabel();

    public KittenConnectionDialog(KittenProperties kittenProperties) {
        super(kittenProperties, "dNewConnection", "dCancel");
        // Passes null where the other dialogs pass their listener. This dialog's buttons get their
        // listeners through the two methods below instead.
        layoutDialog("mNewConnection", makeForm(new String[] {"userNameLabel", "passwordLabel",
                "databaseLabel", "hostLabel", "portLabel", "databaseTypeLabel"}, new Component[] {
                userField, passwordField, databaseField, hostField, portField, databaseTypeLabel}),
                null);
        // Makes the first button respond to Enter anywhere in the dialog.
        getRootPane().setDefaultButton(buttonArray[0]);
    }

    protected void buttonActionListeners(ActionListener al) {
        for (int i = 0; i < buttonArray.length; i++) {
            buttonArray[i].addActionListener(al);
        }
    }

    protected void buttonKeyListeners(KeyListener kl) {
        for (int i = 0; i < buttonArray.length; i++) {
            buttonArray[i].addKeyListener(kl);
        }
    }

    /**
     * On opening, shows the database type in use and its default port: the user preference
     * defaultDatabasePort, else the database's own.
     */
    public void setVisible(boolean visible) {
        if (visible) {
            databaseTypeLabel.setText(kittenProperties.getUsedDatabase());
            String port = kittenProperties.getUserProperty("defaultDatabasePort");
            // A missing or empty preference falls back to the port of the type in use, so a blank
            // preference does not leave the field empty.
            if (port == null || "".equals(port)) {
                port = kittenProperties.getUsedDatabaseProperty("databasePort");
            }
            portField.setText(port);
        }
        super.setVisible(visible);
    }

    /**
     * Returns the details entered, for the database type in use.
     */
    public KittenLoginDetailsDao getKittenConnectionModel() {
        // Fills the type's template by plain text replacement of every occurrence of each
        // placeholder. For example, //#HOST:#PORT/#DATABASE with host localhost, port 5432 and
        // database shop gives //localhost:5432/shop.
        String url = kittenProperties.getUsedDatabaseProperty("databaseUrl")
                .replace("#DATABASE", databaseField.getText())
                .replace("#PORT", portField.getText()).replace("#HOST", hostField.getText());
        // All fields are read as typed, untrimmed; the password is turned from its char array into
        // a String.
        return new KittenLoginDetailsDao(userField.getText(),
                new String(passwordField.getPassword()), databaseField.getText(),
                hostField.getText(), portField.getText(), kittenProperties.getUsedDatabase(), url);
    }
}
