package com.fenbeto.gui;

import javax.swing.JTextPane;

/**
 * Base of the SQL and output text panes.
 */
public abstract class KittenAbstractTextPane extends JTextPane {
}
