package com.fenbeto.gui;

import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

/**
 * CellRenderer is used to generate the GUI when the table is displayed.  In this
 * case, the cell renderer displays a cell as a button carrying the given title,
 * or without text when the cell value is null.
 */
public class KittenTableCellButtonRenderer extends JButton implements TableCellRenderer, IKittenLayoutIssues 
{
        private static final long serialVersionUID = 4574006552331219242L;
        private String buttonText;
        public KittenTableCellButtonRenderer(String title) 
        {
                buttonText = title;
                setFont(buttonNormalFont);
                // Opaque is needed so the background colours set for each cell are actually
                // painted.
                setOpaque(true);   
        }
        public Component getTableCellRendererComponent(JTable kittenTable, Object value, boolean isSelected, boolean hasFocus, int row, int column) 
        {
                if (isSelected) 
                {
                        setForeground(kittenTable.getSelectionForeground());
                        setBackground(kittenTable.getSelectionBackground());
                }
                else
                {
                        setForeground(kittenTable.getForeground());
                        setBackground(UIManager.getColor("Button.background"));
                }
                // Every non-null value shows the same title; the cell value itself is never
                // displayed, only whether it is null.
                setText(( value == null ) ?  "" : buttonText);
                // The same button instance paints every cell, so the colours and text are set
                // again on each call.
                return this;
        }
}
