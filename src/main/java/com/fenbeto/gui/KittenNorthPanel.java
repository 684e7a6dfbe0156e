package com.fenbeto.gui;

import com.fenbeto.dao.IKittenLoginDetailsDao;
import com.fenbeto.dao.KittenLoginDetailsDao;
import com.fenbeto.utilities.KittenProperties;

import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.util.Iterator;
import java.util.Observable;
import java.util.Observer;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;

/**
 * Buttons etc. on the top of the application.
 * <br>
 */

public class KittenNorthPanel extends KittenAbstractPanel implements Observer, IKittenLayoutIssues, IKittenPopup {


    private KittenProperties kittenProperties;

    /** Array of Buttons for this panel */
    private JButton[] buttonArray = new JButton[4];

    // an array containing the buttons text
    private String[][] buttons;

    /**
     * One slot per popup entry in menuItems. Growing menuItems needs this array grown too.
     */
    private JMenuItem[] menuItemArray = new JMenuItem[1];
    private String[][] menuItems;


    private JLabel maxRowsLabel, maxSecsLabel, autoCommitLabel, autoRollbackLabel,
            existingConnectionsLabel;

    private JTextField maxRowsField, maxSecsField;

    private JCheckBox autoCommitCheckBox;

    /**
     * Created with the field, so makePanel, makePopupMenu and update all use this one instance. It
     * is only emptied and refilled, never replaced.
     */
    private JComboBox existingConnectionsBox = new JComboBox();

    private MouseListener popupListener;


    /**
     * Adds Components to this panel, receives it's <code>KittenProperties</code> instance to be able
     * to update itself whenever a change occurs. Changes are reported through an <code>update</code>
     * call.
     * @param kittenProperties
     */
    public KittenNorthPanel(KittenProperties kittenProperties) {
        this.kittenProperties = kittenProperties;
        // pay attention to what <code>KittenProperties<code> has to say
        this.kittenProperties.addObserver(this);

        // array containing entries for Buttons
        buttons = new String[][]{{"m3ExecuteStatement", "m3Commit", "m3Rollback", "connect"},

                                 {kittenProperties.getApplicationProperty("mExecuteSQLLabel"),
                                         kittenProperties.getApplicationProperty("KittenCommitLabel"),
                                         kittenProperties.getApplicationProperty("KittenRollbackLabel"),
                                         kittenProperties.getApplicationProperty("KittenConnectLabel")}};

        // arrays containing entries for the PopupMenu, first line determines the action command, second text
        menuItems = new String[][]{{"mRemoveExistingConnection"},
                                   {kittenProperties.getApplicationProperty(
                                           "mRemoveExistingConnection")}};

        // FlowLayout places components left to right in the order makePanel adds them.
        setLayout(new FlowLayout(FlowLayout.LEFT));
        setBorder(BorderFactory.createEtchedBorder());

        // parses the arrays created above and generates the buttons
        makePanel();

        // the popup menu for this panel
        makePopupMenu();
    }


