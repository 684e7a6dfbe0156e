package com.fenbeto.gui;

import com.fenbeto.IKittenListen2GuiObject;
import com.fenbeto.dao.IKittenLoginDetailsDao;
import com.fenbeto.dao.KittenDao;
import com.fenbeto.dao.KittenDropSQLTextDao;
import com.fenbeto.dao.KittenExportResultDao;
import com.fenbeto.dao.KittenImportDao;
import com.fenbeto.dao.KittenOutputTextDao;
import com.fenbeto.dao.KittenResultDao;
import com.fenbeto.dao.KittenSQLTextDao;
import com.fenbeto.dao.KittenTreeDao;
import com.fenbeto.dao.KittenUserPrefsDao;
import com.fenbeto.dao.KittenViewDao;
import com.fenbeto.model.KittenDefaultTreeModel;
import com.fenbeto.utilities.KittenProperties;
import com.fenbeto.utilities.KittenUtilities;

import java.awt.Color;
import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.WindowListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.util.Observable;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.text.JTextComponent;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Swing side of the application: forwards calls from the controller to the KittenFrame and its
 * panes, and tracks the active component for edit menu actions.
 */
public class KittenView implements IKittenView, IKittenLayoutIssues
{

    // Fields

    private KittenProperties       kittenProperties;
    private KittenFrame            kittenFrame;
    private KittenDao              kittenDao;

    private KeyboardFocusManager  focusManager = KeyboardFocusManager.getCurrentKeyboardFocusManager();
    /**
     * The system clipboard is shared with other applications, so copied text stays available after
     * this program exits.
     */
    private Clipboard             clipBoard = Toolkit.getDefaultToolkit().getSystemClipboard();
    /**
     * Set by the focus listener and by popup menu invocations, read by clear, cut, copy, selectAll
     * and paste. Stays null until the first focus change or popup action, and those methods then
     * do nothing.
     */
    private Component             activeComponent;     //used for menuActions
    
    // Constructor

    /**
     * Constructor
     * 
     * @param kittenProperties
     * @param kittenFrame
     */
    public KittenView(KittenProperties kittenProperties, KittenFrame kittenFrame)
    {
        this.kittenProperties = kittenProperties;
        this.kittenFrame = kittenFrame;
        // The main layout is built here so that the panes, menus and dialogs already exist when
        // initialize attaches listeners to them.
        this.kittenFrame.createMainLayout();
    }

    // Initializing IKittenView

    /* (non-Javadoc)
     * @see com.fenbeto.gui.IKittenView#initialize(com.fenbeto.IKittenListen2GuiObject)
     */
    public void initialize(IKittenListen2GuiObject kittenController)
    {
        // Set Controller as ActionListener
        menuActionListeners(kittenController);
        popupMenuActionListeners(kittenController);
        buttonActionListeners(kittenController);
        buttonKeyListeners(kittenController);
        dropTargetListeners(kittenController);

        // define fonts
        UIManager.put("OptionPane.font", optionPaneFont);
        // UIManager defaults reach only components created or updated after these calls, such as
        // later option panes and dialogs.
        UIManager.put("OptionPane.messageFont", optionPaneFont);
        UIManager.put("OptionPane.buttonFont", buttonNormalFont);
        UIManager.put("Button.font", buttonNormalFont);
        UIManager.put("ComboBox.font", comboBoxFont);
        UIManager.put("Label.font", labelFont);
        UIManager.put("List.font", labelFont);
        
        // Each call registers another listener on the shared focus manager, so initialize is meant
        // to run once.
        setFocusManager();
        
        // The focus listener is already registered at this point, so the SQL pane is given the
        // active border as soon as it gains focus.
        this.kittenFrame.getKittenTabbedPane().getKittenSQLTextPane().requestFocus();
    }    

    /* (non-Javadoc)
     * @see com.fenbeto.gui.IKittenView#notifyObservers4Results(java.util.Observable)
     */
    public void notifyObservers4Results(Observable observable)
    {
        // java.util.Observable ignores an observer that is already registered, so repeated calls
        // with the same panel add it only once.
        observable.addObserver(this.kittenFrame.getKittenTabbedPane().getKittenInnerTablePanel());
    }


