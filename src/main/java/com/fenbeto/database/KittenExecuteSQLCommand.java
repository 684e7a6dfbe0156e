package com.fenbeto.database;

import com.fenbeto.dao.KittenLobDao;
import com.fenbeto.dao.KittenResultSetSize;
import com.fenbeto.exceptions.KittenCannotRunStatementException;
import com.fenbeto.utilities.KittenUtilities;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

/**
 * Executes SQL statements.
 * @see IKittenExecuteDatabaseCommand
 */
public class KittenExecuteSQLCommand implements IKittenExecuteDatabaseCommand{

	/**
	 * The logger is static and shared by every instance of this class.
	 */
	private static Logger log = Logger.getLogger(KittenExecuteSQLCommand.class.getName());
		
	/** Holds the data to be used in SQL execution */
	private KittenDatabaseExecutionData executionData;
	private IKittenSQLCommandListener listener;
	/**
	 * Set when a statement is prepared forward-only; defineResultSetSize then skips scrolling to
	 * count rows.
	 */
	private boolean typeForwardOnly = false;
	private Connection connection;
	
	/**
	 * Default constructor of this object. 
	 * 
	 * @param inputData see {@link KittenDatabaseExecutionData}
	 * @param listener - see {@link IKittenDatabaseListener}
	 */
	public KittenExecuteSQLCommand(KittenDatabaseExecutionData inputData, IKittenDatabaseListener listener){
		executionData = inputData;
		this.listener = listener;
		
		//file handler
		try{
			// Each new instance adds the handler to the shared logger, removing it first so that
			// the logger holds it once. Failures are ignored so that logging setup never stops
			// construction.
			log.removeHandler(executionData.getKittenProperties().getLogFileHandler());
			log.addHandler(executionData.getKittenProperties().getLogFileHandler());
		}catch(Exception e){}
	
	}

	/**
	 * @return Returns a reference to the data to be used in SQL execution {@link KittenDatabaseExecutionData}
	 * @see #KittenExecuteSQLCommand(KittenDatabaseExecutionData, IKittenDatabaseListener)
	 */
	public KittenDatabaseExecutionData getKittenDatabaseExecutionData(){
		return executionData;
	}
	
	/**
	 * This method executes the SQL commands.
	 * Throws {@link KittenCannotRunStatementException} in case errors are encountered
	 * PreConditions:
	 * String[] statements != null //will not be executed if null
	 * Connection of KittenConnectionDao != null //will not be executed if null 
	 * 
	 * PostConditions:
	 * Updates KittenOutputDao
	 */	
	private void executeCommands() throws KittenCannotRunStatementException{
		PreparedStatement preparedStatement = null;
		ResultSet rs = null;
		int i;
		String[] statements = executionData.getStatements();
						
		// A null statement array or a null connection returns without running anything, and run()
		// still reports success.
		if(statements == null){
			return;//exit function
		}
		if(executionData.getKittenConnectionDao().getConnection() == null){
			return;//exit function
		}
			connection = executionData.getKittenConnectionDao().getConnection();
			try{
				// set commit mode.
				connection.setAutoCommit(executionData.getKittenDao().isAutoCommit());
				
				// execute every statement in the statements array.
				for(i=0; i<statements.length; i++){
					if(statements[i] == null && !"".equals(statements[i])){
						throw new KittenCannotRunStatementException("Empty(null) statement! ");
					}else{
						preparedStatement = getPreparedStatement(statements[i]);
						if(preparedStatement != null){
							//do a performPreExecute
							statements[i] = KittenDatabaseHelper.performPreExecute(preparedStatement, statements[i], 
										executionData.getKittenDao().getMaxRows(), 
										executionData.getKittenDao().getMaxSecs());
							
							// A query timeout of 0 means the driver places no limit on execution
							// time.
							log.info("Executing statement: " + statements[i] + ", timeout: " + 
								 ( (preparedStatement.getQueryTimeout() == 0 )?
									"No time out..." : 
									preparedStatement.getQueryTimeout() + " second(s)..."));
							
 							// This is an empty hook, called before each statement runs.
 							readTables();
							rs = executeStatement(preparedStatement, statements[i]);
							boolean isUpdatable = false;
							try{
								//do a post execute process of the executed sql statement
								if(rs != null){
									// An updatable cursor marks the result cells as editable.
									if(rs.getConcurrency()==ResultSet.CONCUR_UPDATABLE){isUpdatable=true;}
									performPostExecute(rs, preparedStatement, isUpdatable);		
								}
							}catch(Exception e){
								// A failed post-execute step rolls back the whole batch and closes
								// the cursor and the statement before stopping.
								rollback(connection);
								KittenDatabaseHelper.closeOpenThings(rs, preparedStatement);
								throw new KittenCannotRunStatementException("Cannot execute SQL statement... \n" + e);
							}finally{
								// The statement is only closed when there is no result set.
								// Closing it would also close a result set that performPostExecute
								// has handed on.
								if(rs == null){
									//attempt to close prepared statement here
									KittenDatabaseHelper.closeOpenThings(null, preparedStatement);
								}
								// Closed, or handed on with its result set: a later failure in the
								// batch leaves it alone.
								preparedStatement = null;
							}
						}//end of if(preparedStatement != null)
					}//end of else
				}//end of for(i=0; i<statements.length; i++)								
			}catch(SQLException s){
				// Any SQLException in the batch rolls back the work done so far on this
				// connection, and closes the statement that failed.
				rollback(connection);
				KittenDatabaseHelper.closeOpenThings(null, preparedStatement);
				throw new KittenCannotRunStatementException("Cannot execute SQL statement.... \n" + s.getMessage());
			}catch(KittenCannotRunStatementException k){
				// So does a statement that cannot run, such as a LOB statement whose file fails.
				rollback(connection);
				KittenDatabaseHelper.closeOpenThings(null, preparedStatement);
				throw k;
			}
	}
	
