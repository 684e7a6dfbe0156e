package com.fenbeto.model;

import com.fenbeto.dao.KittenConnectionDao;
import com.fenbeto.dao.KittenResultSetSize;
import com.fenbeto.database.KittenDatabaseHelper;
import com.fenbeto.responses.KittenResponse2TableModel;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.table.DefaultTableModel;

/**
 * A custom made table model used to display data in the main kitten result table.
 * This model is needed because 1) it sets, unsets the cell editable property
 * depending on wether a resulset is updateable or not and 2) it knows how to 
 * handle byte (blob/image) data.
 */
public class KittenDefaultTableModel extends DefaultTableModel implements Observer{
    /**
     * Shared by every instance of this model.
     */
    private static Logger log = Logger.getLogger (KittenDefaultTableModel.class.getName());

    private int numOfCols;
    private int rowsFetched=0;
    private int numOfRows;
    private boolean isCellEditable=true;
    private boolean byteCellPresent=false;
    private String[] columnNames;
    /**
     * Carries the "all results fetched" flag that the fetch methods set once no rows remain.
     */
    private KittenResponse2TableModel response2This=new KittenResponse2TableModel();
    private ResultSet resultSet;
    
    public KittenDefaultTableModel(Object[][] data, String[] columnNames){
        super(data, columnNames);
    }

    /** Constructor for data values already given. */    
    public KittenDefaultTableModel(Object[][] data, String[] columnNames, ResultSet resultSet){
        super(data, columnNames);
        this.resultSet=resultSet;
    }

    /** Constructor for such cases when data is retrieved from result set and resultsetsize is known. */
    public KittenDefaultTableModel(ResultSet resultSet, KittenResultSetSize kittenResultSetSize){
        this.resultSet=resultSet;
        
        try{
            numOfCols=kittenResultSetSize.getNumOfCols();
            numOfRows=kittenResultSetSize.getNumOfRows();
            columnNames=new String[numOfCols];
            // A row count of -999 means the count is unknown, and all rows are then read in one
            // pass.
            int rows=0;
    
            //if we know number of rows
            if(numOfRows!=-999){
                
                // The page end is capped at numOfRows. With 250 rows the calls read up to 100,
                // then 200, then 250.
                if(rowsFetched+100>numOfRows) rows=numOfRows;
                else rows=rowsFetched+100;
                
                // The helper's result holds the column names at index 0 and the row data at index
                // 1.
                Object[] resultArray=KittenDatabaseHelper.retrieveDataFromResult(resultSet, rows, numOfCols, numOfRows);
				//data
				super.setDataVector(
					(Object[][])resultArray[1],
		        	(String[])resultArray[0]
		        );
		
		        // This may pass numOfRows (250 rows gives 300 after the third page), so later
		        // checks use >= rather than ==.
		        rowsFetched+=100;

				//everything fits into the first data set
				if(100>=numOfRows){
					// The first page already holds every row, so the result set may be closed now.
					response2This.setAllResultsFetched(true);
					closeResultSetIfNeeded();
				}
			}//no row size
			else{
			    //fetch all rows at once
			    Object[] resultArray=KittenDatabaseHelper.retrieveDataFromResult(resultSet, numOfCols);

				//data
				super.setDataVector(
					(Vector)resultArray[1],			
					(Vector)resultArray[0]
				);
				// Every row was read in one pass, so nothing remains to page through.
				response2This.setAllResultsFetched(true);
				closeResultSetIfNeeded();
			}
        }
        catch(SQLException sql){
            // Only logged: the model is left with no data or with the data set so far.
            log.severe("Error defining resultset size..."+sql);
        }
    }

    /** Overriden to define which cells can/can't be changed */    
    public boolean isCellEditable(int row, int col){ 
        //first column can't be changed
        if(col<1) return false;
        
        // This reads through super so that a byte[] cell is not turned into an icon here. A cell
        // not yet shown still holds byte[] and falls back to the flag.
        Object tmpObj=super.getValueAt(row, col);
        
        //if cell is prepared to display an image and image present
        if(tmpObj!=null && tmpObj.getClass()==ImageIcon.class){
            // Image cells stay editable even when the result set is read-only.
            return true;
        }

        return isCellEditable;
    }

	/** Fetches next data set for the displayed table. */
	public void setNextDataSet(){
		Object[] resultArray;
		int rows=0;

		//
		//if next data set exists still
		//
		if(rowsFetched<numOfRows){
			// first() needs a scrollable result set. Any SQLException is logged and the current
			// rows are kept.
			try{
				//get data for this resultset
				resultSet.first();

				if(rowsFetched+100>numOfRows) rows=numOfRows;
				else rows=rowsFetched+100;
				
                // The read always starts again from the first row and covers up to the new end.
                // The table is then rebuilt, so it grows 100, 200, 250 rows.
                resultArray=KittenDatabaseHelper.retrieveDataFromResult(resultSet, rows, numOfCols, numOfRows);
                
				//set table items/rows to none
				setNumRows(0);
				
				//add new values
				for(int i=0;i<((Object[][])resultArray[1]).length; i++){
					addRow(((Object[][])resultArray[1])[i]);
				}
							
				// This may pass numOfRows; the >= check below handles that.
				rowsFetched+=100;
			}
			catch(SQLException sql){
			    log.warning(" Could not fetch next data set..."+sql);
			}
		}

		//
		//no more data to fetch
		//
		if(rowsFetched>=numOfRows){
			// This runs even when nothing was read, so an exhausted model is always marked
			// complete.
			response2This.setAllResultsFetched(true);
			closeResultSetIfNeeded();
		}
	}