    /**
     * Returns the KittenFrame object.
     * 
     * @return KittenFrame object
     */
    protected KittenFrame getKittenFrame()
    {
        return kittenFrame;
    }

    // Methods for listeners
    /**
     * Adds actionListener to menuItems in underlying view
     * 
     * @param kittenController
     */
    protected void menuActionListeners(IKittenListen2GuiObject kittenController)
    {
        this.kittenFrame.getKittenMenu().menuActionListeners(kittenController);
    }

    /**
     * Adds dropTargetListener to DragSQLTextPane in underlying view
     * 
     * @param kittenController
     */
    protected void dropTargetListeners(IKittenListen2GuiObject kittenController)
    {
        this.kittenFrame.getKittenTabbedPane().getKittenSQLTextPane().dropTargetListeners(kittenController);
    }

    /**
     * Adds actionListener to popupMenuItems in underlying view
     * 
     * @param kittenController
     */
    protected void popupMenuActionListeners(IKittenListen2GuiObject kittenController)
    {
        this.kittenFrame.getKittenNorthPanel().popupMenuActionListeners(kittenController);
        this.kittenFrame.getKittenTabbedPane().getKittenSQLTextPane().popupMenuActionListeners(kittenController);
        this.kittenFrame.getKittenTabbedPane().getKittenOutputTextPane().popupMenuActionListeners(kittenController);
        this.kittenFrame.getKittenTabbedPane().getKittenTable().popupMenuActionListeners(kittenController);
        // The database tree is optional in the layout, so every use of it is guarded against null.
        if (this.kittenFrame.getKittenTree() != null)
        {
            this.kittenFrame.getKittenTree().popupMenuActionListeners(kittenController);
        }
    }

    /**
     * Adds actionListener to buttons in underlying view
     * 
     * @param kittenController
     */
    protected void buttonActionListeners(IKittenListen2GuiObject kittenController)
    {
        this.kittenFrame.getKittenNorthPanel().buttonActionListeners(kittenController);
        this.kittenFrame.getKittenSouthPanel().buttonActionListeners(kittenController);
        this.kittenFrame.getKittenConnectionDialog().buttonActionListeners(kittenController);
        this.kittenFrame.getKittenTabbedPane().getKittenInnerTablePanel().buttonActionListeners(kittenController);
    }

    // GuiFields methods

    /**
     * Gets the selected item in the databasedisplay.
     * 
     * @return Selected item in displayed database
     */
    public String getSelectedDatabaseDisplayElement()
    {
        // Returns null when the layout has no database tree.
        if (this.kittenFrame.getKittenTree() != null)
        {
            return KittenUtilities.getSelectedDataHolderPath((KittenDefaultTreeModel) this.kittenFrame.getKittenTree().getModel(), this.kittenFrame
                    .getKittenTree().getSelectionPath(), false);
        }
        return null;
    }

    /**
     * Adds a database UI and sends the query as automatic query into SQL panel
     * @param query sqlQuery
     */
    public void setAutomaticQuery(String query, IKittenListen2GuiObject kittenController) 
    {
        // The tab is added first so that the query is written to the SQL pane returned once the
        // new tab exists.
        this.addDatabaseUI(kittenController);
        this.kittenFrame.getKittenTabbedPane().getKittenSQLTextPane().setText(query);
    }
    
    /**
     * Shows the addRows dialog where you can insert new rows into the database-table.
     */

    public void showAddRowsDialog(IKittenListen2GuiObject kittenController, KittenDao kittenDao)
    {
        this.kittenFrame.showAddRowsDialog(kittenController, kittenDao);
    }
    
    /**
     * If no database is displayed in databaseDisplay the probably should be emptied
     */
    public void setEmptyDatabaseDisplay()
    {
        if (this.kittenFrame.getKittenTree() != null)
        {
            // The old model is replaced by an empty one whose root node is labelled with the
            // "rootNode" property.
            this.kittenFrame.getKittenTree().setModel(
                    new KittenDefaultTreeModel(this.kittenProperties, new DefaultMutableTreeNode(this.kittenProperties
                            .getApplicationProperty("rootNode"))));
        }
    }

    // Functions for ConnectionDialog

