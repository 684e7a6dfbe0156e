package com.fenbeto;

import com.fenbeto.dao.IKittenLoginDetailsDao;
import com.fenbeto.dao.KittenDao;
import com.fenbeto.dao.KittenImportDao;
import com.fenbeto.database.IKittenCallableCommandListener;
import com.fenbeto.database.IKittenDatabaseListener;
import com.fenbeto.database.IKittenSQLCommandListener;
import com.fenbeto.database.KittenDatabaseHelper;
import com.fenbeto.exceptions.KittenCannotRunStatementException;
import com.fenbeto.exceptions.KittenCannotShowDatabaseDisplayException;
import com.fenbeto.gui.IKittenLayoutIssues;
import com.fenbeto.gui.IKittenView;
import com.fenbeto.gui.KittenShowProgressImportDialog;
import com.fenbeto.model.IKittenDatabaseDisplayModel;
import com.fenbeto.model.IKittenModel;
import com.fenbeto.model.IKittenResultModel;
import com.fenbeto.model.KittenConnectionModel;
import com.fenbeto.model.KittenDefaultTableModel;
import com.fenbeto.utilities.KittenProperties;
import com.fenbeto.utilities.KittenUtilities;

import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.sql.SQLException;
import java.util.Observable;
import java.util.Observer;
import java.util.logging.Logger;

import javax.swing.JOptionPane;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * SQL Kitten controller
 */
