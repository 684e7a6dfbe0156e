package com.fenbeto.gui;

import com.fenbeto.IKittenListen2GuiObject;
import com.fenbeto.utilities.KittenProperties;
import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Asks for the file to export the result to and the separator of its values.
 */
public class KittenExportResultDialog extends JDialog implements IKittenLayoutIssues {
    private KittenProperties kittenProperties;
    private String[][] buttons;
    private JTextField exportPathField = new JTextField(25);
    private JTextField separatorField = new JTextField(";", 3);

    public KittenExportResultDialog(KittenProperties kittenProperties) {
        this.kittenProperties = kittenProperties;
        buttons = new String[][] {{"okExportSelection", "cancelExport"},
                {kittenProperties.getApplicationProperty("okLabel"),
                        kittenProperties.getApplicationProperty("cancelLabel")}};
    }

    protected void makePanel(IKittenListen2GuiObject listener) {
        setTitle(kittenProperties.getApplicationProperty("exportResultsLabel"));
        JButton browseButton = new JButton(kittenProperties.getApplicationProperty("browseLabel"));
        browseButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                JFileChooser chooser = new JFileChooser(getExportFolder());
                if (chooser.showSaveDialog(KittenExportResultDialog.this) == JFileChooser.APPROVE_OPTION) {
                    exportPathField.setText(chooser.getSelectedFile().getAbsolutePath());
                }
            }
        });
        JPanel filePanel = new JPanel(new BorderLayout());
        filePanel.add("Center", exportPathField);
        filePanel.add("East", browseButton);
        JPanel panel = new JPanel(new GridLayout(2, 2, 4, 4));
        panel.add(new JLabel(kittenProperties.getApplicationProperty("fileLabel")));
        panel.add(filePanel);
        panel.add(new JLabel(kittenProperties.getApplicationProperty("separatorLabel")));
        panel.add(separatorField);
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
     * The folder the file chooser starts in: the user preference defaultExportPath, else
     * ~/kitten/export.
     */
    protected String getExportFolder() {
        String folder = kittenProperties.getUserProperty("defaultExportPath");
        if (folder == null || "".equals(folder)) {
            folder = System.getProperty("user.home") + File.separator + "kitten" + File.separator + "export";
        }
        return folder;
    }

    public String getExportPath() {
        return exportPathField.getText();
    }

    public String getSeparationChar() {
        return separatorField.getText();
    }
}
