package com.fenbeto.gui;

import com.fenbeto.utilities.KittenProperties;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * A dialog of labelled fields above an OK and a Cancel button, whose action commands the
 * controller handles.
 */
public abstract class KittenAbstractDialog extends JDialog implements IKittenLayoutIssues {
    protected KittenProperties kittenProperties;
    protected JButton[] buttonArray = new JButton[2];
    /** Row 0 holds the action commands of OK and Cancel, row 1 their labels. */
    protected String[][] buttons;

    protected KittenAbstractDialog(KittenProperties kittenProperties, String okCommand,
            String cancelCommand) {
        this.kittenProperties = kittenProperties;
        buttons = new String[][] {{okCommand, cancelCommand},
                {kittenProperties.getApplicationProperty("okLabel"),
                        kittenProperties.getApplicationProperty("cancelLabel")}};
    }

    /**
     * A grid of the labels (application property keys) beside their components.
     */
    protected JPanel makeForm(String[] labelKeys, Component[] components) {
        JPanel panel = new JPanel(new GridLayout(labelKeys.length, 2, 4, 4));
        for (int i = 0; i < labelKeys.length; i++) {
            JLabel label = new JLabel(kittenProperties.getApplicationProperty(labelKeys[i]));
            label.setFont(labelFont);
            panel.add(label);
            panel.add(components[i]);
        }
        return panel;
    }

    /**
     * The field of a file name, with a button beside it that lets the user choose the file,
     * starting in the folder.
     * @param save true: the chooser asks for a file to save to
     */
    protected JPanel makeFilePanel(final JTextField field, final String folder, final boolean save) {
        JButton browseButton = new JButton(kittenProperties.getApplicationProperty("browseLabel"));
        browseButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                JFileChooser chooser = new JFileChooser(folder);
                int answer = save ? chooser.showSaveDialog(KittenAbstractDialog.this)
                        : chooser.showOpenDialog(KittenAbstractDialog.this);
                if (answer == JFileChooser.APPROVE_OPTION) {
                    field.setText(chooser.getSelectedFile().getAbsolutePath());
                }
            }
        });
        JPanel filePanel = new JPanel(new BorderLayout());
        filePanel.add("Center", field);
        filePanel.add("East", browseButton);
        return filePanel;
    }

    /**
     * Puts the center above the OK and Cancel buttons, whose events go to the listener (when not
     * null), and sizes the dialog.
     */
    protected void layoutDialog(String titleKey, Component center, ActionListener listener) {
        setTitle(kittenProperties.getApplicationProperty(titleKey));
        JPanel buttonPanel = new JPanel();
        for (int i = 0; i < buttons[0].length; i++) {
            buttonArray[i] = new JButton(buttons[1][i]);
            buttonArray[i].setActionCommand(buttons[0][i]);
            buttonArray[i].setName(buttons[0][i]);
            buttonArray[i].setFont(buttonNormalFont);
            buttonArray[i].setPreferredSize(buttonNormalDimension);
            if (listener != null) {
                buttonArray[i].addActionListener(listener);
            }
            buttonPanel.add(buttonArray[i]);
        }
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add("Center", center);
        getContentPane().add("South", buttonPanel);
        pack();
        setLocation(300, 200);
    }
}