public class KittenController extends Observable implements IKittenController,
	IKittenListen2GuiObject, IKittenDatabaseListener, TableModelListener, Observer,
	IKittenLayoutIssues {

    private static Logger log = Logger.getLogger(KittenController.class.getName());

    private KittenProperties kittenProperties;

    private boolean commitedRollbacked = false;

    private IKittenView kittenView;

    private IKittenModel kittenModel;

    private IKittenResultModel kittenResultModel;

    private IKittenDatabaseDisplayModel kittenDatabaseDisplayModel;

    private KittenConnectionModel kittenConnectionModel;

    /**
     * KittenController
     * 
     * @param IKittenView
     *            kittenView
     */
    public KittenController(KittenProperties kittenProperties, IKittenView kittenView,
	    IKittenModel kittenModel, KittenConnectionModel kittenConnectionModel,
	    IKittenResultModel kittenResultModel,
	    IKittenDatabaseDisplayModel kittenDatabaseDisplayModel) {

	this.kittenProperties = kittenProperties;
	this.kittenModel = kittenModel;
	this.kittenView = kittenView;
	this.kittenResultModel = kittenResultModel;
	this.kittenConnectionModel = kittenConnectionModel;
	this.kittenDatabaseDisplayModel = kittenDatabaseDisplayModel;

	// This way we can listen to commit and rollback actions!
	this.kittenView.transActionStatusObject2Listen2(this.kittenConnectionModel
		.getKittenConnectionDao());

	// First make sure that each logged line will be send to the
	// logfile!
	try {

	    // A missing log file handler is ignored. Logging still goes to the logger's other
	    // handlers.
	    log.addHandler(kittenProperties.getLogFileHandler());
	} catch (Exception e) {

	    // Never mind!
	}

	// Intialize the view and add listeners.
	this.kittenView.initialize(this);
	// CloseHandler repeats the m1Exit shutdown, so closing the window also saves connections and
	// preferences.
	this.kittenView.windowListeners(new CloseHandler(this));

	// Let's make some noise...
	KittenUtilities.playAudioFile(getClass().getResourceAsStream("/cat.wav"), kittenProperties);

    }

    /**
     * tableChanged
     * 
     * @param TableModelEvent
     *            e
     */
    public void tableChanged(TableModelEvent e) {

	// Only UPDATE events are handled. INSERT and DELETE events from the table model are ignored.
	switch (e.getType()) {
	case TableModelEvent.UPDATE:
	    doUpdateRows(e);
	break;
	}
    }

    /**
     * actionPerformed
     * 
     * @param ActionEvent
     *            ae
     */
    public void actionPerformed(ActionEvent ae) {

	// Each command is tested in its own if, not else-if. A command string matches at most one
	// block, and a null command throws here.
	if (ae.getActionCommand().equals("mRemoveExistingConnection")) {

	    this.kittenView.removeExistingConnection();
	}

	// Import a file into the database
	if (ae.getActionCommand().equals("m4#ImportFile")) {

	    // Importing needs an open connection. Without one, only a warning is shown.
	    if (this.kittenModel.getKittenConnectionDao().getConnection() != null) {

		this.kittenView.showImportDialog(this);
	    } else {

		JOptionPane.showMessageDialog(null, this.kittenProperties
			.getApplicationProperty("messageConnect2Database"),
			this.kittenProperties
				.getApplicationProperty("messageConnect2DatabaseTitle"),
			JOptionPane.WARNING_MESSAGE);
	    }
	}

	if (ae.getActionCommand().equals("nextDataSet")) {

	    showNextDataSet();
	}

	if (ae.getActionCommand().equals("wholeDataSet")) {

	    showWholeDataSet();
	}

	if (ae.getActionCommand().equals("okIMPORT")) {

	    KittenImportDao kittenImportDao = this.kittenView.getKittenImportDao();
	    // The view gives no import DAO when the file or table is missing.
	    if (kittenImportDao != null) {
		this.kittenModel.importRows(kittenImportDao, getKittenDao());

		// Add an observer to show progress to the user.
		this.kittenModel.getKittenExecuteImport().addObserver(
			new KittenShowProgressImportDialog(this.kittenProperties, kittenImportDao));
	    }
	}

	// Cancel the import dialog
	if (ae.getActionCommand().equals("cancelImport")) {

	    this.kittenView.closeImportDialog();
	}

	// Change the user preferences in SQL Kitten
	if (ae.getActionCommand().equals("m4#showUserPrefs")) {

	    this.kittenView.showSetUserPrefs(this);
	}

	if (ae.getActionCommand().equals("userPrefsOk")) {

	    this.kittenProperties.setKittenUserPrefs(this.kittenView.getUserPrefs());
	}

	if (ae.getActionCommand().equals("userPrefsCancel")) {

	    this.kittenView.closeUserPrefsDialog();
	}

	if (ae.getActionCommand().equals("m4NewTab")) {

	    this.kittenView.addDatabaseUI(this);
	}

	if (ae.getActionCommand().equals("m5About")) {

	    this.kittenView.aboutKitten();
	}

	if (ae.getActionCommand().equals("m3#ChangeDatabaseType")) {

	    this.kittenView.showChangeDatabaseType(this);
	}

	if (ae.getActionCommand().equals("tablePopupChangeDatabaseOk")) {

	    // The display is cleared and the connection closed before properties are reloaded for the
	    // newly chosen database type.
	    this.kittenView.setEmptyDatabaseDisplay();
	    doCloseConnection();
	    this.kittenProperties.loadAllProperties(this.kittenView.getChosenDatabaseType());
	}

	if (ae.getActionCommand().equals("tablePopupChangeDatabaseCancel")) {

	    this.kittenView.closeSeparateChangeDatabaseTypeWindow();
	}

	if (ae.getActionCommand().equals("m4CloseTab")) {

	    // getKittenDao reads the currently shown tab, so it must run before that tab's UI is
	    // removed.
	    KittenDatabaseHelper.closeOpenThings(getKittenDao());
	    this.kittenView.removeDatabaseUI();
	}

	if (ae.getActionCommand().equals("m1Open")) {

	    KittenUtilities.openFile(this.kittenView, this.kittenProperties);
	}

	if (ae.getActionCommand().equals("m1Revert")) {

	    KittenUtilities.revertFile(this.kittenView, this.kittenProperties);
	}

	if (ae.getActionCommand().equals("m1SaveAs")) {

	    KittenUtilities.saveAsFile(this.kittenView, this.kittenProperties,
		    this.kittenProperties.getApplicationProperty("mSaveAs"));
	}

	if (ae.getActionCommand().equals("m1Save")) {

	    KittenUtilities.saveFile(this.kittenView, this.kittenProperties);
	}

	if (ae.getActionCommand().equals("mRefreshTree")) {

	    // The display is cleared even when the tree is hidden.
	    this.kittenView.setEmptyDatabaseDisplay();

	    if (this.kittenProperties.isShowTree()) {

		if (this.kittenModel.getKittenConnectionDao().getConnection() != null) {

		    try {

			// Show to the user that we're doing something.
			this.kittenView.showWaiting4DisplayData();
			this.kittenDatabaseDisplayModel.makeDisplay(getKittenDao());
			// Show to the user that we've made it.
			this.kittenView.showDisplayDataReady();
		    } catch (KittenCannotShowDatabaseDisplayException ke) {

			// Show to the user that we've made it.
			this.kittenView.showDisplayDataReady();
			getKittenDao().getKittenOutputTextDao().appendOutputText(ke.getMessage());
			this.kittenView.setEmptyDatabaseDisplay();
		    }
		} else {

		    JOptionPane.showMessageDialog(null, this.kittenProperties
			    .getApplicationProperty("messageConnect2Database"),
			    this.kittenProperties
				    .getApplicationProperty("messageConnect2DatabaseTitle"),
			    JOptionPane.WARNING_MESSAGE);
		}
	    }
	}

	if (ae.getActionCommand().equals("mQueryFromDisplay")) {

	    // The selected element replaces ":dataHolder" as it is, so "EMP" gives "select * from EMP;"
	    // and "EMP$1" gives "select * from EMP$1;".
	    this.kittenView.setAutomaticQuery(
		    "select * from :dataHolder;".replace(
			    ":dataHolder",
			    this.kittenView.getSelectedDatabaseDisplayElement()), this);
	    doExecuteCommand();
	}

	if (ae.getActionCommand().equals("m1Exit")) {

	    // Store all current connections.
	    log.info("Writing existing connections to "
		    + this.kittenProperties.getExistingConnectionsFile() + "...");
	    // Shutdown order: write connections, save user properties, close result sets, close the
	    // connection, close the log handler. System.exit never returns, so no later block runs.
	    KittenUtilities.writeObjects2Xml(this.kittenProperties.getExistingConnections(),
		    this.kittenProperties.getExistingConnectionsFile());
	    this.kittenProperties.saveUserProperties();
	    // Close any resultsets that are remaining open!
	    KittenDatabaseHelper.closeRemainingResultSets();
	    doCloseConnection();
	    try {

		// This way we can close the file if the program is closed.
		this.kittenProperties.getLogFileHandler().close();
	    } catch (Exception ep) {

		// Never mind, it just means we don't have a logfile!
	    }
	    System.exit(0);
	}

	if (ae.getActionCommand().equals("m3ExecuteStatement")) {

	    doExecuteCommand();
	}

	if (ae.getActionCommand().equals("insertRows")) {

	    showInsertDialog();
	}

	if (ae.getActionCommand().equals("deleteRows")) {

	    doDeleteRows();
	}

	if (ae.getActionCommand().equals("mExecuteAll")) {

	    doExecuteAllCommand();
	}

	if (ae.getActionCommand().equals("m4ExportSelection")) {

	    this.kittenView.showExportResultDialog(this);
	}

	// Exporting is skipped when the view has no export DAO.
	if (ae.getActionCommand().equals("okExportSelection")
		&& this.kittenView.getKittenExportResultDao() != null) {

	    KittenUtilities.saveExportFile(this.kittenProperties, this.kittenView
		    .getKittenExportResultDao());
	}

	if (ae.getActionCommand().equals("cancelExport")) {

	    this.kittenView.closeExportResultDialog();
	}

	if (ae.getActionCommand().equals("mSelectAllResults")) {

	    this.kittenView.selectAllResults();
	}

	if (ae.getActionCommand().equals("m3OpenConnection")) {

	    this.kittenView.createNewConnectionDialog();
	}

	if (ae.getActionCommand().equals("dCancel")) {

	    this.kittenView.cancelNewConnection();
	}

	if (ae.getActionCommand().equals("connect")) {

	    doDatabaseConnect();
	}

	if (ae.getActionCommand().equals("dNewConnection")) {

	    KittenDao kittenDao = getKittenDao();
	    // A result of 1 means connected. Only then is the tree built and the connection details
	    // stored; otherwise the display for this DAO is removed.
	    int result = this.kittenConnectionModel.makeConnection(this.kittenView
		    .getConnectionDetails(), kittenDao);

	    if (result == 1) {

		if (this.kittenProperties.isShowTree()) {

		    try {

			this.kittenDatabaseDisplayModel.makeDisplay(kittenDao);
		    } catch (KittenCannotShowDatabaseDisplayException ke) {

			kittenDao.getKittenOutputTextDao().appendOutputText(ke.getMessage());
			this.kittenView.setEmptyDatabaseDisplay();
		    }
		}

		this.kittenProperties.writeNewConnection(this.kittenView.getConnectionDetails());
	    } else {

		this.kittenDatabaseDisplayModel.removeDisplay(kittenDao);
	    }

	    // GUI fields are reinitialised whether or not the connection succeeded.
	    this.kittenView.initializeGuiFields(kittenDao);
	}

	if (ae.getActionCommand().equals("m3CloseConnection")) {

	    this.kittenView.setEmptyDatabaseDisplay();
	    doCloseConnection();
	}

	if (ae.getActionCommand().equals("showTablePopup")) {

	    this.kittenView.showCellInSeparateWindow(this);

	}

	if (ae.getActionCommand().equals("tableTextPopupOk")) {

	    this.kittenView.closeSeparateWindowOk();

	}

	if (ae.getActionCommand().equals("tableTextPopupCancel")) {

	    this.kittenView.closeSeparateWindow();

	}

	if (ae.getActionCommand().equals("tablePopupInsertCancel")) {

	    this.kittenView.closeSeparateInsertWindow();

	}

	if (ae.getActionCommand().equals("tablePopupInsertOk")) {

	    // The view supplies the DAO holding the rows typed into the insert dialog.
	    KittenDao kittenDao = this.kittenView.getNewRows();
	    doInsertRow(kittenDao);
	}

	if (ae.getActionCommand().equals("m2Cut")) {

	    this.kittenView.cut(ae.getSource());
	}

	if (ae.getActionCommand().equals("m2Copy")) {

	    this.kittenView.copy(ae.getSource());
	}

	if (ae.getActionCommand().equals("m2Paste")) {

	    this.kittenView.paste(ae.getSource());
	}

	if (ae.getActionCommand().equals("m2#SelectAll")) {

	    this.kittenView.selectAll(ae.getSource());
	}

	if (ae.getActionCommand().equals("m2Clear")) {

	    this.kittenView.clear(ae.getSource());
	}

	if (ae.getActionCommand().equals("m3Commit")) {

	    doCommit();
	}

	if (ae.getActionCommand().equals("m3Rollback")) {

	    doRollback();
	}

	if (ae.getActionCommand().equals("searchInResult")) {

	    doSearchInResult();
	}
    }

    /**
     * keyPressed
     * 
     * @param KeyEvent
     *            ke
     */
    public void keyPressed(KeyEvent ke) {

	// The component's name serves as the command, so every component with this listener needs a
	// non-null name. Only Enter triggers anything.
	if (ke.getComponent().getName().equals("m3ExecuteStatement")
		&& ke.getKeyCode() == KeyEvent.VK_ENTER) {

	    doExecuteCommand();
	}

	if (ke.getComponent().getName().equals("insertRows")
		&& ke.getKeyCode() == KeyEvent.VK_ENTER) {

	    showInsertDialog();
	}

	if (ke.getComponent().getName().equals("deleteRows")
		&& ke.getKeyCode() == KeyEvent.VK_ENTER) {

	    doDeleteRows();
	}

	if (ke.getComponent().getName().equals("m3Commit")
		&& ke.getKeyCode() == KeyEvent.VK_ENTER) {

	    doCommit();
	}

	if (ke.getComponent().getName().equals("m3Rollback")
		&& ke.getKeyCode() == KeyEvent.VK_ENTER) {

	    doRollback();
	}

	if (ke.getComponent().getName().equals("connect")
		&& ke.getKeyCode() == KeyEvent.VK_ENTER) {

	    doDatabaseConnect();
	}

	if (ke.getComponent().getName().equals("searchInResult")
		&& ke.getKeyCode() == KeyEvent.VK_ENTER) {

	    doSearchInResult();
	}

	if (ke.getComponent().getName().equals("nextDataSet")
		&& ke.getKeyCode() == KeyEvent.VK_ENTER) {

	    showNextDataSet();
	}

	if (ke.getComponent().getName().equals("wholeDataSet")
		&& ke.getKeyCode() == KeyEvent.VK_ENTER) {

	    showWholeDataSet();
	}

    }

    public void keyTyped(KeyEvent ke) {

    }

    /**
     * keyReleased
     * 
     * @param KeyEvent
     *            ke
     */
    public void keyReleased(KeyEvent ke) {

    }

    /**
     * Execute a database command and show all results to the client.
     */
    private void doExecuteCommand() {

	// Ignored while this tab is already running a statement. If starting fails, the output is
	// replaced by the error and the GUI is reset here; otherwise onResult resets it.
	if (!this.kittenView.isDatabaseUIRunning()) {

	    KittenDao kittenDao = getKittenDao();
	    this.kittenView.prepareGui4Running(kittenDao);
	    try {

		this.kittenModel.executeDatabaseStatement(kittenDao, this);
	    } catch (KittenCannotRunStatementException e) {

		kittenDao.getKittenOutputTextDao().setOutputText(e.getMessage());
		this.kittenView.resetGuiAfterRunning(kittenDao);
	    }
	}
    }

    /**
     * Execute all database commands and show all results to the client.
     */
    private void doExecuteAllCommand() {

	if (!this.kittenView.isDatabaseUIRunning()) {

	    KittenDao kittenDao = getKittenDao();
	    this.kittenView.prepareGui4Running(kittenDao);
	    try {

		this.kittenModel.executeAllDatabaseStatements(kittenDao, this);
	    } catch (KittenCannotRunStatementException e) {

		kittenDao.getKittenOutputTextDao().setOutputText(e.getMessage());
		this.kittenView.resetGuiAfterRunning(kittenDao);
	    }
	}
    }

    /**
     * Make a connection to the database.
     */
    private void doDatabaseConnect() {

	// First set the previous runningdisplay to empty
	this.kittenView.setEmptyDatabaseDisplay();

	KittenDao kittenDao = getKittenDao();
	// The selected existing connection is a key into the saved connections. An unknown key means
	// no connection attempt, but GUI fields are still reinitialised.
	IKittenLoginDetailsDao kittenLoginDetailsDao = (IKittenLoginDetailsDao) this.kittenProperties
		.getExistingConnections().get(kittenDao.getSelectedExistingConnection());
	if (kittenLoginDetailsDao != null) {

	    this.kittenConnectionModel.makeConnection(kittenLoginDetailsDao, kittenDao);
	    if (this.kittenProperties.isShowTree()) {

		try {

		    // Show to the user that we're doing something.
		    this.kittenView.showWaiting4DisplayData();

		    this.kittenDatabaseDisplayModel.makeDisplay(kittenDao);

		    // Show to the user that we've made it.
		    this.kittenView.showDisplayDataReady();

		} catch (KittenCannotShowDatabaseDisplayException ke) {

		    // Show to the user that we've made it.
		    this.kittenView.showDisplayDataReady();

		    kittenDao.getKittenOutputTextDao().appendOutputText(ke.getMessage());
		    this.kittenView.setEmptyDatabaseDisplay();
		}
	    }
	}

	this.kittenView.initializeGuiFields(kittenDao);
    }

    /**
     * Show the Insert dialog with the database tables colums.
     */
    private void showInsertDialog() {

	KittenDao kittenDao = getKittenDao();
	if (kittenDao.getKittenResultDao().getResultSet() != null
		&& KittenDatabaseHelper.isResultSetUpdatable(kittenDao.getKittenResultDao()
			.getResultSet(), this.kittenConnectionModel.getKittenConnectionDao())) {

	    // Needs at least one row and two columns. A "Nothing found..." placeholder in cell (0,1)
	    // means an empty result, so no insert dialog opens.
	    if (!kittenDao.getKittenResultDao().getTableModel().getValueAt(0, 1).toString().equals(
		    "Nothing found...")) {

		this.kittenView.showAddRowsDialog(this, kittenDao);
	    }
	}
    }

    /**
     * Insert a record into the resultset.
     * 
     * @param kittenDao
     */
    private void doInsertRow(KittenDao kittenDao) {

	this.kittenResultModel.insertRow(kittenDao);
    }

    /**
     * Delete a record from the resultset.
     */
    private void doDeleteRows() {

	KittenDao kittenDao = getKittenDao();
	if (kittenDao.getKittenResultDao().getResultSet() != null
		&& KittenDatabaseHelper.isResultSetUpdatable(kittenDao.getKittenResultDao()
			.getResultSet(), this.kittenConnectionModel.getKittenConnectionDao())) {

	    // getKittenDao builds a fresh DAO from the view, separate from the one checked above.
	    this.kittenResultModel.deleteRows(getKittenDao());
	}
    }

    /**
     * Update a record in the resultset.
     */
    private void doUpdateRows(TableModelEvent e) {

	// Only the event's first row and column are written back. The event source must be a
	// KittenDefaultTableModel, or the cast fails.
	this.kittenResultModel.updateRows(getKittenDao(), e.getFirstRow(), e.getColumn(),
		((KittenDefaultTableModel) e.getSource()).getValueAt(e.getFirstRow(), e.getColumn()));
    }

    /**
     * Commit the last data (insert, update, delete)
     */
    private void doCommit() {

	try {

	    this.kittenConnectionModel.doCommit();
	} catch (SQLException e) {

	    // The database refused the commit, so the user is told that the changes are not kept.
	    getKittenDao().getKittenOutputTextDao().appendOutputText("Could not commit! " + e.getMessage());
	}
    }

    /**
     * Rollback the last or previous data (insert, update, delete)
     */
    private void doRollback() {

	this.kittenConnectionModel.doRollback();
    }

    /**
     * Close database connection.
     */
    private void doCloseConnection() {

	try {

	    // Close failures are logged and never thrown, so shutdown and the database-type change
	    // always continue.
	    this.kittenConnectionModel.closeConnection();
	} catch (Exception e) {

	    log.severe("Error closing database connection! " + e);
	}
    }

    /**
     * Search in a resultset.
     */
    private void doSearchInResult() {

	this.kittenModel.searchInResultSet(getKittenDao());
    }

    /**
     * Generate kittenDao.
     * 
     * @return KittenDao
     */
    private KittenDao getKittenDao() {

	// Every call creates a new DAO filled from the current view state, and nothing is cached
	// between calls.
	KittenDao kittenDao = new KittenDao(this.kittenProperties);
	this.kittenView.fillDaoWithData(kittenDao);

	return kittenDao;
    }

    /**
     * Show next page of the current resultSet.
     */
    private void showNextDataSet() {

	this.kittenModel.showNextDataSet(getKittenDao());
    }

    /**
     * Show the whole resultSet for the current resultSet.
     */
    private void showWholeDataSet() {

	this.kittenModel.showWholeDataSet(getKittenDao());
    }

    /**
     * Make the tablemodel avaliable for the gui so that it notice's the change.
     * 
     * @param ResultEvent
     *            e
     */
    public void onResult(IKittenSQLCommandListener.ResultEvent e) {

	// Make the gui show it has finished running.
	this.kittenView.resetGuiAfterRunning(e.getKittenDatabaseExecutionData().getKittenDao());
	// Statements without a result set leave the table model null. For result sets, the listener
	// routes cell edits to tableChanged.
	if (e.getKittenDatabaseExecutionData().getKittenDao().getKittenResultDao().getTableModel() != null) {

	    e.getKittenDatabaseExecutionData().getKittenDao().getKittenResultDao().getTableModel()
		    .addTableModelListener(this);
	    this.kittenView
		    .notifyObservers4Results(e.getKittenDatabaseExecutionData().getKittenDao()
			    .getKittenResultDao().getTableModel().getKittenResponse2TableModel());

	    // Add as an observer to the connection, so a commit or
	    // rollback triggers an update.
	    e.getKittenDatabaseExecutionData().getKittenConnectionDao().addObserver(
		    e.getKittenDatabaseExecutionData().getKittenDao()
			    .getKittenResultDao().getTableModel());
	}
    }

    /**
     * Reset the gui to how it was before.
     * 
     * @param CallableResultEvent
     *            e
     */
    public void onResult(IKittenCallableCommandListener.ResultEvent e) {

	// Make the gui show it has finished running.
	this.kittenView.resetGuiAfterRunning(e.getKittenDatabaseExecutionData().getKittenDao());
    }

    public void update(Observable observable, Object object) {

    }

    public boolean isCommitedRollbacked() {

	return this.commitedRollbacked;
    }

    public void setCommitedRollbacked(boolean commitedRollbacked) {

	this.commitedRollbacked = commitedRollbacked;
	// Make sure we notify ALL the observers!!!
	setChanged();
	notifyObservers(this);
    }

    public void dragEnter(DropTargetDragEvent event) {

    }

    public void dragExit(DropTargetEvent event) {

    }

    public void dragOver(DropTargetDragEvent event) {

    }

    /**
     * drop.
     * 
     * @param java.awt.dnd.DropTargetDropEvent
     *            de
     */
    public void drop(DropTargetDropEvent de) {

	// create dao.
	KittenDao kittenDao = new KittenDao(this.kittenProperties);
	// The DAO is filled from the view before the drop statement is built from it.
	this.kittenView.fillDaoWithData(kittenDao);
	this.kittenModel.createDropSQLStatement(de, kittenDao);
    }

    /**
     * dropActionChanged.
     * 
     * @param event
     */
    public void dropActionChanged(DropTargetDragEvent event) {

	// Does nothing yet at this moment!
    }

    /**
     * Very simple handler for close operation of the JFrame.
     * 
     * @see java.awt.event.WindowListener
     */
    private static class CloseHandler extends WindowAdapter implements WindowListener {

	/**
	 * The nested class is static, so the controller is passed in and held explicitly.
	 */
	private final KittenController kittenController;

	/**
	 * CloseHandler
	 * 
	 * @param KittenController
	 *            controller
	 */
	private CloseHandler(KittenController controller) {

	    this.kittenController = controller;
	}

	/**
	 * windowClosing
	 * 
	 * @param WindowEvent
	 *            e
	 */
	public void windowClosing(WindowEvent e) {

	    // Store all current connections.
	    log.info("Writing existing connections to "
		    + this.kittenController.kittenProperties.getExistingConnectionsFile() + "...");
	    // This follows the m1Exit steps, but the log handler is closed before result sets and the
	    // connection are closed.
	    KittenUtilities.writeObjects2Xml(kittenController.kittenProperties
		    .getExistingConnections(), kittenController.kittenProperties
		    .getExistingConnectionsFile());
	    kittenController.kittenProperties.saveUserProperties();
	    try {

		// This way we can close the file if the program is closed.
		this.kittenController.kittenProperties.getLogFileHandler().close();
	    } catch (Exception ep) {

		// Never mind, it just means we don't have a logfile!
	    }
	    // Close any resultsets that are remaining open!
	    KittenDatabaseHelper.closeRemainingResultSets();
	    this.kittenController.doCloseConnection();

	    System.exit(0);

	}

	public void windowStateChanged(WindowEvent e) {

	}
    }
}
