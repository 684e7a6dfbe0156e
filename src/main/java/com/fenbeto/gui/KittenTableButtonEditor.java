/*
 * Edits an image cell with a button instead of the check box given to the superclass. Pressing the
 * button ends editing and, when the cell value is an Icon, shows the image in a scrolling message
 * dialog. The stored value is returned unchanged, so editing never alters the cell.
 */
package com.fenbeto.gui;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import javax.swing.DefaultCellEditor;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * The cell editor of image columns: a button that shows the cell's image.
 */
public class KittenTableButtonEditor extends DefaultCellEditor {
    private JButton button = new JButton();
    private Object value;

    public KittenTableButtonEditor(JCheckBox checkBox) {
        super(checkBox);
        button.setOpaque(true);
        button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                // Editing stops before the dialog opens, so the table has left edit mode while the
                // modal dialog is up.
                fireEditingStopped();
                if (value instanceof Icon) {
                    JOptionPane.showMessageDialog(button, new JScrollPane(new JLabel((Icon) value)));
                }
            }
        });
    }

    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected,
            int row, int column) {
        this.value = value;
        // A null cell gets a blank button; any other value, Icon or not, gets the "View image"
        // text.
        button.setText(value == null ? "" : "View image");
        return button;
    }

    public Object getCellEditorValue() {
        return value;
    }
}
