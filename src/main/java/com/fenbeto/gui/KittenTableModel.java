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

/**
 * <P>Table model built either from column names and a data array or from a
 * ResultSet. Byte array cells are shown as ImageIcon objects, and cell
 * editability follows the state of the observed connection.</P>
 */
public class KittenTableModel extends DefaultTableModel implements Observer, TableModel
{
	private ResultSet 				results;
	private ResultSetMetaData 	metadata;
	private boolean cellEditable = false;
    private String[] columnNames;
    private Object[][] data;
	/**
	 * numcols and numrows are only filled by the ResultSet constructor.
	 */
	int    numcols;
	int    numrows;

	public KittenTableModel(String[] columnNames, Object[][] data, boolean cellEditable)
	{
		// getValueAt and isCellEditable read the array kept in data, not the superclass storage.
		super(data, columnNames);

        this.columnNames    = columnNames;
        this.data           = data;
		this.cellEditable   = cellEditable;
	}
	public KittenTableModel(ResultSet results) throws SQLException
	{
		this.results = results;
		metadata     = results.getMetaData();
		numcols      = metadata.getColumnCount();

		// The ResultSet must be scrollable for last() to work. getRow gives the row count, or 0
		// when the set is empty; the rows are then read into data from the first one on.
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
     * Releases the resources held by the model by closing the Statement of the ResultSet.
     */
	public void close()
	{
        try 
        { 
            // Closing the Statement also closes its ResultSet. An SQLException here is ignored.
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
     * Close the statement when class is garbage collected.
     */
	protected void finalize()
	{
		close();
	}
    /**
     * Return the class of the specified column
     */
	public Class getColumnClass(int column)
	{
		// A column whose first cell holds an image reports ImageIcon, so the image is drawn; every
		// other column reports String.
		if( getRowCount() > 0 && getValueAt(0, column) instanceof ImageIcon )
		{
			return ImageIcon.class;
		}
		return String.class;
	}
    /**
     * Returns true if the cell at row and column is editable.<p><p>
     *
     * @param row    - the row whose value to be queried
     * @param col    - the column whose value to be queried
     */
	public boolean isCellEditable(int row,int col)
	{
		// The first column and null cells are never editable. Cells that contain
		// ImageIcon object values are editable. Everything else follows cellEditable
		if( col < 1 )
		{
			// Column 0 is never editable.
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
     * Returns the value for the cell at row and column.<p>
     *
     * @param row    - the row whose value to be queried
     * @param col    - the column whose value to be queried
	 * @return Object - the value Object at the specified cell
     */
	public Object getValueAt(int row,int col)
	{
		// The byte[] to ImageIcon conversion happens on first read and replaces the array element.
		// Before that read, isCellEditable treats the cell as ordinary data.
		handleDatatype(row,col);
		return data[row][col];
	}
	/**
     * A private method for converting byte arrays to ImageIcon objects if the data is a byte array.
     *
     * @param row    - the row whose value to be queried
     * @param col    - the column whose value to be queried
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
     *
     * @param observable   - Observable object
     * @param object       - object       
     */
	public void update(Observable observable, Object object)
	{
		if( object != null && object instanceof KittenConnectionDao )
		{
			KittenConnectionDao kittenConnectionDao = (KittenConnectionDao)object;
			
			// When the connection is neither committed nor rolled back and not updatable before
			// that, the cells are not editable.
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
