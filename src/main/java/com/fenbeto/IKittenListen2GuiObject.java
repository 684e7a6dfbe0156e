package com.fenbeto;

import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;

/**
 * SQL Kitten listen to GUI objects interface.
 */
public interface IKittenListen2GuiObject extends ActionListener, KeyListener, DropTargetListener { }
