/*
 * Applies edits, deletions and insertions made in the table view to the current JDBC ResultSet,
 * and reports each outcome to the output text area and the logger. Each method reaches the result
 * set and the table models through the KittenDao it is given. Each method checks the connection
 * DAO's commit/rollback flag before it touches the result set. The methods are synchronized on the
 * model instance, so an update, delete and insert on the same model never run at the same time.
 * Delete and insert always report a row count at the end, even when it is zero.
 */
package com.fenbeto.model;

import com.fenbeto.dao.KittenConnectionDao;
import com.fenbeto.dao.KittenDao;
import com.fenbeto.database.KittenDatabaseHelper;
import com.fenbeto.utilities.KittenProperties;
import com.fenbeto.utilities.KittenUtilities;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.logging.Logger;

public class KittenResultModel implements IKittenResultModel {
	private static Logger log = Logger.getLogger(KittenResultModel.class.getName());
	private KittenProperties kittenProperties;
	private KittenConnectionDao kittenConnectionDao;

	public KittenResultModel(KittenProperties kittenProperties, KittenConnectionDao kittenConnectionDao) {
		this.kittenProperties = kittenProperties;
		this.kittenConnectionDao = kittenConnectionDao;
		try {
			// A failure to get or attach the file handler is ignored, so the model is still built
			// and messages go only to the logger's other handlers.
			log.addHandler(kittenProperties.getLogFileHandler());
		} catch (Exception e) {
		}	
	}
	
	/**
	 * row is a zero-based table row and is shifted by one for the cursor, but col is passed
	 * unchanged as the 1-based JDBC column index.
	 */
	public synchronized void updateRows(KittenDao kittenDao, int row, int col, Object value) {
		Object oldValue = "";
		// Nothing is written while the table holds a byte cell, so image columns are never sent
		// back through this path.
		if (!kittenDao.getKittenResultDao().getTableModel().isByteCellPresent()) {
			try {
				// Absolute positioning needs a scrollable cursor and an uncommitted transaction;
				// when either is missing, oldValue stays "" and no row is written.
				if ( kittenDao.getKittenResultDao().getResultSet() != null &&  
					 !kittenConnectionDao.isCommitedRollbacked() &&
					  kittenDao.getKittenResultDao().getResultSet().getType() != ResultSet.TYPE_FORWARD_ONLY) {
					
					// absolute() counts from 1, so table row 0 is result row 1.
					kittenDao.getKittenResultDao().getResultSet().absolute(row+1);
					oldValue = kittenDao.getKittenResultDao().getResultSet().getObject(col);
					// The edited value is converted to the Java class that the metadata reports
					// for the column before the update, for example text typed into an integer
					// column.
					kittenDao.getKittenResultDao().getResultSet().updateObject(col, 
							   KittenUtilities.convertObject(value, 
							   kittenDao.getKittenResultDao().getResultSet().getMetaData().getColumnClassName(col)));				 
					kittenDao.getKittenResultDao().getResultSet().updateRow();
				}			
				
				// A NULL old value counts as changed.
				if ( (oldValue == null || !oldValue.equals(value)) &&
					  kittenDao.getKittenResultDao().getResultSet().getType() != ResultSet.TYPE_FORWARD_ONLY) {
					
					// The message appears whenever the new value differs from oldValue, for
					// example old "abc" and new "abd"; an unchanged edit stays silent.
					kittenDao.getKittenOutputTextDao().appendOutputText("Updating dataset... ");
					log.info("Updating dataset... ");
				}
			} catch (SQLException sql) {
				log.warning("SQL Error during update dataset! " + sql);
				kittenDao.getKittenOutputTextDao().appendOutputText("Could not update dataset! " + sql);
			} catch (Exception e) {
				log.warning("Error during update dataset! " + e);
				kittenDao.getKittenOutputTextDao().appendOutputText("Could not update dataset! " + e);
			}	
		}
	}
	