    /**
     * Creates Dialog for creating new connection to a database
     */
    public void createNewConnectionDialog()
    {
        this.kittenFrame.getKittenConnectionDialog().setVisible(true);
    }

    /**
     * Cancels createNew connection
     */
    public void cancelNewConnection()
    {
        this.kittenFrame.getKittenConnectionDialog().dispose();
    }

    // ChangeGUI
    
    /**
     * Change the view: after new connection is made add databaseViewPanel
     */
    public void addDatabaseUI(IKittenListen2GuiObject kittenController)
    {
        this.kittenFrame.getKittenTabbedPane().addTab();
        // The components of the new tab need the same listeners that initialize gave the first
        // tab.
        kittenFrame.getKittenTabbedPane().getKittenInnerTablePanel().buttonActionListeners(kittenController);
        kittenFrame.getKittenTabbedPane().getKittenInnerTablePanel().buttonKeyListeners(kittenController);
        kittenFrame.getKittenTabbedPane().getKittenSQLTextPane().dropTargetListeners(kittenController);
        // This rewires the popup menus of all panes that popupMenuActionListeners covers, not only
        // the new tab.
        popupMenuActionListeners(kittenController);
    }

    /**
     * Change the view: after closing a connection remove databaseViewPanel
     */
    public void removeDatabaseUI()
    {
        this.kittenFrame.getKittenTabbedPane().removeTab();
    }

    // Methods for Listeners
    /**
     * Adds keyListener to buttons in underlying view
     * 
     * @param kittenController
     */
    protected void buttonKeyListeners(IKittenListen2GuiObject kittenController)
    {
        this.kittenFrame.getKittenNorthPanel().buttonKeyListeners(kittenController);
        this.kittenFrame.getKittenSouthPanel().buttonKeyListeners(kittenController);
        this.kittenFrame.getKittenConnectionDialog().buttonKeyListeners(kittenController);
        this.kittenFrame.getKittenTabbedPane().getKittenInnerTablePanel().buttonKeyListeners(kittenController);
    }
    
    /**
     * Passes windowListener to underlaying kittenFrame
     * 
     * @param windowListener
     */
    public void windowListeners(WindowListener windowListener)
    {
        this.kittenFrame.windowListeners(windowListener);
    }

    // Connection details
    /**
     * Retrieves all details for createNewConnection
     * 
     * @return KittenConnectionModel containing input for createNewConnection
     */
    public IKittenLoginDetailsDao getConnectionDetails()
    {
        // The dialog is disposed before its model is read. Disposing releases the window but keeps
        // the Java object, so the entered details are still available.
        this.kittenFrame.getKittenConnectionDialog().dispose();
        return this.kittenFrame.getKittenConnectionDialog().getKittenConnectionModel();
    }

    // Functions for DialogBoxes
    /**
     * Gets JFrame where dialogs can be shown in
     * 
     * @return JFrame
     */
    public JFrame getParentFrame()
    {
        return this.kittenFrame;
    }

    // SQL TextArea
    /**
     * Write readFile to SQLTextArea
     * @param data file bytes in a string
     */
    public void writeOpenFile2Screen(String data)
    {
        this.kittenFrame.getKittenTabbedPane().getKittenSQLTextPane().setText(data);
    }
    
    /**
     * Gets text in SQLTextArea and returns it for writing to disk
     * @return text in SQLTextArea
     */
    public String getScreenText2Save2File()
    {
        return this.kittenFrame.getKittenTabbedPane().getKittenSQLTextPane().getText();
    }

    // KittenTable methods
    /**
     * Shows a cells content in a separate window
     */
    public void showCellInSeparateWindow(IKittenListen2GuiObject kittenController)
    {
        this.kittenFrame.getKittenTabbedPane().getKittenTable().showCellInSeparateWindow(kittenController);
    }

    /**
     * Closes the current window where an individual cell's data can be changed
     * in.
     */
    public void closeSeparateWindowOk()
    {
        this.kittenFrame.getKittenTabbedPane().getKittenTable().closeSeparateWindowOk();
    }

    /**
     * Closes the current window where an individual cell's data can be changed
     * in.
     */
    public void closeSeparateWindow()
    {
        this.kittenFrame.getKittenTabbedPane().getKittenTable().closeSeparateWindowNoUpdate();
    }
    
