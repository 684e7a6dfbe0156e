package com.fenbeto.gui;

import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import javax.swing.JPanel;

/**
 * A panel that builds its own components and hands the events of its buttons to the controller.
 */
public abstract class KittenAbstractPanel extends JPanel {
    protected abstract void makePanel();

    protected abstract void buttonActionListeners(ActionListener al);

    protected abstract void buttonKeyListeners(KeyListener kl);
}