	/**
	 * This method executes the given sql statement in preparedStatement and returns the result
	 * @return the resultset of a query, otherwise null
	 * @throws KittenCannotRunStatementException 
	 */
	private ResultSet executeStatement(PreparedStatement preparedStatement, String statement) throws SQLException, KittenCannotRunStatementException{
		
		int numOfRowsAffected = 0;
		ResultSet resultSet = null;
		
		// A marker is only detected at an index above 0, so it must follow at least one character
		// of the statement.
		if(statement.indexOf("KITTEN_BLOB_INSERT") > 0 ||statement.indexOf("KITTEN_BLOB_UPDATE") > 0){
			FileInputStream fis = null;
			File  file = null;
			KittenLobDao kittenLobDao = null;
			List streams = new ArrayList();
			try{
				
				// The first word of the trimmed statement decides whether the insert or the update
				// rewrite is used.
				if( KittenUtilities.retrieveNthWordInString(statement.trim(), 1, " ").equalsIgnoreCase("insert")){
					kittenLobDao = KittenDatabaseHelper.getStatement4LobInsert(statement, "KITTEN_BLOB_INSERT");
					
				}else if(KittenUtilities.retrieveNthWordInString(statement.trim(), 1, " ").equalsIgnoreCase("update")){
					kittenLobDao = KittenDatabaseHelper.getStatement4LobUpdate(statement, "KITTEN_BLOB_UPDATE");
				}

				// A new statement is prepared from the rewritten text. Each file path is bound, in
				// order, to the parameter at the same position (path 0 to parameter 1, path 1 to
				// parameter 2).
				preparedStatement = connection.prepareStatement(kittenLobDao.getStatement());
		        for(int i=0; i<kittenLobDao.getPaths().size(); i++){
		        	file = new File((String)kittenLobDao.getPaths().get(i));
		            fis = new FileInputStream(file);
		            streams.add(fis);
		        
		            // The file length is cast to int, so only lengths up to 2^31-1 bytes keep
		            // their value.
		            preparedStatement.setBinaryStream(i+1, fis, (int)file.length());
		        }	
		        preparedStatement.execute();		
			}catch(Exception e){
				throw new KittenCannotRunStatementException("Cannot insert/update BLOB..." + e);				
							
			}finally{
				closeLobThings(streams, preparedStatement);
			}
			
		}else if(statement.indexOf("KITTEN_CLOB_INSERT") > 0 || statement.indexOf("KITTEN_CLOB_UPDATE") > 0){
			InputStream fin = null;
			KittenLobDao kittenLobDao = null;
			List streams = new ArrayList();
			try {
				if( KittenUtilities.retrieveNthWordInString(statement.trim(), 1, " ").equalsIgnoreCase("insert")){
					kittenLobDao = KittenDatabaseHelper.getStatement4LobInsert(statement, "KITTEN_CLOB_INSERT");				
				}else if(KittenUtilities.retrieveNthWordInString(statement.trim(), 1, " ").equalsIgnoreCase("update")){
					kittenLobDao = KittenDatabaseHelper.getStatement4LobUpdate(statement, "KITTEN_CLOB_UPDATE");
				}
				preparedStatement = connection.prepareStatement(kittenLobDao.getStatement());
		        // one by one, use the setAsciiStream to pass the stream to PreparedStatement object 
				for(int i=0; i<kittenLobDao.getPaths().size(); i++){
		        	// read the file
		        	File file = new File((String)kittenLobDao.getPaths().get(i));
		        	int len = (int) file.length();
		            fin = new FileInputStream(file);
		            streams.add(fin);
	        	
	        		// execute the prepared statement with text file 
			        preparedStatement.setAsciiStream(i+1, fin, len);
	        	   	
	        	}        
        		preparedStatement.execute();       	 	
	    	}catch (Exception e)  {
			 	throw new KittenCannotRunStatementException("Cannot insert/update CLOB..." + e);
	    	}finally {
	        	closeLobThings(streams, preparedStatement);
	        }
			
		}else{//process it normally
						
	        // A statement with no first word is rejected before any execution.
	        if(KittenUtilities.retrieveNthWordInString(statement.trim(), 1, " ") == null){
	        	throw new KittenCannotRunStatementException("Cannot run 'null' statement");
	        }else if(KittenUtilities.retrieveNthWordInString(statement.trim(), 1, " ").equalsIgnoreCase("update")){
	        	numOfRowsAffected = preparedStatement.executeUpdate();
        		// This picks singular or plural wording, e.g. "1 row updated!" but "0 rows
        		// updated!".
        		if(numOfRowsAffected == 1){
        			executionData.getKittenDao().getKittenOutputTextDao().appendOutputText(numOfRowsAffected + " row updated!");
        		}else{
        			executionData.getKittenDao().getKittenOutputTextDao().appendOutputText(numOfRowsAffected + " rows updated!");
        		}
        	}else if(KittenUtilities.retrieveNthWordInString(statement.trim(), 1, " ").equalsIgnoreCase("insert")){
	        	numOfRowsAffected = preparedStatement.executeUpdate();
        		if(numOfRowsAffected == 1){
        			executionData.getKittenDao().getKittenOutputTextDao().appendOutputText(numOfRowsAffected + " row inserted!");
        		}else{
        			executionData.getKittenDao().getKittenOutputTextDao().appendOutputText(numOfRowsAffected + " rows inserted!");
        		}
	        }else if(KittenUtilities.retrieveNthWordInString(statement.trim(), 1, " ").equalsIgnoreCase("delete")){	        	
	        	numOfRowsAffected = preparedStatement.executeUpdate();
        		if(numOfRowsAffected == 1){
        			executionData.getKittenDao().getKittenOutputTextDao().appendOutputText(numOfRowsAffected + " row deleted!");
        		}else{
        			executionData.getKittenDao().getKittenOutputTextDao().appendOutputText(numOfRowsAffected + " rows deleted!");
        		}
	        }else if(KittenUtilities.retrieveNthWordInString(statement, 1, " ").equalsIgnoreCase("create")){
	        	preparedStatement.execute();
	        	// The second word names the object kind, e.g. "create table t" reports "table
	        	// created!".
	        	executionData.getKittenDao().getKittenOutputTextDao().appendOutputText(KittenUtilities.retrieveNthWordInString(statement.trim(), 2, " ") + " created!");

	        }else if(KittenUtilities.retrieveNthWordInString(statement, 1, " ").equalsIgnoreCase("alter")){
	        	preparedStatement.execute();
	        	executionData.getKittenDao().getKittenOutputTextDao().appendOutputText(KittenUtilities.retrieveNthWordInString(statement.trim(), 2, " ") + " altered!");

	        }else if(KittenUtilities.retrieveNthWordInString(statement, 1, " ").equalsIgnoreCase("drop")){
	        	preparedStatement.execute();	        	
	        	executionData.getKittenDao().getKittenOutputTextDao().appendOutputText(KittenUtilities.retrieveNthWordInString(statement.trim(), 2, " ") + " dropped!");
	        }else if(statement.trim().equalsIgnoreCase("commit") || statement.trim().equalsIgnoreCase("rollback")){
	        	
	        	preparedStatement.execute();
	        	// Marks that an explicit commit or rollback ran; performPostExecute clears this
	        	// after the next query.
	        	executionData.getKittenConnectionDao().setCommitedRollbacked(true);

	        }else{//otherwise run it as a query
        		// Anything not recognised above runs once through execute(), which tells whether
        		// it gave a result set, as a query does; otherwise no result set is returned.
        		if(preparedStatement.execute()){
	        		resultSet = preparedStatement.getResultSet();
        		}
	        }
		}
		return resultSet;
	}
	
