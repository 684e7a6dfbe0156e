/*
 * Search bar under the results, holding a case-sensitivity checkbox, an exact-match or regex radio
 * pair, a search text field, one search button and a read-only occurrences count. Callers read the
 * user's choices through getCaseSensitive, getMatchRegex and getSearchString, and attach the
 * button's action and key listeners from outside. As an Observer it accepts KittenDao objects and
 * copies their count and search string into the fields.
 */
package com.fenbeto.gui;

import com.fenbeto.dao.KittenDao;
import com.fenbeto.utilities.KittenProperties;

import java.awt.Color;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Observable;
import java.util.Observer;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * This is the panel in the south of the miskatten application
 *
 */
public class KittenSouthPanel extends KittenAbstractPanel implements Observer, 
IKittenLayoutIssues {
    private KittenProperties kittenProperties;
    /**
     * One slot, matching the single column of buttons.
     */
    private JButton[] buttonArray = new JButton[1];
    /**
     * Row 0 holds the fixed command "searchInResult" and row 1 the localized label.
     */
    private String[][] buttons;
    private JCheckBox caseSensitiveCheckBox;
    private JRadioButton matchRadioButton;
    private JRadioButton regexRadioButton;
    private ButtonGroup searchGroup;
    private JTextField countsField;
    private JTextField searchInResultField;
    private JLabel occurrencesLabel;
    private JLabel caseSensitiveLabel;

    /** Creates a new instance of KittenSouthPanel */
    public KittenSouthPanel(KittenProperties kittenProperties) {
        this.kittenProperties = kittenProperties;
        // first row holds variables for places to refer to. second row holds variables that are shown on screen!
        buttons = new String[][]{{"searchInResult"}, 
        {kittenProperties.getApplicationProperty("KittenSearchInResultLabel")}};
        // The button is built here so that buttonActionListeners and buttonKeyListeners can be
        // called right after construction.
        makePanel();
    }

    protected void makePanel(){
        for (int i = 0; i < buttons[0].length; i++) {
        	buttonArray[i] = new JButton(buttons[1][i]);
        }
        caseSensitiveLabel = new JLabel(kittenProperties.getApplicationProperty("KittencaseSensitiveLabel"));
    	caseSensitiveLabel.setFont(IKittenLayoutIssues.labelFont);
        caseSensitiveCheckBox = new JCheckBox();
        caseSensitiveCheckBox.setBackground(Color.lightGray);
        occurrencesLabel = new JLabel(kittenProperties.getApplicationProperty("KittenOccurrencesLabel"));
    	occurrencesLabel.setFont(IKittenLayoutIssues.labelFont);
        countsField = new JTextField(5);
        countsField.setEditable(false);
        countsField.setFont(IKittenLayoutIssues.occurrencesFont);
        searchInResultField = new JTextField(20);
        // The group keeps the two radio buttons mutually exclusive. Exact match starts selected,
        // so getMatchRegex returns false until the user picks regex.
        searchGroup = new ButtonGroup();
        matchRadioButton = new JRadioButton(kittenProperties.getApplicationProperty("radioExactMatch"), true);
        regexRadioButton = new JRadioButton(kittenProperties.getApplicationProperty(
        "radioRegularExpression"), false);
        matchRadioButton.setBackground(Color.lightGray);
        regexRadioButton.setBackground(Color.lightGray);
        matchRadioButton.setFont(IKittenLayoutIssues.labelFont);
        regexRadioButton.setFont(IKittenLayoutIssues.labelFont);
        searchGroup.add(matchRadioButton);
        searchGroup.add(regexRadioButton);
        // The order of these add calls sets the order of the components in the panel's layout.
        this.add(caseSensitiveLabel);
        this.add(caseSensitiveCheckBox);
        this.add(matchRadioButton);
        this.add(regexRadioButton);
        this.add(searchInResultField);
        this.add(buttonArray[0]);
        this.add(occurrencesLabel);
        this.add(countsField);
        this.setBackground(Color.lightGray);
    }
    
    /**
     * The same listener serves every button and tells them apart by action command. Only index 0
     * gets the T mnemonic and a tooltip.
     */
    protected void buttonActionListeners(ActionListener al) {
        for (int i = 0; i < buttons[0].length; i++) {
            // use buttons[0][] to set action commands. the [0] gives the first row, fixed values
            buttonArray[i].setActionCommand(buttons[0][i]);
            buttonArray[i].addActionListener(al);
            buttonArray[i].setPreferredSize(IKittenLayoutIssues.buttonWideDimension);
            buttonArray[i].setFont(IKittenLayoutIssues.buttonWideFont);
            switch (i){
                case 0 : buttonArray[i].setMnemonic(KeyEvent.VK_T); 
                         buttonArray[i].setToolTipText(kittenProperties.
                         getApplicationProperty("toolTipSearchInResult"));
                         break;
                default: break;
            }
        }
    }
    
    /**
     * Sets each button's name to its action command, so a key listener can identify the source
     * through getName.
     */
    protected void buttonKeyListeners(KeyListener kl) {
        for (int i = 0; i < buttons[0].length; i++) {
            buttonArray[i].setName(buttons[0][i]);
            buttonArray[i].addKeyListener(kl);
        }
    }
    
    /**
     * @return Returns whether the caseSensitiveCheckBox is selected.
     */
    protected boolean getCaseSensitive() {
        return caseSensitiveCheckBox.isSelected();
    }
    /**
     * @return Returns the text of the searchInResultField.
     */
    protected String getSearchString() {
        return searchInResultField.getText();
    }
    /**
     * @return Returns whether the regexRadioButton is selected.
     */
    protected boolean getMatchRegex() {
        // Because the radio buttons are grouped, false here means exact match is selected.
        return regexRadioButton.isSelected();
    }

    /* (non-Javadoc)
     * @see java.util.Observer#update(java.util.Observable, java.lang.Object)
     */
    public void update(Observable observable, Object object) {
        if (object != null && object instanceof KittenDao) {
            KittenDao kittenDao = (KittenDao) object;
            // A count of -1 clears the field instead of showing "-1". Any other value, including
            // 0, is shown, so 12 displays "12".
            if (kittenDao.getCounts() == -1) {
                countsField.setText("");
            } else countsField.setText((new Integer(kittenDao.getCounts())).toString());
            // Replaces whatever the user had typed with the DAO's search string.
            searchInResultField.setText(kittenDao.getSearchString());
        }
    }

    /**
     * @return Returns the searchInResultField.
     */
    protected JTextField getSearchInResultField() {
        // Returns the field itself rather than its text, so changes made through it appear on
        // screen.
        return searchInResultField;
    }

}
