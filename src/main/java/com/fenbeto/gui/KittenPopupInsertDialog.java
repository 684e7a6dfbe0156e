/*
 * Builds a modal, resizable dialog in which the user enters new rows for the current result table.
 * makePanel copies the result table model's column names, skipping its first column, into a new
 * one-row DefaultTableModel, and passes that same model to the result DAO through
 * setNewRowsTableModel. The OK and Cancel buttons forward their action and key events to the
 * listener given to makePanel, which tells them apart by the fixed commands in the first row of
 * buttons. The Add Row and Remove Row buttons edit the local model directly. The constructor must
 * run before makePanel, because makePanel reads the buttons table the constructor fills.
 */
package com.fenbeto.gui;

import com.fenbeto.IKittenListen2GuiObject;
import com.fenbeto.dao.KittenDao;
import com.fenbeto.utilities.KittenProperties;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextPane;
import javax.swing.table.DefaultTableModel;

/**
 * This is the dialog to insert new rows<p>
 * 
 */
public class KittenPopupInsertDialog extends JDialog implements IKittenLayoutIssues {
	private static Logger log = Logger.getLogger(KittenPopupInsertDialog.class.getName());
    private KittenProperties kittenProperties;
    /**
     * Holds the OK and Cancel buttons; its length of 2 matches the number of columns in buttons,
     * so adding a button means growing both.
     */
    private JButton[] buttonArray = new JButton[2];
    /**
     * Two parallel rows: row 0 holds fixed action commands and component names, and row 1 holds
     * the localized labels. Index i in both rows describes the same button.
     */
    private String[][] buttons;
    private JButton addRowButton;
    private JButton removeRowButton;
    private JPanel centerPanel = new JPanel();
    private JPanel northPanel = new JPanel();
    private JPanel southPanel = new JPanel();
    private JTable newRowsTable = new JTable();
    private JScrollPane scrollPane;
    private JTextPane contentPane = new JTextPane();
    private DefaultTableModel tableModel;
    private KittenDao kittenDao;
    /** Creates a new instance of KittenPopupInsertDialog */
    public KittenPopupInsertDialog(KittenProperties kittenProperties) {
        this.kittenProperties = kittenProperties;
        // first row holds variables for places to refer to. second row holds variables that are shown on screen!
        buttons = new String[][]{{"tablePopupInsertOk", "tablePopupInsertCancel"}, {kittenProperties.
                getApplicationProperty("okLabel"), kittenProperties.getApplicationProperty("cancelLabel")}};
    }