    /**
     * Closes the current insert window.
     */
    public void closeSeparateInsertWindow()
    {
        this.kittenFrame.closeInsertDialog();
    }
    
    // UserPrefs methods

    /**
     * Shows the dialog for changing Preferences.
     * 
     * @param kittenController
     */
    public void showSetUserPrefs(IKittenListen2GuiObject kittenController) 
    {
        this.kittenFrame.showSetUserPrefsDialog(kittenController);
    }
    
    /**
     * Gets the Prefs chosen in SetUserPrefsDialog
     * @return
     */
    public KittenUserPrefsDao getUserPrefs()
    {
        return this.kittenFrame.getUserPrefs();
    }
    
    /**
     * closes Set user Preferences Dialog
     */
    public void closeUserPrefsDialog()
    {
        this.kittenFrame.closeUserPrefsDialog();
    }
    
    // Observer implementation to watch running transaction
    /**
     * Adds the inner table panel as observer to the given object
     * 
     * @param object
     */
    public void transActionStatusObject2Listen2(Observable object)
    {
        // Same registration as notifyObservers4Results: the inner table panel follows the given
        // object.
        object.addObserver(this.kittenFrame.getKittenTabbedPane().getKittenInnerTablePanel());
    }
    
    public void removeExistingConnection()
    {
        this.kittenFrame.getKittenNorthPanel().removeExistingConnection();
    }
    
    // Opened SQL File
    public void setOpenedFile(String path)
    {
        this.kittenFrame.getKittenTabbedPane().getKittenInnerSQLTextPanel().setFilePath(path);
        // add listener for documentChanges
        this.kittenFrame.getKittenTabbedPane().getKittenSQLTextPane().addDocumentListener();
        // Adding the listener first and then setting the pane's text to its own content fires
        // document events, so the listener runs once before the flag is reset below; the reset
        // keeps a freshly opened file marked as unchanged.
        this.kittenFrame.getKittenTabbedPane().getKittenSQLTextPane().setText(this.kittenFrame.getKittenTabbedPane().getKittenSQLTextPane().getText());
        
        // At this point the text has not changed yet
        this.kittenFrame.getKittenTabbedPane().getKittenSQLTextPane().getResponse2SQLTextChanged().setTextChanged(false);
    }
    
    /**
     * Returns the path last set by setOpenedFile for the current SQL panel.
     */
    public String getOpenedFile()
    {
        return this.kittenFrame.getKittenTabbedPane().getKittenInnerSQLTextPanel().getFilePath();
    }
    