    /**
     * Creates and adds the components of "this" panel.
     */
    protected void makePanel() {
        // buttons[0] and buttons[1] are matched by index. The index also decides placement below
        // and the mnemonic and tooltip in buttonActionListeners: 0 execute, 1 commit, 2 rollback,
        // 3 connect.
        for (int i = 0; i < buttons[0].length; i++) {
            // creates the Buttons
            buttonArray[i] = new JButton(buttons[1][i]);
        }

        maxRowsLabel = new JLabel(kittenProperties.getApplicationProperty("KittenMaxRowsLabel"));
        maxSecsLabel = new JLabel(kittenProperties.getApplicationProperty("KittenMaxSecsLabel"));
        autoCommitLabel = new JLabel(kittenProperties.getApplicationProperty(
                "KittenAutoCommitLabel"));
        autoRollbackLabel = new JLabel(kittenProperties.getApplicationProperty(
                "KittenAutoRollbackLabel"));
        existingConnectionsLabel = new JLabel(kittenProperties.getApplicationProperty(
                "KittenExistingConnectionLabel"));

        maxRowsLabel.setFont(labelFont);
        maxSecsLabel.setFont(labelFont);
        autoCommitLabel.setFont(labelFont);
        autoRollbackLabel.setFont(labelFont);
        existingConnectionsLabel.setFont(labelFont);

        // check for saved values of maximum number of rows to display and the maximum seconds for
        // query execution (timeout)
        if ((kittenProperties.getUserProperty("maxRows") != null) &&
                !"".equals(kittenProperties.getUserProperty("maxRows"))) {
            // A saved value is used as-is without checking that it is a number, and a missing or
            // empty one falls back to 100. The 3 is the column width, not a limit on the text.
            maxRowsField = new JTextField(kittenProperties.getUserProperty("maxRows"), 3);
        } else {
            maxRowsField = new JTextField("100", 3);
        }

        if ((kittenProperties.getUserProperty("timeOut") != null) &&
                !"".equals(kittenProperties.getUserProperty("timeOut"))) {
            maxSecsField = new JTextField(kittenProperties.getUserProperty("timeOut"), 3);
        } else {
            // Same fallback for the timeout, 30 seconds.
            maxSecsField = new JTextField("30", 3);
        }

        autoCommitCheckBox = new JCheckBox();
        autoCommitCheckBox.setBackground(Color.lightGray);

        add(maxRowsLabel);
        add(maxRowsField);
        add(maxSecsLabel);
        add(maxSecsField);
        add(buttonArray[0]);
        add(autoCommitLabel);
        add(autoCommitCheckBox);
        add(buttonArray[1]);
        add(buttonArray[2]);
        add(existingConnectionsLabel);
        add(existingConnectionsBox);
        // The connect button sits right of the combo box and is shown or hidden together with it.
        add(buttonArray[3]);

        // Added last, so the icon ends up rightmost.
        if (kittenProperties.getKittenIcon() != null) {

            // add the icon to the right of the panel
            this.add(new JLabel(kittenProperties.getKittenIcon()));
        }

        // Renderer for the combo box, shortens long connection strings for display
        existingConnectionsBox.setRenderer(new DefaultListCellRenderer() {

            public Component getListCellRendererComponent(JList list, Object value, int index,
                                                          boolean isSelected, boolean cellHasFocus) {
                super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
                String head = null, tail = null;
                if (value instanceof String) {
                    String v = (String) value;
                    if (v.length() > 20) {
                        head = v.substring(0, v.indexOf("@") + 1);
                        if (v.lastIndexOf(System.getProperty("file.separator")) > 0) {
                            tail = v.substring(
                                    v.lastIndexOf(System.getProperty("file.separator")) + 1);
                        } else {
                            tail = "database";
                        }
                        setText(head + tail);
                    }
                } else {
                    // Reached for null, which the renderer gets when nothing is selected.
                    setText((String) value);
                }
                return this;
            }
        });

        //  Creates the combobox populated with already used connections if any exists
        createConnectionComboBox();

        // background color of the panel
        setBackground(Color.lightGray);

    }


    /**
     * Adds the ActionListener after the Buttons have been generated in <code>makePanel()</code>.
     * @param al ActionListener
     */
    protected void buttonActionListeners(ActionListener al) {

        for (int i = 0; i < buttons[0].length; i++) {

            // set the action command for easy identification
            buttonArray[i].setActionCommand(buttons[0][i]);

            // add the ActionListener passed to this method
            buttonArray[i].addActionListener(al);

            buttonArray[i].setPreferredSize(buttonNormalDimension);
            buttonArray[i].setFont(buttonNormalFont);

            // Mnemonics and tooltips follow the index, so reordering buttons changes which button
            // gets the X, C, R or E mnemonic.
            switch (i) {
                case 0:
                    buttonArray[i].setMnemonic(KeyEvent.VK_X);
                    buttonArray[i].setToolTipText(
                            kittenProperties.getApplicationProperty("toolTipExecute"));
                    break;
                case 1:
                    buttonArray[i].setMnemonic(KeyEvent.VK_C);
                    buttonArray[i].setToolTipText(
                            kittenProperties.getApplicationProperty("toolTipCommit"));
                    break;
                case 2:
                    buttonArray[i].setMnemonic(KeyEvent.VK_R);
                    buttonArray[i].setToolTipText(
                            kittenProperties.getApplicationProperty("toolTipRollback"));
                    break;
                case 3:
                    buttonArray[i].setMnemonic(KeyEvent.VK_E);
                    buttonArray[i].setToolTipText(
                            kittenProperties.getApplicationProperty("toolTipConnectExisting"));
                    break;
            }
        }
    }


