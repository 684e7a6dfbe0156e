/*
 * Imports a text file into a database table, one line per row, and reports progress to Observers.
 * run() calls importRows, which counts the file's lines and reads the table's column metadata. It
 * then builds one insert with a placeholder per column and hands each line to processString, which
 * splits it by the separator and binds each field. With stopOnError, the first bad row raises
 * KittenCannotImportException, which ends the loop and rolls back. Otherwise bad rows are
 * reported, written to an error file and skipped. Observers are notified after each line and at
 * the end, and finished lets late observers learn of the end at once.
 */
package com.fenbeto.database;

import com.fenbeto.dao.KittenConnectionDao;
import com.fenbeto.dao.KittenDao;
import com.fenbeto.dao.KittenImportDao;
import com.fenbeto.exceptions.KittenCannotImportException;
import com.fenbeto.exceptions.KittenCannotImportRowException;
import com.fenbeto.model.KittenConnectionModel;
import com.fenbeto.utilities.KittenProperties;
import com.fenbeto.utilities.KittenUtilities;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.PreparedStatement;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Observable;
import java.util.Observer;
import java.util.logging.Logger;

/**
 * execute an import to a table in the database
 * 
 *
 */
public class KittenExecuteImport extends Observable implements Runnable, IKittenExecuteImport {

	private static Logger log = Logger.getLogger(KittenExecuteImport.class.getName());

	private KittenProperties kittenProperties;
	private KittenConnectionModel kittenConnectionModel;
	private KittenConnectionDao kittenConnectionDao;
	private KittenImportDao kittenImportDao;
	private KittenDao kittenDao;

	private int maximum = 0;
	/**
	 * Total lines in the file, set by countNumOfRows before any insert, used as the progress
	 * maximum.
	 */
	private int numOfRows = 0;
	/**
	 * Zero-based index of the line being processed; messages show it plus 1 as the row number.
	 */
	private int workingOnRow = 0;

	/**
	 * Set at construction, so the reported duration also covers any time before run() starts.
	 */
	private long msecstart = System.currentTimeMillis();
	private long msecend = 0;
	private int numOfRowsUploaded = 0;
	/**
	 * Volatile because addObserver may read it from another thread than the one running the
	 * import.
	 */
	private volatile boolean finished = false;

	/**
	 * constructor to execute an import to a table in the database
	 * 
	 * @param kittenProperties
	 * @param kittenConnectionModel
	 * @param kittenImportDao
	 * @param kittenDao
	 */
	public KittenExecuteImport(KittenProperties kittenProperties, KittenConnectionModel kittenConnectionModel, KittenImportDao kittenImportDao, KittenDao kittenDao) {

		this.kittenProperties = kittenProperties;
		this.kittenConnectionModel = kittenConnectionModel;
		this.kittenConnectionDao = kittenConnectionModel.getKittenConnectionDao();
		this.kittenImportDao = kittenImportDao;
		this.kittenDao = kittenDao;

		// Removed first, so the shared logger holds the handler once.
		try {
			log.removeHandler(kittenProperties.getLogFileHandler());
			log.addHandler(kittenProperties.getLogFileHandler());
		} catch (Exception e) {}

	}       