    /**
     * Fill the KittenDao object with relevant data from GUI fields.
     */
    public void fillDaoWithData(KittenDao kittenDao) 
    {
        // Add message views as observer to KittenDao
        kittenDao.addObserver(this.kittenFrame.getKittenSouthPanel());
        
        // Selected mode
         kittenDao.setAutoCommit(this.kittenFrame.getKittenNorthPanel().getAutoCommit());
         kittenDao.setMaxRows(this.kittenFrame.getKittenNorthPanel().getMaxRows());
         kittenDao.setMaxSecs(this.kittenFrame.getKittenNorthPanel().getMaxSecs());
         kittenDao.setSelectedExistingConnection(this.kittenFrame.getKittenNorthPanel().getSelectedExistingConnection());
         
         // Search field
         kittenDao.setCaseSensitive(this.kittenFrame.getKittenSouthPanel().getCaseSensitive());
         kittenDao.setSearchString(this.kittenFrame.getKittenSouthPanel().getSearchString());
         kittenDao.setMatchRegex(this.kittenFrame.getKittenSouthPanel().getMatchRegex());
         
         // View dao
         KittenViewDao kittenViewDao = new KittenViewDao( this.kittenFrame.getKittenTabbedPane().getSelectedIndex(),
                 this.kittenFrame.getKittenTabbedPane().getTitleAt(this.kittenFrame.getKittenTabbedPane().getSelectedIndex()),
                 new StringBuffer().append(
                 this.kittenFrame.getKittenTabbedPane().getTitleAt(this.kittenFrame.getKittenTabbedPane().getSelectedIndex()).trim()).append(this.kittenProperties.getApplicationProperty("runningTab")).toString());
         kittenViewDao.addObserver(this.kittenFrame.getKittenTabbedPane());
         kittenDao.setKittenViewDao(kittenViewDao);
          
         // SQL text pane dao
         kittenDao.setKittenSQLTextDao(new KittenSQLTextDao(this.kittenFrame.getKittenTabbedPane().getKittenSQLTextPane().getInitPosition(),
                 this.kittenFrame.getKittenTabbedPane().getKittenSQLTextPane().getSelectedText(),
                 this.kittenFrame.getKittenTabbedPane().getKittenSQLTextPane().getText()));
         
         // Output text pane dao
         KittenOutputTextDao kittenOutputTextDao = new KittenOutputTextDao(this.kittenFrame.getKittenTabbedPane().getKittenOutputTextPane().getText(),
                 this.kittenFrame.getKittenTabbedPane().getKittenOutputTextPane().hashCode());
         kittenOutputTextDao.addObserver(this.kittenFrame.getKittenTabbedPane().getKittenOutputTextPane());
         kittenDao.setKittenOutputTextDao(kittenOutputTextDao);
                  
         // Result table dao
         KittenResultDao kittenResultDao = new KittenResultDao(this.kittenFrame.getKittenTabbedPane().getKittenTable().getTableModel(), 
                 this.kittenFrame.getKittenTabbedPane().getKittenTable().hashCode(),
                 this.kittenFrame.getKittenTabbedPane().getKittenTable().getColumnModel(), true,
                 this.kittenFrame.getKittenTabbedPane().getKittenTable().getSelectedRows(),
                 this.kittenFrame.getKittenTabbedPane().getKittenTable().getTableModel() == null ? null : this.kittenFrame.getKittenTabbedPane().getKittenTable().getTableModel().getResultSet());
         kittenResultDao.addObserver(this.kittenFrame.getKittenTabbedPane().getKittenTable());
         kittenResultDao.addObserver(this.kittenFrame.getKittenTabbedPane().getKittenInnerTablePanel());
         kittenDao.setKittenResultDao(kittenResultDao);
         
         // The tree, the drop dao and the drop statement options are filled only when the layout
         // has a database tree. Without one these setters are not called, so kittenDao keeps
         // whatever it held before.
         if (this.kittenFrame.getKittenTree() != null)
         {
             KittenDropSQLTextDao kittenDropSQLTextDao = new KittenDropSQLTextDao();
             kittenDropSQLTextDao.addObserver(this.kittenFrame.getKittenTabbedPane().getKittenSQLTextPane());
             
             kittenDao.setKittenDropSQLTextDao(kittenDropSQLTextDao);
             // if tree != null
             KittenTreeDao kittenTreeDao = new KittenTreeDao(this.kittenFrame.getKittenTree().getModel());
             kittenDao.setKittenTreeDao(kittenTreeDao);
             kittenTreeDao.addObserver(this.kittenFrame.getKittenTree());
             
             // Also set the dropText radiobutton settings
             kittenDao.setDropStatementSelect(this.kittenFrame.getKittenInnerTreePanel().isDropStatementSelect());
             kittenDao.setDropStatementInsert(this.kittenFrame.getKittenInnerTreePanel().isDropStatementInsert());
             kittenDao.setDropStatementUpdate(this.kittenFrame.getKittenInnerTreePanel().isDropStatementUpdate());
             kittenDao.setDropStatementDelete(this.kittenFrame.getKittenInnerTreePanel().isDropStatementDelete());
             kittenDao.setDropStatementOnlyDataholder(this.kittenFrame.getKittenInnerTreePanel().isDropStatementOnlyDataholder());
             kittenDao.setDropStatementIncludeWhere(this.kittenFrame.getKittenInnerTreePanel().isDropStatementIncludeWhere());
         }
    }

    /**
     * Initialize or reset values from the gui-fields that are relevant for the running SQL statement.
     */
    public void initializeGuiFields(KittenDao kittenDao) 
    {
        // Counts and search string are reset before every run, so results from the previous
        // statement do not carry over.
        kittenDao.setCounts(-1);
        kittenDao.setSearchString(""); //because when a new query is done, do not search yet for previous search string
        // Set focus on SQLTextArea for editing
        this.kittenFrame.getKittenTabbedPane().getKittenSQLTextPane().requestFocus();
    }
    
