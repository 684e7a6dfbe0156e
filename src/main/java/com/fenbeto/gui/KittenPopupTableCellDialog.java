package com.fenbeto.gui;

import com.fenbeto.IKittenListen2GuiObject;
import com.fenbeto.utilities.KittenProperties;
import java.awt.BorderLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Shows the content of one cell of the result table in a window of its own, editable when the
 * cell is.
 */
public class KittenPopupTableCellDialog extends JDialog implements IKittenLayoutIssues {
    private KittenProperties kittenProperties;
    private String[][] buttons;
    private JTextArea contentArea = new JTextArea();

    public KittenPopupTableCellDialog(KittenProperties kittenProperties) {
        this.kittenProperties = kittenProperties;
        buttons = new String[][] {{"tableTextPopupOk", "tableTextPopupCancel"},
                {kittenProperties.getApplicationProperty("okLabel"),
                        kittenProperties.getApplicationProperty("cancelLabel")}};
    }

    protected void makePanel(IKittenListen2GuiObject listener, Object value, boolean editable) {
        setTitle(kittenProperties.getApplicationProperty("mPopupOpenPanel"));
        contentArea.setText(value == null ? "" : value.toString());
        contentArea.setEditable(editable);
        contentArea.setLineWrap(true);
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
        getContentPane().add("Center", new JScrollPane(contentArea));
        getContentPane().add("South", buttonPanel);
        setSize(Integer.parseInt(kittenProperties.getApplicationProperty("popupFrameWidth")),
                Integer.parseInt(kittenProperties.getApplicationProperty("popupFrameHeight")));
        setLocation(400, 200);
        setVisible(true);
    }

    public String getContents() {
        return contentArea.getText();
    }
}
