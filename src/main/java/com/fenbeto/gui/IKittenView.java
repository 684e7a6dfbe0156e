/*
 * Declares what the controller and utilities call on the Swing window, so they work with it only
 * through these methods. Data moves between the window and a KittenDao through fillDaoWithData and
 * initializeGuiFields. The dialog methods pair by name as show (taking the controller as
 * listener), get the entered data, then close or cancel: add rows, cell window, user preferences,
 * database type, export, import and new connection.
 */
package com.fenbeto.gui;

import com.fenbeto.IKittenListen2GuiObject;
import com.fenbeto.dao.IKittenLoginDetailsDao;
import com.fenbeto.dao.KittenDao;
import com.fenbeto.dao.KittenExportResultDao;
import com.fenbeto.dao.KittenImportDao;
import com.fenbeto.dao.KittenUserPrefsDao;
import java.awt.event.WindowListener;
import java.util.Observable;
import javax.swing.JFrame;

/**
 * What the controller and the utilities ask of the Swing side of the application.
 */
public interface IKittenView {
    void initialize(IKittenListen2GuiObject kittenController);

    /**
     * Both hooks take java.util.Observable, the type that KittenResultDao and KittenConnectionDao
     * extend.
     */
    void notifyObservers4Results(Observable observable);

    void transActionStatusObject2Listen2(Observable object);

    void windowListeners(WindowListener windowListener);

    JFrame getParentFrame();

    void fillDaoWithData(KittenDao kittenDao);

    void initializeGuiFields(KittenDao kittenDao);

    boolean isDatabaseUIRunning();

    /**
     * Both take the action's KittenDao, so the window can read the same settings before and after
     * a run.
     */
    void prepareGui4Running(KittenDao kittenDao);

    void resetGuiAfterRunning(KittenDao kittenDao);

    void addDatabaseUI(IKittenListen2GuiObject kittenController);

    void removeDatabaseUI();

    void setAutomaticQuery(String query, IKittenListen2GuiObject kittenController);

    String getSelectedDatabaseDisplayElement();

    void setEmptyDatabaseDisplay();

    void showWaiting4DisplayData();

    void showDisplayDataReady();

    void createNewConnectionDialog();

    void cancelNewConnection();

    IKittenLoginDetailsDao getConnectionDetails();

    void removeExistingConnection();

    void writeOpenFile2Screen(String data);

    String getScreenText2Save2File();

    void setOpenedFile(String path);

    String getOpenedFile();

    void showAddRowsDialog(IKittenListen2GuiObject kittenController, KittenDao kittenDao);

    /**
     * Returns the new rows inside a KittenDao rather than as a table model.
     */
    KittenDao getNewRows();

    void closeSeparateInsertWindow();

    void showCellInSeparateWindow(IKittenListen2GuiObject kittenController);

    void closeSeparateWindowOk();

    void closeSeparateWindow();

    void showSetUserPrefs(IKittenListen2GuiObject kittenController);

    KittenUserPrefsDao getUserPrefs();

    void closeUserPrefsDialog();

    void showChangeDatabaseType(IKittenListen2GuiObject kittenController);

    String getChosenDatabaseType();

    void closeSeparateChangeDatabaseTypeWindow();

    void showExportResultDialog(IKittenListen2GuiObject kittenController);

    KittenExportResultDao getKittenExportResultDao();

    void closeExportResultDialog();

    void showImportDialog(IKittenListen2GuiObject kittenController);

    KittenImportDao getKittenImportDao();

    void closeImportDialog();

    void aboutKitten();

    /**
     * The edit actions take the event source as a plain Object, not a particular component type.
     */
    void cut(Object source);

    void copy(Object source);

    void paste(Object source);

    void selectAll(Object source);

    void clear(Object source);

    void selectAllResults();
}
