/*
 * Shows a cell value in a wrapping text area inside a scroll pane, editable or read-only as the
 * caller asks. Its size comes from popupFrameWidth and popupFrameHeight; getContents returns the
 * text afterwards.
 */
package com.fenbeto.gui;

import com.fenbeto.IKittenListen2GuiObject;
import com.fenbeto.utilities.KittenProperties;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Shows the content of one cell of the result table in a window of its own, editable when the
 * cell is.
 */
public class KittenPopupTableCellDialog extends KittenAbstractDialog {
    private JTextArea contentArea = new JTextArea();

    public KittenPopupTableCellDialog(KittenProperties kittenProperties) {
        super(kittenProperties, "tableTextPopupOk", "tableTextPopupCancel");
    }

    protected void makePanel(IKittenListen2GuiObject listener, Object value, boolean editable) {
        // A null cell shows as empty text, so getContents then returns "" rather than null.
        contentArea.setText(value == null ? "" : value.toString());
        contentArea.setEditable(editable);
        contentArea.setLineWrap(true);
        layoutDialog("mPopupOpenPanel", new JScrollPane(contentArea), listener);
        // Integer.parseInt throws NumberFormatException if either property is missing or not a
        // whole number.
        setSize(Integer.parseInt(kittenProperties.getApplicationProperty("popupFrameWidth")),
                Integer.parseInt(kittenProperties.getApplicationProperty("popupFrameHeight")));
        setVisible(true);
    }

    public String getContents() {
        return contentArea.getText();
    }
}