	/**
	 * The selected rows must be in ascending order, because the offset applied to later rows
	 * counts only rows that were deleted before them.
	 */
	public synchronized void deleteRows(KittenDao kittenDao) {
		int[] rows = kittenDao.getKittenResultDao().getSelectedRows();
		int numOfRowsDeleted = 0;
		try {
			if (rows != null && 
				kittenDao.getKittenResultDao().getResultSet() != null &&
				!kittenConnectionDao.isCommitedRollbacked()) {
				// Positions shift by one for every row already deleted; a row the database
				// refuses stays in the result and in the table.
				for (int i = 0; i < rows.length; i++) {
					// Example: selected rows 2 and 5 first position to 3 and remove table row 2,
					// then position to 5+1-1=6 and remove table row 4.
					kittenDao.getKittenResultDao().getResultSet().absolute(rows[i]+1-numOfRowsDeleted);
					try {
						kittenDao.getKittenResultDao().getResultSet().deleteRow();
						kittenDao.getKittenResultDao().getTableModel().removeRow(rows[i]-numOfRowsDeleted);		
						numOfRowsDeleted++;
					} catch (SQLException s) {		
						log.warning("SQL Error during deleting rows from dataset! " + s);
						kittenDao.getKittenOutputTextDao().appendOutputText("Could not delete row! " + s);
					}
				}
			}
		} catch (Exception e) {
			// A failure outside the per-row handler, such as positioning, stops the loop, but the
			// rows counted so far are still reported below.
			log.warning("Cannot delete rows from dataset! " + e);
		}
		// The singular message is used for exactly one row; zero and many use the plural form.
		if (numOfRowsDeleted == 1) {
			kittenDao.getKittenOutputTextDao().appendOutputText("1 row deleted!");
		} else {
			kittenDao.getKittenOutputTextDao().appendOutputText(numOfRowsDeleted + " rows deleted!");
		}
	}
	
	/**
	 * Each row of the new-rows table becomes one inserted database row. A row that fails is logged
	 * and skipped, and the remaining rows are still tried.
	 */
	public synchronized void insertRow(KittenDao kittenDao) {
		int numOfRowsInserted = 0;
		if (!kittenConnectionDao.isCommitedRollbacked() && 
			 kittenDao.getKittenResultDao().getResultSet() != null &&
			 KittenDatabaseHelper.isResultSetUpdatable(kittenDao.getKittenResultDao().getResultSet(), kittenConnectionDao)) {
			try {
				for (int i = 0; i < kittenDao.getKittenResultDao().getNewRowsTableModel().getRowCount(); i++) {
					try {
						// The cursor is reset and moved to the insert row again for every new row,
						// so each insert starts from fresh insert-row values.
						kittenDao.getKittenResultDao().getResultSet().beforeFirst();
						kittenDao.getKittenResultDao().getResultSet().moveToInsertRow();
						for (int j = 0; j < kittenDao.getKittenResultDao().getNewRowsTableModel().getColumnCount(); j++) {
							// The new-rows table has no extra leading column, so its column j maps
							// to JDBC column j+1.
							kittenDao.getKittenResultDao().getResultSet().updateObject(
								j+1, 
								KittenUtilities.convertObject(kittenDao.getKittenResultDao().getNewRowsTableModel().getValueAt(i, j),
								kittenDao.getKittenResultDao().getResultSet().getMetaData().getColumnClassName(j+1)));
						}
						kittenDao.getKittenResultDao().getResultSet().insertRow();
						numOfRowsInserted++;
					} catch (SQLException s) {
						log.warning("Could not insert row! " + s);
						kittenDao.getKittenOutputTextDao().appendOutputText("Could not insert row! " + s);
					} 
				}
				// After the loop the cursor is left on the insert row again.
				kittenDao.getKittenResultDao().getResultSet().beforeFirst();
				kittenDao.getKittenResultDao().getResultSet().moveToInsertRow();
			} catch (SQLException sql) {
				
			}
		}
		if (numOfRowsInserted == 1) {
			kittenDao.getKittenOutputTextDao().appendOutputText("1 row inserted!");
		} else {

			kittenDao.getKittenOutputTextDao().appendOutputText(numOfRowsInserted + " rows inserted!");
		}
	}

}
