package com.fenbeto.gui;

import com.fenbeto.utilities.KittenProperties;

import java.awt.Component;

import javax.swing.JScrollPane;

/**
 * Scroll pane showing the component given to createScrollPaneLayout
 *
 */
public class KittenScrollPane extends JScrollPane {
    private KittenProperties kittenProperties;
    private Component component;
    
    /** Creates a new instance of KittenScrollPane */
    public KittenScrollPane(KittenProperties kittenProperties) {
        this.kittenProperties = kittenProperties;
    }
    
    /**
     * Shows c in the viewport, replacing any earlier view, and keeps a reference to it.
     */
    public void createScrollPaneLayout(Component c) {
    	this.setViewportView(c);
        this.component = c;
    }
    
}