    /**
     * Checks if a statement is running in the current tab.
     */
    public boolean isDatabaseUIRunning()
    {
        // The test is greater than zero rather than at least zero, so a title that starts with the
        // running marker does not count as running. Titles made by fillDaoWithData always carry
        // the trimmed tab title in front of the marker.
        if (this.kittenFrame.getKittenTabbedPane().getTitle().indexOf(this.kittenProperties.getApplicationProperty("runningTab")) > 0)
        {
            return true;
        }
        return false;
    }
    
    /**
     * Returns the rows to be inserted.
     */
    public KittenDao getNewRows()
    {
        return this.kittenFrame.getNewRows();
    }
    
    // /// Methods for before and after running the selected statement
    public void prepareGui4Running(KittenDao kittenDao)
    {
        // This must be matched by resetGuiAfterRunning, which swaps the titles back; otherwise the
        // tab keeps the running marker and isDatabaseUIRunning keeps returning true.
        initializeGuiFields(kittenDao);
        // Adapt the title system. While running the statement the running title is shown
        kittenDao.getKittenViewDao().setSearchReplaceTitle(kittenDao.getKittenViewDao().getRestTitle(), kittenDao.getKittenViewDao().getRunningTitle());
    }
    
    /**
     * Actions after running the selected statement have ended
     * @param kittenDao
     */
    public void resetGuiAfterRunning(KittenDao kittenDao)
    {
        // Set focus on SQLTextArea for editing
        this.kittenFrame.getKittenTabbedPane().getKittenSQLTextPane().requestFocus();
        
        // Adapt the title system after running: restore the title used before running
        kittenDao.getKittenViewDao().setSearchReplaceTitle(kittenDao.getKittenViewDao().getRunningTitle(), kittenDao.getKittenViewDao().getRestTitle());
    }
    
    /**
     * Shows the dialog for changing the database type
     */
    public void showChangeDatabaseType(IKittenListen2GuiObject kittenController)
    {
        this.kittenFrame.showChangeDatabaseTypeDialog(kittenController);
    }
    
    /**
     * Closes the separate dialog where you can change the database type
     */
    public void closeSeparateChangeDatabaseTypeWindow()
    {
        this.kittenFrame.closeSeparateChangeDatabaseTypeWindow();
    }
    
    /**
     * Clears actual view of SQLTextPane or OutputTextPane
     */
    public void clear(Object source) 
    {
        resetActiveComponent4MenuAction(source);
        
        // Only the SQL and output panes can be cleared; any other active component is ignored.
        if (this.activeComponent instanceof KittenSQLTextPane) 
        {
            this.kittenFrame.getKittenTabbedPane().getKittenSQLTextPane().setText("");
        }
        else if (this.activeComponent instanceof KittenOutputTextPane) 
        {
            this.kittenFrame.getKittenTabbedPane().getKittenOutputTextPane().setText("");
        }
    }
    
    /**
     * Cut activeComponent if it is a TextComponent
     */
    public void cut(Object source)
    {
        resetActiveComponent4MenuAction(source);
                
        // Only the SQL pane and plain text fields support cut; the output pane, tree and table are
        // left unchanged.
        if (this.activeComponent instanceof KittenSQLTextPane) 
        {
            this.kittenFrame.getKittenTabbedPane().getKittenSQLTextPane().cut();
        }
        else if (this.activeComponent instanceof JTextField) 
        {
            ((JTextField)activeComponent).cut();
        }
        
    }
    