    /**
     * Adds the ActionListener after the menu items have been generated in makePopupMenu().
     * @param al ActionListener
     * @see KittenMenu
     */
    protected void popupMenuActionListeners(ActionListener al) {
        for (int i = 0; i < menuItems[0].length; i++) {

            // set the action command for easy identification
            menuItemArray[i].setActionCommand(menuItems[0][i]);

            menuItemArray[i].addActionListener(al);
        }
    }


    /**
     * Adds KeyListener after Buttons have been created
     * @param kl KeyListener
     */
    protected void buttonKeyListeners(KeyListener kl) {
        for (int i = 0; i < buttons[0].length; i++) {

            // The name carries the action command so the key listener can tell the buttons apart.
            buttonArray[i].setName(buttons[0][i]);
            buttonArray[i].addKeyListener(kl);
        }
    }


    /**
     * Returns value of <code>autoCommitCheckBox</code>
     * @return boolean autoCommit value selected by the user
     */
    protected boolean getAutoCommit() {
        return autoCommitCheckBox.isSelected();
    }


    /**
     * Returns the max number of rows to display for query execution (setMaxRows())
     * @return String maxRows
     */
    protected String getMaxRows() {
        if (maxRowsField != null) {
            // Returns the raw text, so callers must parse it and handle non-numeric or empty
            // input.
            return maxRowsField.getText();
        } else {
            return null;
        }
    }


    /**
     * Returns the maximum value for seconds for statement execution time before timeout (setTimeOut)
     * @return String timeOut in seconds
     */
    protected String getMaxSecs() {
        if (maxSecsField != null) {
            return maxSecsField.getText();
        } else {
            return null;
        }
    }


    /**
     * Returns <code>String</code> describing currently selected connection from
     * <code>existingConnectionsBox</code><br>
     * Fo example:<br>
     * jdbc://localhost:1521:mydb@servus<br>
     * @return the selected connection as <code>String</code>
     */
    protected String getSelectedExistingConnection() {
        // returns null if none selected or none exist
        if (existingConnectionsBox != null) {
            // getSelectedItem gives null when the box is empty.
            return (String) existingConnectionsBox.getSelectedItem();
        } else {
            return null;
        }
    }


