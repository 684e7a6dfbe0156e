package com.fenbeto.database;

/**
 * Interface for the import
 */
public interface IKittenExecuteImport {
	
	
	/**
	 * Gets the number of rows that have to be executed.
	 * @return int number of total rows that have to be executed.
	 */
	public int getNumOfRows();
	
	
	/**
	 * Gets the row that is now executed.
	 * @return int row that is now being executed.
	 */
	public int getWorkingOnRow();

}