    /**
     * Copy selected text from SQLTextPane or table to system clipboard
     */
    public void copy(Object source) 
    {
        resetActiveComponent4MenuAction(source);
        
        if (activeComponent != null)
        {
            // Where have we been copying from?
            StringSelection contents = null;
            // A table selection is copied as the text of getSelection, put on the system clipboard
            // without an owner. Nothing is copied when there is no selection.
            if (this.activeComponent instanceof KittenTable)
            {
                if (this.kittenFrame.getKittenTabbedPane().getKittenTable().getSelection() != null)
                {
                    contents = new StringSelection(this.kittenFrame.getKittenTabbedPane().getKittenTable().getSelection().toString());
                }
                if (contents != null)
                {
                    this.clipBoard.setContents(contents, null);
                }
            }
            else if (this.activeComponent instanceof KittenSQLTextPane)
            {
                this.kittenFrame.getKittenTabbedPane().getKittenSQLTextPane().copy();
            }
            else if (this.activeComponent instanceof KittenOutputTextPane)
            {
                this.kittenFrame.getKittenTabbedPane().getKittenOutputTextPane().copy();
            }
            else if (this.activeComponent instanceof JTextField)
            {
                ((JTextField)activeComponent).copy();
            }
        }
    }
    
    /**
     * Select activeComponent if it is a TextComponent
     */
    public void selectAll(Object source)
    {
        resetActiveComponent4MenuAction(source);
        if (this.activeComponent instanceof KittenSQLTextPane) 
        {
            this.kittenFrame.getKittenTabbedPane().getKittenSQLTextPane().selectAll();
        }
        else if (this.activeComponent instanceof KittenOutputTextPane) 
        {
            this.kittenFrame.getKittenTabbedPane().getKittenOutputTextPane().selectAll();
        }
        else if (this.activeComponent instanceof JTextField) 
        {
            ((JTextField)activeComponent).selectAll();
        }
        else if (this.activeComponent instanceof KittenTable)
        {
            // All rows are selected only when the table has a model.
            if (this.kittenFrame.getKittenTabbedPane().getKittenTable().getModel() != null)
            {
                selectAllResults();
            }
        }
    }
    
    /**
     * Gives the table focus and makes it active, then switches from cell selection to full row
     * selection, covering row 0 up to the last row of the model. A table without rows gets no
     * selection.
     */
    public void selectAllResults()
    {
        this.kittenFrame.getKittenTabbedPane().getKittenTable().requestFocus();
        this.activeComponent = this.kittenFrame.getKittenTabbedPane().getKittenTable();
        getKittenFrame().getKittenTabbedPane().getKittenTable().setCellSelectionEnabled(false);
        getKittenFrame().getKittenTabbedPane().getKittenTable().setRowSelectionAllowed(true);
        if (getKittenFrame().getKittenTabbedPane().getKittenTable().getModel().getRowCount() > 0)
        {
            getKittenFrame().getKittenTabbedPane().getKittenTable()
            .setRowSelectionInterval(0, getKittenFrame().getKittenTabbedPane().getKittenTable().getModel().getRowCount()-1);
        }
    }
    
    
    /**
     * Paste content from system clipboard to activeComponent if it is a TextComponent
     */
    public void paste(Object source) 
    {
        resetActiveComponent4MenuAction(source);
        
        // Paste targets only the SQL pane and plain text fields; the output pane never receives
        // pasted text.
        if (activeComponent != null)
        {
            Transferable content = this.clipBoard.getContents(null);
            try 
            {
                // The string read acts as a gate: when the clipboard holds no text,
                // getTransferData throws and both catches swallow it, so nothing is pasted and no
                // message is shown. The value itself is not used; the components paste from the
                // clipboard on their own.
                String s = (String)content.getTransferData(DataFlavor.stringFlavor);
                if (this.activeComponent instanceof KittenSQLTextPane) 
                {
                    ((KittenSQLTextPane)activeComponent).paste();
                }
                else if (this.activeComponent instanceof JTextField) 
                {
                    ((JTextField)activeComponent).paste();
                }
            }
            catch (UnsupportedFlavorException uf)
            {}
            catch (IOException uf)
            {}
        }
    }
    
    /**
     * Shows the about dialog
     */
    public void aboutKitten()
    {
        this.kittenFrame.aboutKitten();
    }
    
    /**
     * Gets the databaseType actually chosen in the current tab
     * @return chosen databaseType
     */
    public String getChosenDatabaseType() 
    {
        return this.kittenFrame.getChosenDatabaseType();
    }

///////////////////////////////////////
    
    /**
     * Export results dialog
     */
    
    public KittenExportResultDao getKittenExportResultDao()
    {
        return this.kittenFrame.getKittenExportResultDao();
    }
    
    
    public void showExportResultDialog(IKittenListen2GuiObject kittenController)
    {
        this.kittenFrame.showExportResultDialog(kittenController);
    }
    
