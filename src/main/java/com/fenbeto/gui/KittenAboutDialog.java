/*
 * Builds a small vertical dialog from application properties: an optional icon, the title in a
 * bold font, a version line and an OK button that disposes it.
 */
package com.fenbeto.gui;

import com.fenbeto.utilities.KittenProperties;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Shows the program's title and version.
 */
public class KittenAboutDialog extends JDialog implements IKittenLayoutIssues {
    public KittenAboutDialog(KittenProperties kittenProperties) {
        setTitle(kittenProperties.getApplicationProperty("mAbout"));
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        panel.setBorder(BorderFactory.createEmptyBorder(10, 20, 10, 20));
        // The icon label is added only when the properties return an icon; otherwise the dialog
        // shows the text lines alone.
        if (kittenProperties.getKittenIcon() != null) {
            panel.add(new JLabel(kittenProperties.getKittenIcon()));
        }
        JLabel title = new JLabel(kittenProperties.getApplicationProperty("frameTitle"));
        title.setFont(buttonWideFont);
        panel.add(title);
        panel.add(new JLabel(kittenProperties.getApplicationProperty("versionLabel") + " "
                + kittenProperties.getVersion()));
        JButton okButton = new JButton(kittenProperties.getApplicationProperty("okLabel"));
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                // OK only disposes the dialog; nothing is handed back to the caller.
                dispose();
            }
        });
        panel.add(okButton);
        getContentPane().add(panel);
        pack();
        // The constructor never calls setVisible, so the caller must show the dialog; it opens at
        // the same fixed screen position as the other dialogs.
        setLocation(300, 200);
    }
}