    /**
     * Creates String from the existingConnections DAO objects of the KittenLoginDetailsDao
     * that match the used database.<br>
     * Result is used as user selection of previous connections.
     */
    private void createConnectionComboBox() {
        // returns the keys
        Iterator i = kittenProperties.getExistingConnections().keySet().iterator();

        boolean addComboBox = false;
        int maxLength = 0;

        // get the keys one by one
        while (i.hasNext()) {

            // the key is used to get the corresponding dao
            String key = (String) i.next();
            // The cast requires every value in the existing connections map to be a
            // KittenLoginDetailsDao.
            IKittenLoginDetailsDao kittenLoginDetailsDao = (KittenLoginDetailsDao) kittenProperties.getExistingConnections().get(
                    key);

            // only put connections with preference database into the combo box for selection
            if (kittenLoginDetailsDao.getDatabaseType().equals(kittenProperties.getUsedDatabase())) {
                if (kittenLoginDetailsDao.getConnectionUrl().length() > maxLength) {

                    // get the length of the longest connection string
                    maxLength = kittenLoginDetailsDao.getConnectionUrl().length();
                }

                // Set once any connection matches the database in use. With none, the box, its
                // label and the connect button are hidden below.
                addComboBox = true;
                // add the connection detail to be viewed in the combo box
                // NOTE: view only lists e.g. jdbc://127.0.0.1:1521:mydb@theUN
                existingConnectionsBox.addItem(kittenLoginDetailsDao.getConnectionUrl());
                existingConnectionsBox.setFont(comboBoxFont);
            }
        }

        // if no connection exists don't add a combo box for selection
        if (addComboBox) {
            existingConnectionsLabel.setVisible(true);
            existingConnectionsBox.setVisible(true);
            buttonArray[3].setVisible(true);
        } else {
            existingConnectionsLabel.setVisible(false);
            existingConnectionsBox.setVisible(false);
            buttonArray[3].setVisible(false);
        }
    }


    /**
     * Implements Observer, used to update this panel with the changes of Observable.
     * @param observable Observable that called this method
     * @param object the object that changed (hopefully <code>KittenProperties<code>)
     */
    public void update(Observable observable, Object object) {
        // Reacts only when the notification carries a KittenProperties; the instanceof test alone
        // already rules out null.
        if ((object != null) && (object instanceof KittenProperties)) {
            this.kittenProperties = (KittenProperties) object;
            Object selectedItem = null;

            // delete the combo box and re-create it
            if (existingConnectionsBox.getSelectedItem() != null) {
                selectedItem = existingConnectionsBox.getSelectedItem();
            }
            // Clearing the box drops its selection, so it is saved first and restored after
            // refilling. If the saved item is no longer listed, setSelectedItem on the
            // non-editable box keeps the default selection.
            existingConnectionsBox.removeAllItems();

            // re-generate from kittenProperties
            createConnectionComboBox();

            // tries to restore the previous selection instead of the default selection
            if (selectedItem != null) {
                existingConnectionsBox.setSelectedItem(selectedItem);
            }
        }
    }


    /**
     * Removes the selected entry from the existing connections combo box and the
     * <code>kittenProperties<code> connections.
     */
    protected void removeExistingConnection() {
        // Removes by the displayed connection URL, so this relies on the map keys being the same
        // strings as the URLs shown in the box.
        kittenProperties.getExistingConnections().remove(getSelectedExistingConnection());
        // Expects an entry to be selected; getSelectedIndex returns -1 when none is.
        existingConnectionsBox.removeItemAt(existingConnectionsBox.getSelectedIndex());

        // hide the combo box and regarding GUI components if combo box empty
        if (existingConnectionsBox.getItemCount() == 0) {
            existingConnectionsLabel.setVisible(false);
            existingConnectionsBox.setVisible(false);
            buttonArray[3].setVisible(false);
        }
    }


    /**
     * getter for maxRowsField
     * @return max value JTextField
     */
    protected JTextField getMaxRowsField() {
        return maxRowsField;
    }


    /**
     * getter for maxSecsField
     * @return max secs value JTextField
     */
    protected JTextField getMaxSecsField() {
        return maxSecsField;
    }


    /**
     * generates popup menu
     * @see javax.swing.JPopupMenu
     */
    public void makePopupMenu() {
        // The popup opens from the combo box only, not from the rest of the panel.
        JPopupMenu popup = new JPopupMenu();
        for (int i = 0; i < menuItems[0].length; i++) {
            menuItemArray[i] = new JMenuItem(menuItems[1][i]);
            menuItemArray[i].setBackground(Color.lightGray);
            menuItemArray[i].setFont(menuFont);

            popup.add(menuItemArray[i]);
        }

        //listen for mouse events to bring up the popup menu
        popupListener = new PopupListener(popup);
        existingConnectionsBox.addMouseListener(popupListener);
    }
}