    public void closeExportResultDialog() 
    {
        this.kittenFrame.closeExportResultDialog();
    }
    
    public void showImportDialog(IKittenListen2GuiObject kittenController)
    {
        this.kittenFrame.showImportDialog(kittenController);
    }
    
    public void closeImportDialog() 
    {
        this.kittenFrame.closeImportDialog();
    }
    
    public KittenImportDao getKittenImportDao() 
    {
        return this.kittenFrame.getKittenImportDao();
    }
    
    // Managing some cursors
    public void showWaiting4DisplayData()
    {
        // Show hourglass while waiting for the display data
        this.kittenFrame.setCursor(new java.awt.Cursor(java.awt.Cursor.WAIT_CURSOR));
    }
    
    /**
     * Counterpart of showWaiting4DisplayData; call it after the data is shown, or the hourglass
     * cursor stays on the frame.
     */
    public void showDisplayDataReady()
    {
        // Show the default cursor again
        this.kittenFrame.setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
    }
    
    /////////////////////////////////////
    /**
     * Resets the activeComponent when MenuItems are selected
     */
    private void resetActiveComponent4MenuAction(Object source)
    {
        // Get the invoker source for a MenuAction and set focus to that component
        // Activecomponent is used to leave the right iconBorder
        if (source instanceof JMenuItem)
        {
            // Only items of a popup menu change activeComponent here. Menu bar items leave it as
            // the focus listener last set it. The invoker decides which pane gets focus and
            // becomes active.
            if (((JMenuItem)source).getParent() instanceof JPopupMenu)
            {
                if (((JPopupMenu)((JMenuItem)source).getParent()).getInvoker() instanceof KittenSQLTextPane) 
                {
                    this.kittenFrame.getKittenTabbedPane().getKittenSQLTextPane().requestFocus();
                    activeComponent = this.kittenFrame.getKittenTabbedPane().getKittenSQLTextPane();
                }
                if (((JPopupMenu)((JMenuItem)source).getParent()).getInvoker() instanceof KittenOutputTextPane) 
                {
                    this.kittenFrame.getKittenTabbedPane().getKittenOutputTextPane().requestFocus();
                    activeComponent = this.kittenFrame.getKittenTabbedPane().getKittenOutputTextPane();
                }
                if (((JPopupMenu)((JMenuItem)source).getParent()).getInvoker() instanceof KittenTable)
                {
                    this.kittenFrame.getKittenTabbedPane().getKittenTable().requestFocus();
                    activeComponent = this.kittenFrame.getKittenTabbedPane().getKittenTable();
                }
            }
        }
    }
    
    /**
     * Adds propertychangeListener to focusManager.
     */
    private void setFocusManager() 
    {
        focusManager.addPropertyChangeListener(new PropertyChangeListener() 
        {
            public void propertyChange(PropertyChangeEvent e) 
            {
                String prop = e.getPropertyName(); 
                // Only text components, trees and tables become the active component. Focus moving
                // to buttons, combo boxes and the like leaves activeComponent and its border as
                // they were, so menu actions still act on the last edited component.
                if  ("focusOwner".equals(prop) && ((e.getNewValue() instanceof JTextComponent) || (e.getNewValue() instanceof JTree) || (e.getNewValue() instanceof JTable)))
                {
                    // The previous component loses its highlight before the new one gets the two
                    // pixel cyan line border, so at most one component carries the highlight at a
                    // time.
                    if (activeComponent != null)
                    {
                        ((JComponent)activeComponent).setBorder(BorderFactory.createEmptyBorder());
                        activeComponent = (JComponent)e.getNewValue();
                        if (activeComponent != null)
                        {
                            ((JComponent)activeComponent).setBorder(BorderFactory.createLineBorder(Color.CYAN, 2));
                        }
                    } 
                    else
                    {
                        activeComponent = (JComponent)e.getNewValue();
                        if (activeComponent != null)
                        {
                            ((JComponent)activeComponent).setBorder(BorderFactory.createLineBorder(Color.CYAN, 2));
                        }
                    }
                } 
            }
        });
    }

    public void test()
    {
        
    }
    
}
