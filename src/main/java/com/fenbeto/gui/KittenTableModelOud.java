package com.fenbeto.gui;

import com.fenbeto.dao.KittenConnectionDao;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Observable;
import java.util.Observer;

import javax.swing.ImageIcon;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

public class KittenTableModelOud extends DefaultTableModel implements Observer, TableModel
{
	private ResultSet 				results;
	private ResultSetMetaData 	metadata;
	private boolean cellEditable = false;

    private String[] columnNames;
    private Object[][] data;

	int    numcols;
	int    numrows;


	public KittenTableModelOud(String[] columnNames, Object[][] data, boolean cellEditable)
	{
		// The array kept in data, not the superclass storage, is what getValueAt and
		// isCellEditable use.
		super(data, columnNames);

        this.columnNames    = columnNames;
        this.data           = data;
		this.cellEditable   = cellEditable;
	}
	public KittenTableModelOud(ResultSet results) throws SQLException
	{
		this.results = results;
		metadata     = results.getMetaData();
		numcols      = metadata.getColumnCount();

		// last() needs a scrollable ResultSet. numrows is 0 for an empty set; the rows are then
		// read into data from the first one on.
		results.last();
		numrows = results.getRow();
		columnNames = new String[numcols];
		data        = new Object[numrows][numcols];
		for( int col = 0; col < numcols; col++ )
		{
			columnNames[col] = metadata.getColumnLabel(col + 1);
		}
		results.beforeFirst();
		for( int row = 0; row < numrows && results.next(); row++ )
		{
			for( int col = 0; col < numcols; col++ )
			{
				data[row][col] = results.getObject(col + 1);
			}
		}
		setDataVector(data, columnNames);
	}
	/**
	 * Closes the Statement of the ResultSet and releases all resources held.
	 */
	public void close()
	{
        try 
        { 
            // The ResultSet closes together with its Statement. Failures are ignored.
            // A model built from an array has no ResultSet and nothing to close.
            if( results != null )
            {
                results.getStatement().close();
            }
        } 
        catch(SQLException e) 
        {
        }
	}
	/**
	 * Close the statement when class is garbage collected
	 */
	protected void finalize()
	{
		close();
	}
	/**
	 * Returns the class type of a given column.
	 * @param column - column to get class
	 * @return Class - the class type
	 */
	public Class getColumnClass(int column)
	{
		// A column whose first cell holds an image reports ImageIcon, so the image is drawn; all
		// other columns report String.
		if( getRowCount() > 0 && getValueAt(0, column) instanceof ImageIcon )
		{
			return ImageIcon.class;
		}
		return String.class;
	}
	/**
	 * Returns true if the given cell is editable.
	 * @param row - row to check
	 * @param col - column to check
	 * @return boolean - true = cell editable, false = no
	 */
	public boolean isCellEditable(int row,int col)
	{
		// The first column and null cells are never editable. Cells that contain
		// ImageIcon object values are editable. Everything else follows cellEditable
		if( col < 1 )
		{
			// Column 0 can never be edited.
			return false;
		}
		else 
		if( data[row][col] == null )
		{
			return false;
		}
		else 
		if( data[row][col].getClass() == ImageIcon.class )
		{
			return true;
		}
		else
		{
			return cellEditable;
		}
	}
	/** 
	 * Returns a single cell of the data at the given coordinates.
	 * @param row - row to return
	 * @param col - column to return
	 * @return Object - the requested object
	 */
	public Object getValueAt(int row,int col)
	{
		// A byte[] cell becomes an ImageIcon on first read and stays one. Until then it follows
		// cellEditable.
		handleDatatype(row,col);
		return data[row][col];
	}
	/** 
	 * Converts the given cell to an ImageIcon if it holds a byte array.
	 * @param row - row of data to convert
	 * @param col - column of data to convert
	 */
	private void handleDatatype(int row,int col)
	{
		// If the data is a byte[] object (which could be an image), then convert it to an 
		// ImageIcon object so it can be displayed as an image
		if( data[row][col] != null && data[row][col].getClass() == byte[].class )
		{
			data[row][col] = new ImageIcon( (byte[]) data[row][col] );
		}
	}
	/**
	 * Stores an edited value in data, which getValueAt reads.
	 */
	public void setValueAt(Object value, int row, int col)
	{
		data[row][col] = value;
		fireTableCellUpdated(row, col);
	}
	public void setCellEditable(boolean cellEditable)
	{
		this.cellEditable = cellEditable;
	}
    /**
     * Updates whether cells are editable from the commit/rollback state of the connection.
     */
	public void update(Observable observable, Object object)
	{
		if( object != null && object instanceof KittenConnectionDao )
		{
			KittenConnectionDao kittenConnectionDao = (KittenConnectionDao)object;
			
			if( kittenConnectionDao.isCommitedRollbacked() && 
				kittenConnectionDao.isResultSetUpdatableAfterCommitOrRollback() )
			{
				cellEditable = true;
			}
			else
			if( kittenConnectionDao.isCommitedRollbacked() && 
				!kittenConnectionDao.isResultSetUpdatableAfterCommitOrRollback() )
			{
				cellEditable = false;
			}
			else
			if( !kittenConnectionDao.isCommitedRollbacked() && 
				kittenConnectionDao.isResultSetUpdatableBeforeCommitOrRollback() )
			{
				cellEditable = true;	
			}
			else
			{
				cellEditable = false;
			}
		}
	}
}
