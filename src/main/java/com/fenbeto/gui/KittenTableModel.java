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
	static Class stringClass;
	static Class imageIconClass;
	static Class byteArrayClass;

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

		// The ResultSet must be scrollable for last() to work. The cursor is left on the last row,
		// and getRow gives the row count, or 0 when the set is empty.
		results.last();
		numrows = results.getRow();
	}
	/**
     * Releases the resources held by the model by closing the Statement of the ResultSet.
     */
	public void close()
	{
        try 
        { 
            // Closing the Statement also closes its ResultSet. An SQLException here is ignored.
            results.getStatement().close();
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
		// Every column reports String whatever its content. The class object is loaded once and
		// shared by all instances.
		return (stringClass == null) ? (stringClass = loadClass("java.lang.String")) : 
			stringClass;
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
		if( data[row][col].getClass() == (imageIconClass == null ? 
			(imageIconClass = loadClass("javax.swing.ImageIcon")) : imageIconClass) )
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
		if( data[row][col] != null && data[row][col].getClass() == (byteArrayClass == null ? 
			(byteArrayClass = loadClass("[B")) : byteArrayClass) )
		{
			data[row][col] = new ImageIcon( (byte[]) data[row][col] );
		}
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
			// that, cellEditable keeps its previous value.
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
		}
	}
    // Loads a class by name, turning a missing class into NoClassDefFoundError
	static Class loadClass(String className)
	{
		try 
		{ 
			return Class.forName(className); 
		} 
		catch(ClassNotFoundException e) 
		{
			// This turns the checked exception into an Error, so callers need not declare it.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
