package com.fenbeto.gui;

import com.fenbeto.utilities.KittenProperties;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

/**
 * Creates the main Menu and the many Items the user can interact with. The ActionListener handling
 * the items is attached through <code>menuActionListeners()</code>.
 * <br>
 */

public class KittenMenu extends JMenuBar implements ActionListener, IKittenLayoutIssues{

    private KittenProperties kittenProperties;
    private JMenu mFile, mConnection, mActions, mDatabase, mEdit, mAboutAndHelp;
    /**
     * Holds one item per entry of menuItems[0], which has 22 entries. Adding a command without
     * growing this array makes makeMenuItems fail with an ArrayIndexOutOfBoundsException.
     */
    private JMenuItem[] menuItemArray = new JMenuItem[22];

    // an array containing the menu items
    private String[][] menuItems;


    /**
     * Both rows of menuItems are matched by index, so the label at position i belongs to the
     * command at position i. An entry added to one row needs its partner at the same position in
     * the other.
     */
    public KittenMenu(KittenProperties kittenProperties) {
        this.kittenProperties = kittenProperties;

        // array containing entries for the Menu, first line determines the action command, second line the text
        // a "#" in the first line marks a Separator when added to the Menu
        // the digit after the "m" determines which Menu the
        // Item is to be added to                   e.g.: "m1Open" goes to mFile
        menuItems = new String[][]{{"m1Open","m1Save","m1SaveAs","m1Revert","m1Exit","m2Cut",
                                    "m2Copy","m2Paste","m2#SelectAll","m2Clear",
                                    "m3OpenConnection","m3CloseConnection","m4NewTab",
                                    "m4CloseTab", "m4#ImportFile", "m4ExportSelection",
                                    "m3ExecuteStatement","m3Commit","m5About", "m3Rollback",
                                    "m3#ChangeDatabaseType","m4#showUserPrefs"},

                                   {kittenProperties.getApplicationProperty("mOpen"),
                                    kittenProperties.getApplicationProperty("mSave"),
                                    kittenProperties.getApplicationProperty("mSaveAs"),
                                    kittenProperties.getApplicationProperty("mRevert"),
                                    kittenProperties.getApplicationProperty("mExit"),
                                    kittenProperties.getApplicationProperty("mCut"),
                                    kittenProperties.getApplicationProperty("mCopy"),
                                    kittenProperties.getApplicationProperty("mPaste"),
                                    kittenProperties.getApplicationProperty("mSelectAll"),
                                    kittenProperties.getApplicationProperty("mClear"),
                                    kittenProperties.getApplicationProperty("mNewConnection"),
                                    kittenProperties.getApplicationProperty("mCloseConnection"),
                                    kittenProperties.getApplicationProperty("mNewTab"),
                                    kittenProperties.getApplicationProperty("mCloseTab"),
                                    kittenProperties.getApplicationProperty("importFileLabel"),
                                    kittenProperties.getApplicationProperty("exportResultsLabel"),
                                    kittenProperties.getApplicationProperty("mExecuteSQLLabel"),
                                    kittenProperties.getApplicationProperty("KittenCommitLabel"),
                                    kittenProperties.getApplicationProperty("mAbout"),
                                    kittenProperties.getApplicationProperty("KittenRollbackLabel"),
                                    kittenProperties.getApplicationProperty("mChangeDatabaseType"),
                                    kittenProperties.getApplicationProperty("mUserPrefs")
            }};

        // Fills menuItemArray, so menuActionListeners can only be called after construction has
        // finished this step.
        makeMenuItems();
    }


    /**
     * Generates the main menu components.
     */
    protected void makeMenuItems() {
        // Menu titles are looked up by key from the application properties. A menu appears in the
        // bar only if it is added below.
        mFile = new JMenu(kittenProperties.getApplicationProperty("mFile"));
        mActions = new JMenu(kittenProperties.getApplicationProperty("mActions"));
        mDatabase = new JMenu(kittenProperties.getApplicationProperty("mDatabase"));
        mEdit = new JMenu(kittenProperties.getApplicationProperty("mEdit"));
        mAboutAndHelp = new JMenu(kittenProperties.getApplicationProperty("mAbout"));

        mFile.setFont(menuFont);
        mActions.setFont(menuFont);
        mDatabase.setFont(menuFont);
        mEdit.setFont(menuFont);
        mAboutAndHelp.setFont(menuFont);

        // Colors for the main menu items
        setBackground(Color.lightGray);

        /**
         * the order of the menu items is important here, the first menu added is the left most in
         * the tool bar.
         */
        add(mFile);
        add(mEdit);
        add(mDatabase);
        add(mActions);
        add(mAboutAndHelp);

        // Within a menu, items appear in array order rather than grouped. The Database menu
        // therefore reads OpenConnection, CloseConnection, ExecuteStatement, Commit, Rollback,
        // then a separator and ChangeDatabaseType. A command whose second character is not 1 to 5
        // still gets an item but lands in no menu. A command shorter than three characters makes
        // substring throw.
        for (int i = 0; i < menuItems[0].length; i++) {
            menuItemArray[i] = new JMenuItem(menuItems[1][i]);
            menuItemArray[i].setBackground(Color.lightGray);
            menuItemArray[i].setFont(menuFont);

            // determines which menu the Items is to go to via the digit after the "m"
            if (menuItems[0][i].substring(1,2).equals("1")) {

                // checks if a separator is required before the item
                if (menuItems[0][i].substring(2,3).equals("#")) {  // checks for a "#"

                    // The separator goes above the item, so "m4#ImportFile" is split from
                    // CloseTab.
                    mFile.addSeparator();
                }
                mFile.add(menuItemArray[i]);

            } else if (menuItems[0][i].substring(1,2).equals("2")) {

                // checks if a separator is required
                if (menuItems[0][i].substring(2,3).equals("#")) {

                    mEdit.addSeparator();
                }
                mEdit.add(menuItemArray[i]);
            } else if (menuItems[0][i].substring(1,2).equals("3")) {

                // checks if a separator is required
                if (menuItems[0][i].substring(2,3).equals("#")) {

                    mDatabase.addSeparator();
                }
                mDatabase.add(menuItemArray[i]);
            } else if (menuItems[0][i].substring(1,2).equals("4")) {

                // checks if a separator is required
                if (menuItems[0][i].substring(2,3).equals("#")) {

                    mActions.addSeparator();
                }
                mActions.add(menuItemArray[i]);
            } else if (menuItems[0][i].substring(1,2).equals("5")) {

                // checks if a separator is required
                if (menuItems[0][i].substring(2,3).equals("#")) {

                    mAboutAndHelp.addSeparator();
                }
                mAboutAndHelp.add(menuItemArray[i]);
            }
        }
    }


