/*
 * Fields of an interface are implicitly public static final, so each class that implements it uses
 * these fonts and sizes by bare name, as the about dialog does with buttonWideFont.
 */
package com.fenbeto.gui;

import java.awt.Dimension;
import java.awt.Font;

/**
 * The fonts and sizes shared by the panels, menus and dialogs.
 */
public interface IKittenLayoutIssues {
    Font menuFont = new Font("Dialog", Font.PLAIN, 12);
    Font labelFont = new Font("Dialog", Font.PLAIN, 12);
    Font labelExtraSmallFont = new Font("Dialog", Font.PLAIN, 10);
    Font buttonNormalFont = new Font("Dialog", Font.BOLD, 12);
    /**
     * Narrow buttons use a plain 10-point font; normal and wide ones use bold 12-point.
     */
    Font buttonNarrowFont = new Font("Dialog", Font.PLAIN, 10);
    Font buttonWideFont = new Font("Dialog", Font.BOLD, 12);
    Font comboBoxFont = new Font("Dialog", Font.PLAIN, 12);
    Font optionPaneFont = new Font("Dialog", Font.PLAIN, 12);
    Font tabbedPaneFont = new Font("Dialog", Font.BOLD, 12);
    Font treeFont = new Font("Dialog", Font.PLAIN, 12);
    Font occurrencesFont = new Font("Dialog", Font.BOLD, 12);
    /**
     * Sizes in pixels: normal 100 by 25, narrow 110 by 20, wide 160 by 25.
     */
    Dimension buttonNormalDimension = new Dimension(100, 25);
    Dimension buttonNarrowDimension = new Dimension(110, 20);
    Dimension buttonWideDimension = new Dimension(160, 25);
}