	/**
	 * This allows us to use Scrollable Statement for resultsets
	 * @param statement
	 * @return the prepared statement
	 * @throws KittenCannotRunStatementException
	 */
	
	private PreparedStatement getPreparedStatement(String statement) throws SQLException, KittenCannotRunStatementException{
		boolean isResultSetUpdatableAfterCommitOrRollback = executionData.getKittenConnectionDao().isResultSetUpdatableAfterCommitOrRollback();
		boolean isResultSetUpdatableBeforeCommitOrRollback = executionData.getKittenConnectionDao().isResultSetUpdatableBeforeCommitOrRollback();
		PreparedStatement preparedStatement = null;
		
		// Each statement of the batch is probed afresh.
		typeForwardOnly = false;
		boolean scrollable = checkScrollableResultSet(statement);
		if(scrollable){
			// Holdable cursors are requested only when the connection reports updatability both
			// before and after commit/rollback.
			if( isResultSetUpdatableBeforeCommitOrRollback && isResultSetUpdatableAfterCommitOrRollback ){
				log.fine("ResultSet: updatable: true, holdable after commit/rollback: true....");

				preparedStatement = connection.prepareStatement(statement, 
						ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_UPDATABLE, ResultSet.HOLD_CURSORS_OVER_COMMIT);

			}else if(isResultSetUpdatableBeforeCommitOrRollback && !isResultSetUpdatableAfterCommitOrRollback){
				log.fine("ResultSet: updatable: true, holdable after commit/rollback: false....");

				preparedStatement = connection.prepareStatement(statement, 
						ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_UPDATABLE);

			}else{
				preparedStatement = connection.prepareStatement(statement, 
						ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);	
				
				log.fine("ResultSet: updatable: false, holdable after commit/rollback: false....");
			}
		}else{
			log.fine("ResultSet: updatable: false, holdable after commit/rollback: false, and not scrollable.....");

			preparedStatement = connection.prepareStatement(statement, 
					ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
			// The forward-only flag tells defineResultSetSize not to jump to the last row.
			typeForwardOnly  = true;
		}	
		
		return preparedStatement;
	}

	/**
	 * This passes the resultset and its size to the KittenResultDao. 
	 *
	 */
	private void performPostExecute(ResultSet resultSet, PreparedStatement preparedStatement, boolean resultSetUpdatable) throws SQLException{
		if(resultSet != null){
			KittenResultSetSize kittenResultSetSize = defineResultSetSize(resultSet);
			
			// A fresh query result clears the commit/rollback mark.
			executionData.getKittenConnectionDao().setCommitedRollbacked(false);
			executionData.getKittenDao().getKittenResultDao().setCellEditable(resultSetUpdatable);
			executionData.getKittenDao().getKittenResultDao().setKittenResultSetSize(kittenResultSetSize);
			executionData.getKittenDao().getKittenResultDao().setDataAndColumn(resultSet, kittenResultSetSize);

			// The result set is handed on here, so it must stay open after this method returns.
			KittenDatabaseHelper.addResultSet(resultSet);
		}
		
	}

	/**
	 * This checks if the driver cannot support scrollable resultset
	 * @param statement
	 * @return true if a scrollable statement could be prepared
	 * @throws KittenCannotRunStatementException
	 */
	private boolean checkScrollableResultSet(String statement) throws KittenCannotRunStatementException {
		boolean scrollable = true;
		PreparedStatement testStatement = null;
		try{
			// This is a probe: if the driver rejects a scroll-insensitive cursor for this
			// statement, forward-only is tried. If both fail, the statement cannot be prepared at
			// all.
			testStatement = connection.prepareStatement(statement, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
		}catch(Exception e){
			try{
				testStatement = connection.prepareStatement(statement, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
				scrollable = false;
			}catch(SQLException s){
				log.warning("Error encountered while determining resultset type! " + s);
				throw new KittenCannotRunStatementException("Error encountered while determining resultset type! " + s);
			}
			typeForwardOnly = true;
		}
		// The probe has served its purpose.
		KittenDatabaseHelper.closeOpenThings(null, testStatement);
		return scrollable;
	}

	/**
	 * Closes the file streams of a LOB statement, once it has run, and the statement itself. Close
	 * errors are logged and do not replace the result.
	 */
	private void closeLobThings(List streams, PreparedStatement lobStatement){
		for(int i=0; i<streams.size(); i++){
			try{
				((InputStream)streams.get(i)).close();
			}catch(Exception e){
				log.warning("Problems closing inputstream..." + e);
			}
		}
		KittenDatabaseHelper.closeOpenThings(null, lobStatement);
	}

	/**
	 * The point of entry for executing sql statements. 
	 */
	public void run() {
		try{
			executeCommands();
			// Appended only when no statement failed; the listener is notified either way.
			executionData.getKittenDao().getKittenOutputTextDao().appendOutputText("SQL statement successfully executed...");
		}catch(KittenCannotRunStatementException k){
			log.warning(KittenExecuteSQLCommand.class.getName() + ": " + k.getMessage());
			executionData.getKittenDao().getKittenOutputTextDao().appendOutputText(k.getMessage());
		}		
		listener.onResult(new IKittenSQLCommandListener.ResultEvent(this));
	}
	
	/**
	 * This performs a rollback.
	 * @param connection
	 */
	private void rollback(Connection connection){
		try{
			 // Rollback errors are ignored so that the caller's own exception is what gets
			 // reported.
			 connection.rollback();
		}catch(Exception e){}
	}

	/**
	 * This defines the row and column size of the resultset that is passed. It returns this size.
	 * @throws SQLException 
	 *
	 */
	private KittenResultSetSize defineResultSetSize(ResultSet resultSet) throws SQLException{
		ResultSetMetaData meta = resultSet.getMetaData();
		KittenResultSetSize resultSetSize = new KittenResultSetSize();

		if(typeForwardOnly){
			// The stored column count is one more than the result's, e.g. 3 columns store 4. A
			// forward-only cursor cannot move to the last row, so -999 is stored instead of a row
			// count.
			resultSetSize.setNumOfCols(meta.getColumnCount() + 1);
			resultSetSize.setNumOfRows(-999);
		}else{
			resultSetSize.setNumOfCols(meta.getColumnCount() + 1);
			// Row count comes from jumping to the last row: with 25 rows getRow() returns 25, and
			// first() then moves back to row 1. An empty result gives 0.
			resultSet.last();
			resultSetSize.setNumOfRows(resultSet.getRow());
			resultSet.first();			
		}
		return resultSetSize;
	}
	
	
	/**
	 * This retrieves the table and define its primary keys. These primary key columns will be used to edit
	 * resultset in which the result is traced back to those rows. Not used yet.
	 * @throws SQLException 
	 */
	private void check4PrimaryKeys() throws SQLException{
		ResultSet rs;
		ResultSet rs2;
		ResultSet rs3;
		DatabaseMetaData metadata = null;
		
		metadata = connection.getMetaData();
		rs = metadata.getPrimaryKeys(null,null,"public.customers");
		while (rs.next()){
	        System.out.println("1: " + rs.getObject("COLUMN_NAME"));
	    }
		
		rs2 = metadata.getPrimaryKeys(null,null,"customers");
		while (rs2.next()){
	        System.out.println("2: " + rs2.getObject("COLUMN_NAME"));
	    }
		
		rs3 = metadata.getPrimaryKeys(null,"public","customers");
		while (rs3.next()){
	        System.out.println("3: " + rs3.getObject("COLUMN_NAME"));
	    }
	}
			
	/**
	 * Called before each statement is executed; does nothing.
	 * @throws SQLException 
	 *
	 */
	public void readTables() throws SQLException{
	}
	
}
