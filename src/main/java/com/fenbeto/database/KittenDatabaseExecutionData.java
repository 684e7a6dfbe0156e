package com.fenbeto.database;

import com.fenbeto.dao.KittenConnectionDao;
import com.fenbeto.dao.KittenDao;
import com.fenbeto.utilities.KittenProperties;

/**
 * Data needed to execute a statement at the database
 *  
 */
public class KittenDatabaseExecutionData {
	
	/**
	 * The connection data, e.g. timeout, ....
	 */
 	private KittenProperties kittenProperties;
	
	/**
	 * The data access to the connection and result
	 */
	private KittenDao kittenDao;
 	
 	/**
 	 * The data access to the connection
 	 */
 	private KittenConnectionDao kittenConnectionDao;
 	
 	/**
 	 * An array containing the statement, eventually replacements etc.
 	 */
 	private String[] statements;
 	
 	
	/**
	 * Constructs a data access object of type KittenDatabaseExecutionData.
	 * 
	 * @param kittenProperties properties for execution
	 * @param kittenDao DTO for connection and result
	 * @param kittenConnectionDao DTO for the connection
	 * @param statements the statements to execute
	 */
	public KittenDatabaseExecutionData (KittenProperties kittenProperties, KittenDao kittenDao, 
										KittenConnectionDao kittenConnectionDao, String[] statements){
		// Arguments are stored as given, with no null checks.
		this.kittenProperties = kittenProperties;
		this.kittenDao = kittenDao;
		this.kittenConnectionDao = kittenConnectionDao;
		// The array is kept, not copied. Later changes the caller makes to it are visible here.
		this.statements = statements;
	}
	
 	
	/**
	 * Returns the kittenProperties.
	 * @return KittenProperties
	 */
	public KittenProperties getKittenProperties() {
		return kittenProperties;
	}

 	
	/**
	 * Sets the kittenProperties.
	 * @param kittenProperties The kittenProperties to set
	 */
	public void setKittenProperties(KittenProperties kittenProperties) {
		this.kittenProperties = kittenProperties;
	}

 	
	/**
	 * Returns the kittenDao.
	 * @return KittenDao
	 */
	public KittenDao getKittenDao() {
		return kittenDao;
	}

 	
	/**
	 * Sets the kittenDao.
	 * @param kittenDao The kittenDao to set
	 */
	public void setKittenDao(KittenDao kittenDao) {
		this.kittenDao = kittenDao;
	}

 	
	/**
	 * Returns the kittenConnectionDao.
	 * @return KittenConnectionDao
	 */
	public KittenConnectionDao getKittenConnectionDao() {
		return kittenConnectionDao;
	}

 	
	/**
	 * Sets the kittenConnectionDao.
	 * @param kittenConnectionDao The kittenConnectionDao to set
	 */
	public void setKittenConnectionDao(KittenConnectionDao kittenConnectionDao) {
		this.kittenConnectionDao = kittenConnectionDao;
	}

 	
	/**
	 * Returns the statements.
	 * @return String[]
	 */
	public String[] getStatements() {
		// The stored array itself is returned, so writing into it changes the statements this
		// object holds.
		return statements;
	}

 	
	/**
	 * Sets the statements.
	 * @param statements The statements to set
	 */
	public void setStatements(String[] statements) {
		// Replaces the reference only; the old array is left untouched.
		this.statements = statements;
	}
}
