package com.fenbeto.dao;

import java.util.Observable;

/**
 * The text of an output pane. Every change is told to the observers (the output pane).
 */
public class KittenOutputTextDao extends Observable {
    private String outputText;
    /** Hash of the output pane this text belongs to. */
    private int hash;

    public KittenOutputTextDao(String outputText, int hash) {
        this.outputText = outputText;
        this.hash = hash;
    }

    public String getOutputText() {
        return outputText;
    }


    /**
     * Replaces the text and notifies the observers.
     */
    public synchronized void setOutputText(String outputText) {
        this.outputText = outputText;
        setChanged();
        notifyObservers(this);
    }

    /**
     * Adds the text on a new line (when there is text already) and notifies the observers.
     */
    public synchronized void appendOutputText(String text) {
        if (outputText == null || "".equals(outputText)) {
            setOutputText(text);
        } else {
            setOutputText(outputText + "\n" + text);
        }
    }
}