	private void importRows(KittenImportDao kittenImportDao, KittenDao kittenDao) {

		BufferedReader in = null;
		PreparedStatement stmt = null;
		boolean exceptionOccurred = false;
		BufferedWriter importErrorFile = null;

		Calendar cal = new GregorianCalendar();
		
		try {
			// The time part is hour and minute, the date part day, 1-based month and year, joined
			// with no separators or padding.
			importErrorFile = new BufferedWriter(new FileWriter(		
					new StringBuffer()
						.append(System.getProperty("user.home"))
						.append(System.getProperty("file.separator"))
						.append("kitten")
						.append(System.getProperty("file.separator"))
						.append("kittenImportError")
						.append(cal.get(Calendar.HOUR_OF_DAY))
						.append(cal.get(Calendar.MINUTE))
						.append("_")
						.append(cal.get(Calendar.DATE))
					        .append(cal.get(Calendar.MONTH)+1)
					        .append(cal.get(Calendar.YEAR))
					        .append(".log")
						.toString()						
			));
		} catch (IOException io) {
			// When the error file cannot be created, importErrorFile stays null, and processString
			// then skips writing row errors to it.
			log.warning(new StringBuffer().append("Could not create import log file! ").append(io).toString());
		}
				
		// Without a connection nothing is imported and no message is written, though run() still
		// marks the import finished.
		if (kittenConnectionDao.getConnection() != null) {
			try{

				// set auto commit
				kittenConnectionDao.getConnection().setAutoCommit(kittenDao.isAutoCommit());

				// count num of rows
				countNumOfRows();

				// create metadata
				stmt = kittenConnectionDao.getConnection().prepareStatement(
						new StringBuffer()
						.append("select * from ")
						.append(kittenImportDao.getTableName())
						.append(" where 1=-1")
						.toString());

				// The condition 1=-1 is never true, so the query returns no rows and is run only
				// for the column metadata of the table.
				stmt.execute();

				String questionMarkString = "";

				// Builds one placeholder per column without a trailing comma; for 3 columns the
				// result is "?,?,?".
				for (int i=1; i<=stmt.getMetaData().getColumnCount(); i++) {
					if (i!=stmt.getMetaData().getColumnCount()) {
						questionMarkString = new StringBuffer().append(questionMarkString).append("?,").toString();
					} else {
						questionMarkString = new StringBuffer().append(questionMarkString).append("?").toString();
					}
				}

				// The insert has no column list, so fields must appear in the file in the table's
				// column order.
				String insertString = new StringBuffer()
				.append("insert into ")
				.append(kittenImportDao.getTableName())
				.append(" values (")
				.append(questionMarkString)
				.append(")")
				.toString();


				in = new BufferedReader(new FileReader(kittenImportDao.getFileName()));
				String line = null;

				// Each line triggers a progress notification after it is processed, including
				// lines that were skipped as bad rows.
				while ((line = in.readLine()) != null) {
					processString(line, kittenImportDao, kittenDao, insertString, stmt.getMetaData(), importErrorFile, workingOnRow);
					workingOnRow++;
					setChanged();
					notifyObservers(this);
				}		

			} catch (IOException e) {
				// Rollback happens only with stopOnError; otherwise rows inserted before the
				// failure stay as they are.
				checkDoRollback();
				kittenDao.getKittenOutputTextDao().appendOutputText(new StringBuffer().append("IO Error during import: ").append(e).toString());
				log.severe(new StringBuffer().append("IO Error during import: ").append(e).toString());
				exceptionOccurred = true;					
			} catch (SQLException sql) {
				checkDoRollback();
				kittenDao.getKittenOutputTextDao().appendOutputText(new StringBuffer().append("SQL Error during import: ").append(sql).toString());
				log.severe(new StringBuffer().append("SQL Error during import: ").append(sql).toString());
				exceptionOccurred = true;					
			} catch (KittenCannotImportException ke) {
				checkDoRollback();
				kittenDao.getKittenOutputTextDao().appendOutputText(ke.getMessage());
				log.severe(ke.getMessage());
				exceptionOccurred = true;					
			} catch (Exception e) {
				checkDoRollback();
				kittenDao.getKittenOutputTextDao().appendOutputText(new StringBuffer().append("An unknown exception occurred during import...").append(e).toString());
				log.severe(new StringBuffer().append("An unknown exception occurred during import...").append(e).toString());
				exceptionOccurred = true;					
			} finally {
				// Forces progress to the total even when the loop ended early, so a progress
				// display reaches its end.
				workingOnRow = numOfRows;
				setChanged();
				notifyObservers(this);
				if (kittenImportDao.isStopOnError() && exceptionOccurred) {
					kittenDao.getKittenOutputTextDao().appendOutputText("Import stopped. No rows have been imported!");
				} else {
					// Integer division drops fractions; 2500 ms is reported as 2 seconds.
					msecend = System.currentTimeMillis();
					kittenDao.getKittenOutputTextDao().appendOutputText(
						new StringBuffer()
							.append("Import of ")
							.append(numOfRowsUploaded)
							.append(" row(s) took approximately ")
							.append((msecend - msecstart)/1000  )
							.append(" second(s). " )
							.append("Number of rows in file: ")
							.append(numOfRows)
							.append(".")
							.toString()
					 );	
				}

				// Each close is guarded separately, since any of the three may still be null if an
				// earlier step failed.
				try { stmt.close(); } catch (Exception ex) {}
				try { in.close(); } catch (Exception ex) {}
				try { importErrorFile.close(); } catch (Exception ex) {}
			}
		} else {
			try { importErrorFile.close(); } catch (Exception ex) {}
		}
			
	}