    /**
     * Attaches the ActionListener after the menu items have been generated in makeMenuItems().
     * @param al as ActionListener
     * @see #makeMenuItems
     */
    protected void menuActionListeners(ActionListener al) {
        // The action command is the full string from menuItems[0], including the menu digit and
        // any "#". Listeners must compare against "m4#ImportFile", not "ImportFile". Each call
        // adds al again, so calling this twice delivers every event twice.
        for (int i = 0; i < menuItems[0].length; i++) {

            // set the action command for easy identification
            menuItemArray[i].setActionCommand(menuItems[0][i]);

            menuItemArray[i].addActionListener(al);


            // These checks read the command set just above, so setActionCommand must stay before
            // them.
            if (menuItemArray[i].getActionCommand().equals("m4NewTab")) {

                // set the Accelerator "ctrl N"
                menuItemArray[i].setAccelerator(KeyStroke.getKeyStroke("ctrl N"));
            }

            if (menuItemArray[i].getActionCommand().equals("m4CloseTab")) {

                // set the Accelerator "ctrl W"
                menuItemArray[i].setAccelerator(KeyStroke.getKeyStroke("ctrl W"));
            }

            if (menuItemArray[i].getActionCommand().equals("m1Open")) {

                // set the Accelerator "ctrl O"
                menuItemArray[i].setAccelerator(KeyStroke.getKeyStroke("ctrl O"));
            }

            if (menuItemArray[i].getActionCommand().equals("m1Save")) {

                // set the Accelerator "ctrl S"
                menuItemArray[i].setAccelerator(KeyStroke.getKeyStroke("ctrl S"));
            }

            if (menuItemArray[i].getActionCommand().equals("m1SaveAs")) {

                // set the Accelerator "shift ctrl S"
                menuItemArray[i].setAccelerator(KeyStroke.getKeyStroke("shift ctrl S"));
            }

            if (menuItemArray[i].getActionCommand().equals("m1Exit")) {

                // set the Accelerator "alt F4"
                menuItemArray[i].setAccelerator(KeyStroke.getKeyStroke("alt F4"));
            }

            // The "#" is part of the command, so the comparison must keep it.
            if (menuItemArray[i].getActionCommand().equals("m4#ImportFile")) {

                // set the Accelerator "ctrl I"
                menuItemArray[i].setAccelerator(KeyStroke.getKeyStroke("ctrl I"));
            }

            if (menuItemArray[i].getActionCommand().equals("m4ExportSelection")) {

                // set the Accelerator "ctrl E"
                menuItemArray[i].setAccelerator(KeyStroke.getKeyStroke("ctrl E"));
            }


            if (menuItemArray[i].getActionCommand().equals("m2Cut")) {

                // set the Accelerator "ctrl X"
                menuItemArray[i].setAccelerator(KeyStroke.getKeyStroke("ctrl X"));
            }

            if (menuItemArray[i].getActionCommand().equals("m2Copy")) {

                // set the Accelerator "ctrl C"
                menuItemArray[i].setAccelerator(KeyStroke.getKeyStroke("ctrl C"));
            }

            if (menuItemArray[i].getActionCommand().equals("m2Paste")) {

                // set the Accelerator "ctrl V"
                menuItemArray[i].setAccelerator(KeyStroke.getKeyStroke("ctrl V"));
            }


            if (menuItemArray[i].getActionCommand().equals("m4#showUserPrefs")) {

                // set the Accelerator "ctrl P"
                menuItemArray[i].setAccelerator(KeyStroke.getKeyStroke("ctrl P"));
            }

            if (menuItemArray[i].getActionCommand().equals("m3#ChangeDatabaseType")) {

                // set the Accelerator "ctrl D"
                menuItemArray[i].setAccelerator(KeyStroke.getKeyStroke("ctrl D"));
            }

            if (menuItemArray[i].getActionCommand().equals("m3ExecuteStatement")) {

                // set the Accelerator "F9"
                menuItemArray[i].setAccelerator(KeyStroke.getKeyStroke("F9"));
            }

            if (menuItemArray[i].getActionCommand().equals("m2#SelectAll")) {

                // set the Accelerator "ctrl A"
                menuItemArray[i].setAccelerator(KeyStroke.getKeyStroke("ctrl A"));
            }

            if (menuItemArray[i].getActionCommand().equals("m1Revert")) {

                // set the Accelerator "ctrl R"
                menuItemArray[i].setAccelerator(KeyStroke.getKeyStroke("ctrl R"));
            }
        }
    }


    /**
     * ActionListener, does nothing.
     * @param ae ActionEvent
     */
    public void actionPerformed(ActionEvent ae) {

    }
}
