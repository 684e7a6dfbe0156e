/*
 * Runs a batch of SQL statements on the connection from the execution data, then writes the
 * outcome to the output text and notifies the listener. run() calls executeCommands, which picks
 * the execution path from the object type KittenDatabaseHelper reads from each statement. Trigger,
 * procedure, function and package statements go through a plain Statement, and all others through
 * a scrollable read-only CallableStatement. An SQLException rolls the connection back and becomes
 * a KittenCannotRunStatementException, whose message run() writes instead of the success line. The
 * listener is called in both cases.
 */
package com.fenbeto.database;

import com.fenbeto.exceptions.KittenCannotRunStatementException;
import com.fenbeto.utilities.KittenUtilities;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.logging.Logger;

public class KittenExecuteCallableCommand implements	IKittenExecuteDatabaseCommand {

	private static Logger log = Logger.getLogger(KittenExecuteCallableCommand.class.getName());

	private KittenDatabaseExecutionData executionData;
	private Connection connection;
	private IKittenCallableCommandListener	listener;
	
	public KittenExecuteCallableCommand(KittenDatabaseExecutionData executionData, IKittenDatabaseListener databaseListener) {
		
		this.executionData = executionData;
		listener = databaseListener;

		// A missing log file handler is ignored, so output then goes only to the default logging
		// handlers. It is removed first, so the shared logger holds it once.
		try {
			log.removeHandler(this.executionData.getKittenProperties().getLogFileHandler());
			log.addHandler(this.executionData.getKittenProperties().getLogFileHandler());
		} catch (Exception e) {}

	}

	public KittenDatabaseExecutionData getKittenDatabaseExecutionData() {
		return executionData;
	}

	/**
	 * If the statement array is null or there is no connection, nothing runs and no exception is
	 * thrown, so run() still reports success.
	 */
	private void executeCommands() throws KittenCannotRunStatementException {
		String[] statements = executionData.getStatements();
		if (statements != null && executionData.getKittenConnectionDao().getConnection() != null) {					
			connection = executionData.getKittenConnectionDao().getConnection();
			CallableStatement cs = null;
			Statement s = null;
			
			try {
				// With auto-commit off, the rollback on failure also undoes statements that ran
				// earlier in this batch.
				connection.setAutoCommit(executionData.getKittenDao().isAutoCommit());
				for (int i=0; i<statements.length; i++) {	
					// Null and empty entries are skipped without output.
					if ((statements[i] != null) && ("".equals(statements[i]) == false)){				
						String object = KittenDatabaseHelper.getDatabaseObjectFromStatement(statements[i], executionData.getKittenProperties());		
						if (object.equalsIgnoreCase("trigger") || object.equalsIgnoreCase("procedure") || object.equalsIgnoreCase("function")) { // if trigger or procedure or function							
							// The statement of an earlier entry is closed before the next one opens.
							closeOpenThings(s);
							s = connection.createStatement();
							s.execute(statements[i]);
							executionData.getKittenDao().getKittenOutputTextDao().appendOutputText(new StringBuffer().append(object).append(" created!").toString());
						} else if (object.equalsIgnoreCase("package")) {    // if package							
							closeOpenThings(s);
							s = connection.createStatement();
							s.execute(statements[i]);
							// The text matched by the helper's decision regex is stripped first,
							// so the word test sees the bare statement, and "body" at word
							// position 2 picks the package body message.
							String test = statements[i].replaceAll(KittenDatabaseHelper.getRegex4StatementDecision(executionData.getKittenProperties()),"");
							if (KittenUtilities.retrieveNthWordInString(test, 2, " ").equalsIgnoreCase("body") == true) {
								executionData.getKittenDao().getKittenOutputTextDao().appendOutputText(new StringBuffer().append(object).append(" body created!").toString());
							} else {
								executionData.getKittenDao().getKittenOutputTextDao().appendOutputText(new StringBuffer().append(object).append(" created!").toString());
							}
						} else { // else execute as callable statement
							closeOpenThings(cs);
							cs = connection.prepareCall(statements[i], ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
							cs.execute();

							// getMoreResults returns false once the next result is an update count
							// or there are none left, so any further result sets are only logged
							// and are not read.
							while (cs.getMoreResults()) {
								log.info("Processing resultset from callable statement....");
							}
						}
					}
				}										
			} catch (SQLException sql) {
				rollback(connection);
				throw new KittenCannotRunStatementException(new StringBuffer().append("Cannot execute  callable statement.... \n").append(sql.getMessage()).toString());
			} finally {
				closeOpenThings(cs);
				closeOpenThings(s);			
			}
		}
	}

	public void run() {
		try {
			executeCommands();
			executionData.getKittenDao().getKittenOutputTextDao().appendOutputText("Statement successfully executed...");
		} catch (KittenCannotRunStatementException k) {
			executionData.getKittenDao().getKittenOutputTextDao().appendOutputText(k.getMessage());
		}
		listener.onResult(new IKittenCallableCommandListener.ResultEvent(this));
		
	}

	/**
	 * Passing null, as on the first use of either statement variable, throws inside the try and is
	 * ignored, so the call then does nothing.
	 */
	private void closeOpenThings(Statement statement) {
		try { statement.close(); 		   	  	} catch (Exception e) {}
	}

	private void rollback(Connection connection) {
		try { connection.rollback(); } catch (Exception e) {}

	}
}