    /**
     * The buttons are created before the listeners are wired, because buttonActionListeners and
     * buttonKeyListeners index into buttonArray and would hit null slots otherwise. Since the
     * dialog is made modal first, the final setVisible(true) blocks until the dialog is closed.
     */
    protected void makePanel(KittenDao kittenDao, IKittenListen2GuiObject listener) {
        super.setModal(true);
        for (int i = 0; i < buttons[0].length; i++) {
            buttonArray[i] = new JButton(buttons[1][i]);
        }
        this.kittenDao = kittenDao;
        buttonActionListeners(listener);
        buttonKeyListeners(listener);
        setResizable(true);
        newRowsTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        // Leaves out the first column of the result model. A result model with 5 columns gives a
        // new-rows model with 4 columns and one empty row. The code assumes at least one column,
        // because a size of -1 would throw NegativeArraySizeException.
        Object[][] data = new Object[1][kittenDao.getKittenResultDao().getTableModel().getColumnCount() - 1];
        String[] columnNames = new String[kittenDao.getKittenResultDao().getTableModel(
                ).getColumnCount() - 1];
        // Result column i maps to column i - 1 here, so result column 1 becomes column 0 of the
        // new-rows model.
        for (int i = 1; i < kittenDao.getKittenResultDao().getTableModel().getColumnCount(); i++) 
            columnNames[i - 1] = kittenDao.getKittenResultDao().getTableModel().getColumnName(i);
        tableModel = new DefaultTableModel(data, columnNames);
        newRowsTable.setModel(tableModel);
        // Hands the very model shown in newRowsTable to the result DAO, so rows typed into the
        // table are visible through that DAO without any copying.
        kittenDao.getKittenResultDao().setNewRowsTableModel(tableModel);
        // ****** layout
        Container cp = getContentPane();
        cp.setLayout(new BorderLayout());
        setLocation(400, 200);
        setTitle(kittenProperties.getApplicationProperty("insertNewRows"));
        // Width and height are parsed from properties; a missing or non-numeric value makes
        // Integer.parseInt throw NumberFormatException.
        setSize(Integer.parseInt(kittenProperties.getApplicationProperty("popupFrameWidth")), 
                Integer.parseInt(kittenProperties.getApplicationProperty("popupFrameHeight")));
        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());
        scrollPane = new JScrollPane(newRowsTable, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, 
                JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
        northPanel.add(scrollPane);
        panel.add("Center", centerPanel.add(northPanel));
        southPanel.setLayout(new BorderLayout());
        JPanel buttonPanel = new JPanel();
        buttonPanel.add(buttonArray[0]);
        buttonPanel.add(buttonArray[1]);
        addRowButton = new JButton(kittenProperties.getApplicationProperty("addRowLabel"));
        addRowButton.setFont(IKittenLayoutIssues.buttonNormalFont);
        addRowButton.addActionListener(new java.awt.event.ActionListener(){
            public void actionPerformed(java.awt.event.ActionEvent ae) {
                // Each click appends one empty row. Its width is the result model's column count
                // minus one, which matches the model built above as long as the result model keeps
                // its columns.
                tableModel.addRow(new Object[KittenPopupInsertDialog.this.kittenDao.getKittenResultDao().getTableModel(
                        ).getColumnCount() - 1]);
            }
        });
        removeRowButton = new JButton(kittenProperties.getApplicationProperty("removeRowLabel"));
        removeRowButton.setFont(IKittenLayoutIssues.buttonNormalFont);
        removeRowButton.addActionListener(new java.awt.event.ActionListener(){
            public void actionPerformed(java.awt.event.ActionEvent ae) {
                try {
                    // getSelectedRow returns -1 when nothing is selected, and removeRow(-1) throws
                    // ArrayIndexOutOfBoundsException, which the catch below turns into a no-op.
                    // Only the first selected row is removed.
                    tableModel.removeRow(newRowsTable.getSelectedRow());
                } catch (ArrayIndexOutOfBoundsException ex) {
                    // no row selected, nothing to remove
                }
            }
        });
        buttonPanel.add(addRowButton);
        buttonPanel.add(removeRowButton);
        panel.add("South", southPanel.add("West", buttonPanel));
        cp.add(panel);
        setVisible(true);
    }
    
    /**
     * Registers one shared listener on both buttons, and gives them the O and C mnemonics. The
     * listener distinguishes them by action command: "tablePopupInsertOk" or
     * "tablePopupInsertCancel".
     */
    protected void buttonActionListeners(ActionListener al) {
        for (int i = 0; i < buttons[0].length; i++) {
            // use buttons[0][] to set action commands. the [0] gives the first row, fixed values
            buttonArray[i].setActionCommand(buttons[0][i]);
            buttonArray[i].addActionListener(al);
            buttonArray[i].setPreferredSize(IKittenLayoutIssues.buttonNormalDimension);
            buttonArray[i].setFont(IKittenLayoutIssues.buttonNormalFont);
            switch (i){
                case 0 : buttonArray[i].setMnemonic(KeyEvent.VK_O); break;
                case 1 : buttonArray[i].setMnemonic(KeyEvent.VK_C); break;
                default: break;
            }
        }
    }
    
    /**
     * Sets each button's name to the same fixed string as its action command, so a key listener
     * can identify the source component through getName.
     */
    protected void buttonKeyListeners(KeyListener kl) {
        for (int i = 0; i < buttons[0].length; i++) {
            buttonArray[i].setName(buttons[0][i]);
            buttonArray[i].addKeyListener(kl);
        }
    }

    public void actionPerformed(ActionEvent ae) {
    }
    
    public void keyPressed(KeyEvent ke) {
    }
    
    public void keyTyped(KeyEvent ke) {
    }
    
    public void keyReleased(KeyEvent ke) {
    }
    /**
     * Returns the DAO stored by makePanel, which is null until makePanel has run.
     */
    public KittenDao getKittenDao() {
        return kittenDao;
    }
    
}
