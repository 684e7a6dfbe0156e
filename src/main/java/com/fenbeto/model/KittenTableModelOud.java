/*
 * Serves a Swing table from a two-dimensional array and writes cell edits and row deletions back
 * to the JDBC ResultSet it came from. Byte arrays are turned into ImageIcons on first read, so
 * images are shown as pictures. DefaultTableModel keeps its own copy of the rows, which drives the
 * row count, while getValueAt reads the array. Deletions must therefore update both copies. As an
 * Observer of the connection DAO, it switches editing on or off after commit or rollback and
 * closes the result set and statement when they can no longer be updated.
 */
package com.fenbeto.model;

import com.fenbeto.dao.KittenConnectionDao;
import com.fenbeto.database.KittenDatabaseHelper;
import com.fenbeto.utilities.KittenUtilities;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Observable;
import java.util.Observer;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

public class KittenTableModelOud extends DefaultTableModel implements Observer, TableModel {
	private static Logger log = Logger.getLogger(KittenTableModelOud.class.getName());
	private String[] columnNames;
	private Object[][] data;
	private ResultSet resultSet;
	private ResultSetMetaData metadata;
	/**
	 * Controls whether ordinary cells from column 1 onward can be edited; image cells ignore it.
	 */
	private boolean cellEditable = false;
	private PreparedStatement preparedStatement;
	int numcols, numrows;

	public KittenTableModelOud(String[] columnNames, Object[][] data, boolean cellEditable, ResultSet resultSet, PreparedStatement preparedStatement) {
		super(data, columnNames);
		this.columnNames = columnNames;
		this.data = data;
		this.preparedStatement = preparedStatement;
		this.cellEditable = cellEditable;
		this.resultSet = resultSet;
	}
	
	public Class getColumnClass(int column) {
		// a column whose first cell holds an image reports ImageIcon, so the image is drawn
		if (getRowCount() > 0 && getValueAt(0, column) instanceof ImageIcon) {
			return ImageIcon.class;
		}
		return String.class;
	}
	
	/**
	 * The array keeps the new value even when the write to the result set fails, because that
	 * failure is only logged.
	 */
	public void setValueAt(Object value, int row, int col) {
		data[row][col] = value;
		updateDataSet(row, col, value);

	}
	
	/**
	 * Column 0 is never editable. Null cells are never editable, image cells always are, and all
	 * other cells follow cellEditable.
	 */
	public boolean isCellEditable(int row, int col) { 
        if (col < 1) { 
            return false; 
        } else if (data[row][col] == null){ 
            return false; 
        } else if (data[row][col].getClass() == ImageIcon.class ) { 
            return true; 
        } else return cellEditable; 
    }
	
	public Object getValueAt(int row, int col) {
		// The conversion happens in place, so once a byte[] cell is read it stays an ImageIcon for
		// getColumnClass, isCellEditable and later reads.
		handleDatatype(row, col);
		return data[row][col];
	}
	
	private void handleDatatype(int row, int col) {
		if (data[row][col] != null) {
			if (data[row][col].getClass() == byte[].class) {
				data[row][col] = new ImageIcon((byte[]) data[row][col]);	
			}
		}
	}

	public void setCellEditable(boolean cellEditable) {
		this.cellEditable = cellEditable;
	}
	
	/**
	 * update the Data in the datasets
	 **/
	private void updateDataSet(int row, int col, Object value) {
		try {
			// absolute() counts from 1 while table rows count from 0; col is used unchanged as the
			// JDBC column index.
			resultSet.absolute(row+1);
			resultSet.updateObject(col, KittenUtilities.convertObject(value, resultSet.getMetaData().getColumnClassName(col)));
			resultSet.updateRow();
			log.info("Updating dataset... ");
		} catch (SQLException sql) {
			log.warning("SQL Error during update dataset! " + sql);
		} catch (Exception e) {
			log.warning("Error during update dataset! " + e);
		}	
	}
	
	/**
	 * deletes the rows from the dataset
	 */
	public void deleteRows(int[] rows) {
		// The row indices must be ascending for the shift by the deleted count to hit the right
		// rows.
		try {
			if (rows != null) {
				int deleted = 0;
				for (int i = 0; i < rows.length; i++) {
					try {
						// positions shift by one for every row already deleted
						resultSet.absolute(rows[i] + 1 - deleted);
						resultSet.deleteRow();
						removeRow(rows[i] - deleted);
						// data, which getValueAt reads, loses the row too
						Object[][] rest = new Object[data.length - 1][];
						// Example: with 4 rows and current index 1, entry 0 is kept, and entries 2
						// and 3 move to 1 and 2 (4-1-1 = 2 entries).
						System.arraycopy(data, 0, rest, 0, rows[i] - deleted);
						System.arraycopy(data, rows[i] - deleted + 1, rest, rows[i] - deleted, data.length - (rows[i] - deleted) - 1);
						data = rest;
						deleted++;
						log.info("Deleting row(s)... ");
					} catch (Exception sql) {
						log.warning("Error during deleting rows from dataset! " + sql);
					}
				}
			}
		} catch (Exception e){
			log.warning("Error during deleting rows from dataset! " + e);
		}	
	}

	/**
	 * Observer
	 */
	public void update(Observable observable, Object object) {
		// The four cases: committed and updatable afterwards enables editing; committed and not
		// updatable disables it and releases resources; uncommitted and updatable before commit
		// enables it; anything else disables it.
		if (object != null &&
			object instanceof KittenConnectionDao) {
			KittenConnectionDao kittenConnectionDao = (KittenConnectionDao)object;
			if (kittenConnectionDao.isCommitedRollbacked() &&
				kittenConnectionDao.isResultSetUpdatableAfterCommitOrRollback()) {
				cellEditable = true;
			} else if (kittenConnectionDao.isCommitedRollbacked() &&
					   !kittenConnectionDao.isResultSetUpdatableAfterCommitOrRollback()) {
				cellEditable = false;
				// Once closed, the result set cannot serve later edits or deletes on this model.
				KittenDatabaseHelper.closeOpenThings(resultSet, preparedStatement);
			} else if (!kittenConnectionDao.isCommitedRollbacked() &&
					   kittenConnectionDao.isResultSetUpdatableBeforeCommitOrRollback()) {
				cellEditable = true;
			} else {
				cellEditable = false;
			}
		}	
	}

}