	private void processString(String input, KittenImportDao kittenImportDao, KittenDao kittenDao,
			String insertString, ResultSetMetaData metadata, BufferedWriter importErrorFile, int workingOnRow) throws KittenCannotImportException {

		String columnName = null;
		PreparedStatement insert = null;

		try {
			// A new prepared insert is made for every line and closed in the finally block below.
			insert = kittenConnectionDao.getConnection().prepareStatement(insertString);

			// Only an empty line can reach this from importRows, as readLine never yields null
			// inside the loop.
			if (input == null || "".equals(input)) {
				if (kittenImportDao.isStopOnError()) {
					// rollback
					throw new KittenCannotImportException(
							new StringBuffer()
								.append("Cannot import row (input is null), row: ")
								.append(workingOnRow +1)
								.toString()
							);
				} else {
					throw new KittenCannotImportRowException(
							new StringBuffer()
								.append("Cannot import row (input is null), row: ")
								.append(workingOnRow +1)
								.toString()
							);
				}
			}

			// check if separator is first character 
			if (input.substring(0,1).equals(kittenImportDao.getSeparator())) {
				input = new StringBuffer().append("null").append(input).toString();
			}

			// check if separator is last character
			if (input.length() == input.lastIndexOf(kittenImportDao.getSeparator())+1) {
				input = new StringBuffer().append(input).append("null").toString();
			}

			// split string in array
			String[] splitInput;
			try {
				// split treats the separator as a regular expression, and an invalid pattern
				// throws here and is reported as a wrong separation character.
				splitInput = input.split(kittenImportDao.getSeparator());
			} catch (Exception e) {
				throw new KittenCannotImportException("Cannot do import. Wrong separation character!");
			}

			if (metadata.getColumnCount() !=  splitInput.length) {
				// rollback
				if (kittenImportDao.isStopOnError()) {				
					throw new KittenCannotImportException(
							new StringBuffer()
								.append("Cannot import row! Number of columns in input file is not the same as number of columns in table")
								.append(" for row: ")
								.append(workingOnRow +1)
								.append("!! \n ")
								.append(input)
								.toString()
							);
				} else {
					throw new KittenCannotImportRowException(
							new StringBuffer()
								.append("Cannot import row! Number of columns in input file is not the same as number of columns in table")
								.append(" for row: ")
								.append(workingOnRow +1)
								.append("!! \n ")
								.append(input)
								.toString()
				);
				}
			}

			// fill insert statement
			for (int i = 1; i<=metadata.getColumnCount(); i++) {	
				columnName = metadata.getColumnName(i);
				// A field that is the word "null" in any case, or holds only spaces, is bound as
				// NULL with the column's SQL type; other fields are converted to the column's Java
				// class name.
				if (splitInput[i-1] == null || splitInput[i-1].equalsIgnoreCase("null") || KittenUtilities.checkOnlySpaces(splitInput[i-1]) == true) {
					insert.setNull(i, metadata.getColumnType(i));
				} else {
					insert.setObject(i, KittenUtilities.convertObject(splitInput[i-1],metadata.getColumnClassName(i)));
				}
			}

			insert.execute();
			// Counts only inserts that succeeded, so the final summary can be lower than the
			// file's line count.
			numOfRowsUploaded++;

		} catch (SQLException sql) {
			if (kittenImportDao.isStopOnError()) {
				throw new KittenCannotImportException(
						new StringBuffer()
							.append("SQL Error during import (row ")
							.append(workingOnRow +1)
							.append("): ")
							.append(sql)
							.toString());
			} else {
				kittenDao.getKittenOutputTextDao().appendOutputText(
					new StringBuffer()
						.append("SQL Error during import (row ")
						.append(workingOnRow +1)
						.append("): ")
						.append(sql)
						.toString()
				);
				log.severe(
					new StringBuffer()
						.append("SQL Error during import (row ")
						.append(workingOnRow +1)
						.append("): ")
						.append(sql)
						.toString()
				);
				if (importErrorFile != null) {
					try {
						importErrorFile.write(new StringBuffer().append(sql.getMessage()).append("\n").toString());
					} catch (IOException io) {
						log.fine(new StringBuffer().append("Error(1) write importErrorLog file ").append(io).toString());
					}
				}					
			}
		} catch (KittenCannotImportRowException ke) {
			kittenDao.getKittenOutputTextDao().appendOutputText(ke.getMessage());
			log.warning(ke.getMessage());
			if (importErrorFile != null) {
				try {
					importErrorFile.write(new StringBuffer().append(ke.getMessage()).append("\n").toString());
				} catch (IOException io) {
					log.fine(new StringBuffer().append("Error(2) write importErrorLog file ").append(io).toString());
				}
			}
		} finally {
			// insert is null if prepareStatement failed, so the close throws and only a fine-level
			// message is logged.
			try { insert.close(); } catch (Exception ex) { log.fine(new StringBuffer().append("Error close insert statement ").append(ex).toString()); } 
		}        	
	}


	public void run() {
		importRows(kittenImportDao, kittenDao);
		workingOnRow = numOfRows;
		// finished is set before the final notification, so an observer added from this point on
		// is told at once by addObserver.
		finished = true;
	        setChanged();
       		notifyObservers(this);
	}


	/**
	 * count number of rows available in input file (number of imported rows)
	 * @throws IOException
	 */
	private void countNumOfRows() throws IOException {
		String line = null;
		BufferedReader in = new BufferedReader(new FileReader(kittenImportDao.getFileName()));
		while((line = in.readLine()) != null) {
			numOfRows++;
		}
		in.close();
	}

	/**
	 * An observer added after the import has ended is told at once, so that a progress dialog
	 * opened after a quick import still sees it end.
	 */
	public synchronized void addObserver(Observer observer) {
		super.addObserver(observer);
		if (finished) {
			// The update runs on the caller's thread with the import itself as both arguments.
			observer.update(this, this);
		}
	}

	public int getNumOfRows() {
		return numOfRows;
	}

	public int getWorkingOnRow() {
		return workingOnRow;
	}

	/**
	 * Rolls back through the connection model only with stopOnError, the only mode in which the
	 * end message says no rows were imported.
	 */
	private void checkDoRollback() {
		if (kittenImportDao.isStopOnError()) {
			kittenConnectionModel.doRollback();
		}
	}
}
