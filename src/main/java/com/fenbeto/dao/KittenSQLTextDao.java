package com.fenbeto.dao;

/**
 * Plain holder for the three values given to the constructor. Nothing is checked, so null text is
 * stored and returned as is. Unlike the Observable DAOs, changes notify no one.
 */
public class KittenSQLTextDao implements IKittenSQLTextDao {

    private int initPosition;

    private String selectedText;

    private String allText;

    public KittenSQLTextDao(int initPosition, String selectedText, String allText) {
        this.initPosition = initPosition;
        this.selectedText = selectedText;
        this.allText = allText;
    }

    /**
     * Returns the initPosition.
     *
     * @return int
     */
    public int getInitPosition() {
        return initPosition;
    }

    /**
     * Sets the initPosition.
     *
     * @param initPosition The initPosition to set
     */
    public void setInitPosition(int initPosition) {
        this.initPosition = initPosition;
    }

    /**
     * Returns the selectedText.
     *
     * @return String
     */
    public String getSelectedText() {
        return selectedText;
    }

    /**
     * Sets the selectedText.
     *
     * @param selectedText The selectedText to set
     */
    public void setSelectedText(String selectedText) {
        this.selectedText = selectedText;
    }

    /**
     * Returns the allText.
     *
     * @return String
     */
    public String getAllText() {
        return allText;
    }

    /**
     * Sets the allText.
     *
     * @param allText The allText to set
     */
    public void setAllText(String allText) {
        this.allText = allText;
    }

}
