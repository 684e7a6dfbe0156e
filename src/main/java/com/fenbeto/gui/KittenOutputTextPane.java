package com.fenbeto.gui;

import com.fenbeto.dao.KittenOutputTextDao;
import com.fenbeto.utilities.KittenProperties;

import java.awt.Color;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * Processes KittenOutputTextDao updates and displays the text
 * <br>
 *
 */

public class KittenOutputTextPane extends KittenAbstractTextPane implements Observer, IKittenPopup, IKittenLayoutIssues {

    private KittenProperties kittenProperties;
    /**
     * One slot per entry in menuItems, which has three.
     */
    private JMenuItem[] menuItemArray = new JMenuItem[3];

    // an array containing the menu items' text
    private String[][] menuItems;



    public KittenOutputTextPane(KittenProperties kittenProperties) {
        this.kittenProperties = kittenProperties;
        setEditable(false);
        setBackground(Color.orange);


        // array containing entries for the PopupMenu, first line determines the action command, second text
        menuItems = new String[][]{{"m2Copy", "m2#SelectAll", "m2Clear"},
                                   {kittenProperties.getApplicationProperty("mCopy"),
                                    kittenProperties.getApplicationProperty("mSelectAll"),
                                    kittenProperties.getApplicationProperty("mClear")}};

        makePopupMenu();

    }


    public void makePopupMenu() {
        JPopupMenu popup = new JPopupMenu();
        for (int i = 0; i < menuItems[0].length; i++) {
            // Fonts are set only in popupMenuActionListeners, so items keep the default font until
            // that is called.
            menuItemArray[i] = new JMenuItem(menuItems[1][i]);
            menuItemArray[i].setBackground(Color.lightGray);
            popup.add(menuItemArray[i]);
        }

        //listen for mouse events
        MouseListener popupListener = new PopupListener(popup);
        addMouseListener(popupListener);
    }


    protected void popupMenuActionListeners(ActionListener al) {
        for (int i = 0; i < menuItems[0].length; i++) {

            // set the action command for easy identification
            menuItemArray[i].setActionCommand(menuItems[0][i]);

            menuItemArray[i].addActionListener(al);
            menuItemArray[i].setFont(menuFont);
        }
    }


    /**
     * Adds the text from KittenOutputTextDao to KittenOutputTextPane
     * @param observable the observable that called the update method
     * @param object the object containing the KittenOutputTextDao
     */
    public void update(Observable observable, Object object) {
        if (object != null) {
            // Each update replaces the whole text. Any non-null argument is cast, so every
            // notification must carry a KittenOutputTextDao.
            setText(((KittenOutputTextDao) object).getOutputText());

            // scrolling of the text area
            try {
                // Puts the caret before the last character, e.g. 2 for "abc". Empty text gives -1,
                // which throws IllegalArgumentException and is ignored.
                setCaretPosition(getText().length() - 1);
            } catch (java.lang.IllegalArgumentException iae) {
                // sometimes throws exception when setting the caret to end of the text
            }
        }
    }
}