	/** Displays the whole resultset in the main kitten table. */
	public void setWholeDataSet(){
		Object[] resultArray;

		//
		//if next data set exists still
		//
		if(rowsFetched<numOfRows){

			try{
				//get data for this resultset
				resultSet.first();
                // The page end is numOfRows, so every remaining row is loaded at once.
                resultArray=KittenDatabaseHelper.retrieveDataFromResult(resultSet, numOfRows, numOfCols, numOfRows);
                
				//set table items/rows to none
				setNumRows(0);

				//add new values
				for(int i=0;i<((Object[][])resultArray[1]).length; i++){
					addRow(((Object[][])resultArray[1])[i]);
				}

				// Set to exactly numOfRows so the completion check below succeeds.
				rowsFetched=numOfRows;
			}
			catch(SQLException sql){
			    log.warning(" Could not fetch whole data set..."+sql);
			}
		}
	
		//
		//no more data to fetch
		//
		if(rowsFetched>=numOfRows){
			response2This.setAllResultsFetched(true);
			closeResultSetIfNeeded();
		}
	}
	
	/** Checks if the cell contains byte[] data (should contain image) and if it finds them does conversion... */
	public Object getValueAt(int row, int col){
		// The first read of a byte[] cell replaces the stored bytes with an ImageIcon. Later reads
		// return that icon.
		handleDatatype(row, col);
	
		return super.getValueAt(row, col);
	}

	/** 
	* Checks datatype. Converts to an imageicon if byte data is found and sets the byteCellPresent to true.
	*/
	private void handleDatatype(int row, int col){
		//skip null data
		if(super.getValueAt(row, col)!=null){
			
			// This is an exact class match, so only raw byte[] values are converted.
			if(super.getValueAt(row, col).getClass()==byte[].class){
				super.setValueAt(new ImageIcon((byte[])super.getValueAt(row, col)), row, col);
				
				// Once set, this flag is never cleared.
				byteCellPresent=true;
			}
		}
	}

    /** 
     * An observer method. When an observed KittenConnectionDao changes, the cell
     * editable property is set depending on its commit/rollback and updatable state.
     */
    public void update(Observable observable, Object object){
        //check object
        if(object!=null && (object instanceof KittenConnectionDao)){
            KittenConnectionDao kittenConnectionDao=(KittenConnectionDao)object;
             
            // Commit or rollback done, and the result set is updatable both before and after it:
            // cells stay editable.
            if(
                kittenConnectionDao.isCommitedRollbacked() &&
                kittenConnectionDao.isResultSetUpdatableBeforeCommitOrRollback() &&
                kittenConnectionDao.isResultSetUpdatableAfterCommitOrRollback()
            ){
                isCellEditable=true;
            }
            else if(
                kittenConnectionDao.isCommitedRollbacked() &&
                !kittenConnectionDao.isResultSetUpdatableBeforeCommitOrRollback() &&
                !kittenConnectionDao.isResultSetUpdatableAfterCommitOrRollback()
            ){
                // Commit or rollback done and not updatable either way: editing is disabled and
                // the result set is closed.
                isCellEditable=false;
                KittenDatabaseHelper.closeOpenThings(resultSet, null);
            }
            else if(
                kittenConnectionDao.isCommitedRollbacked() &&
                kittenConnectionDao.isResultSetUpdatableBeforeCommitOrRollback() &&
                !kittenConnectionDao.isResultSetUpdatableAfterCommitOrRollback()
            ){
                // Updatable only until the commit or rollback: it is now read-only, so it is
                // closed.
                isCellEditable=false;
                KittenDatabaseHelper.closeOpenThings(resultSet, null);
            }
            else if(
                !kittenConnectionDao.isCommitedRollbacked() &&
                kittenConnectionDao.isResultSetUpdatableBeforeCommitOrRollback()
            ){
                // No commit yet and updatable: editable. Combinations not listed leave the flag
                // unchanged.
                isCellEditable=true;
            }
        }
    }


	/** Resultset is closed if it is TYPE_FORWARD_ONLY or its concurrency is not CONCUR_UPDATABLE. */
	private void closeResultSetIfNeeded(){
    	// A result set can meet both conditions. Any SQLException, including one from a result set
    	// closed by the first check, is swallowed.
    	try{
		    //result can be scrolled forward only, close it...			
			if(resultSet.getType()==ResultSet.TYPE_FORWARD_ONLY) {
			    KittenDatabaseHelper.closeOpenThings(resultSet, null);
			}

			//result can't be updated, close it...
			if(resultSet.getConcurrency()!=ResultSet.CONCUR_UPDATABLE){
			    KittenDatabaseHelper.closeOpenThings(resultSet, null);
			}
       	}
       	catch(SQLException sql){}
   	}

    /** Overidden to prevent JTable from displayiong wrong objects. */	    
    public Class getColumnClass(int c){
    	try{
    		// The column type is taken from row 0 as stored, so an unconverted image column
    		// reports byte[].
    		if(super.getValueAt(0, c)!=null) return super.getValueAt(0, c).getClass();
    		else return Object.class;
    	}
		catch(ArrayIndexOutOfBoundsException exception){
		    log.warning(exception.toString());
		    // An empty table or a missing column gives a generic Object column instead of failing.
		    return Object.class;
		}    
    }
    
    public ResultSet getResultSet() {
        return resultSet;
    }
    
    public void setResultSet(ResultSet resultSet) {
        this.resultSet = resultSet;
    }
    
    /** Tells if image (byte) data is present in the table.*/
    public boolean isByteCellPresent(){
    	return byteCellPresent;
    }
    
    public void setCellEditable(boolean isCellEditable) {
        this.isCellEditable=isCellEditable;
    }
    
    public KittenResponse2TableModel getKittenResponse2TableModel() {
		return response2This;
	}

	public void setKittenResponse2TableModel(
		KittenResponse2TableModel response2This) {
		this.response2This = response2This;
	}
    	
}
