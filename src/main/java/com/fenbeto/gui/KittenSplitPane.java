package com.fenbeto.gui;

import com.fenbeto.utilities.KittenProperties;

import java.awt.Component;

import javax.swing.JSplitPane;

/**
 * Split pane used to lay out the regions of a tab.
 */
@SuppressWarnings("serial")
public class KittenSplitPane extends JSplitPane {
	
    private KittenProperties kittenProperties;

    /**
     * The properties are only stored here; createSplitPaneLayout does not read them.
     */
    public KittenSplitPane(KittenProperties kittenProperties) {
    	super();
		this.kittenProperties = kittenProperties;
	}

	/**
     * Lays out the splitPane with two components and a one touch expandable divider.
     * @param orientation              JSplitPane.HORIZONTAL_SPLIT, JSplitPane.VERTICAL_SPLIT
     * @param dividerLocation          for initial placement of splitPane
     * @param resizeWeight             0.0 keep top/left in fixed size, 1.0 keep bottom/right in fixed size, 0.5 share extra space equally
     */
    protected void createSplitPaneLayout(int orientation, Component newLeftComponent, Component newRightComponent, int dividerLocation, double resizeWeight) {
        setDividerLocation(dividerLocation);
        setOrientation(orientation);
        setResizeWeight(resizeWeight);
        // One-touch expandable adds arrow buttons to the divider that collapse either side in one
        // click.
        setOneTouchExpandable(true);
        // With VERTICAL_SPLIT the left component is the top one and the right is the bottom one.
        // This is the pairing that KittenTabbedPane reads back through getTopComponent and
        // getBottomComponent.
        setLeftComponent(newLeftComponent);
        setRightComponent(newRightComponent);
    }
}
