package com.fenbeto.gui;

import com.fenbeto.IKittenListen2GuiObject;
import com.fenbeto.utilities.KittenProperties;
import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Asks for the file to import, the table, the separator and whether to stop at the first error.
 */
public class KittenImportDialog extends JDialog implements IKittenLayoutIssues {
    private KittenProperties kittenProperties;
    private String[][] buttons;
    private JTextField fileNameField = new JTextField(25);
    private JTextField tableNameField = new JTextField(25);
    private JTextField separatorField = new JTextField(";", 3);
    private JCheckBox stopOnErrorCheckBox = new JCheckBox();

    public KittenImportDialog(KittenProperties kittenProperties) {
        this.kittenProperties = kittenProperties;
        buttons = new String[][] {{"okIMPORT", "cancelImport"},
                {kittenProperties.getApplicationProperty("okLabel"),
                        kittenProperties.getApplicationProperty("cancelLabel")}};
    }

    protected void makePanel(IKittenListen2GuiObject listener) {
        setTitle(kittenProperties.getApplicationProperty("importFileLabel"));
        JButton browseButton = new JButton(kittenProperties.getApplicationProperty("browseLabel"));
        browseButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                JFileChooser chooser = new JFileChooser(System.getProperty("user.home"));
                if (chooser.showOpenDialog(KittenImportDialog.this) == JFileChooser.APPROVE_OPTION) {
                    fileNameField.setText(chooser.getSelectedFile().getAbsolutePath());
                }
            }
        });
        JPanel filePanel = new JPanel(new BorderLayout());
        filePanel.add("Center", fileNameField);
        filePanel.add("East", browseButton);
        String[] labels = {"fileLabel", "tableLabel", "separatorLabel", "stopOnErrorLabel"};
        java.awt.Component[] components = {filePanel, tableNameField, separatorField,
                stopOnErrorCheckBox};
        JPanel panel = new JPanel(new GridLayout(labels.length, 2, 4, 4));
        for (int i = 0; i < labels.length; i++) {
            JLabel label = new JLabel(kittenProperties.getApplicationProperty(labels[i]));
            label.setFont(labelFont);
            panel.add(label);
            panel.add(components[i]);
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

    public String getFileName() {
        return fileNameField.getText();
    }

    public String getTableName() {
        return tableNameField.getText();
    }

    public String getSeparationChar() {
        return separatorField.getText();
    }

    public boolean isStopOnError() {
        return stopOnErrorCheckBox.isSelected();
    }
}
