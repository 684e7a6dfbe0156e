package com.fenbeto.utilities;

import java.util.HashMap;

/**
 * An Interface to manage retrieval of application property values.
 * <p/>
 * Provides loading of application properties as well as the fetching of their
 * values.
 */
public interface IKittenProperties {

	/**
	 * Loads the application properties corresponding to a specified database.
	 *
	 * @param database the database type
	 */
	public void loadAllProperties(String database);

	/**
	 * Gets the value of the specified property.
	 *
	 * @param property the property name.
	 *
	 * @return The value of the specified property.
	 */
	public String getApplicationProperty(String property);
	
	/**
	 * Gets the value of the specified database property.
	 *
	 * @param property the database property key.
	 *
	 * @return The value of the specified property.
	 */
	public String getUsedDatabaseProperty(String property);
	
	/**
	 * Gets the used database.
	 *
	 * @return the database used.
	 */
	public String getUsedDatabase();
	

	/**
	 * The implementation shown returns a shared map of saved connections, keyed by connection URL.
	 */
	public HashMap getExistingConnections();
	
	/**
	 * The implementation shown resolves this name inside the 'kitten' directory under the user
	 * home.
	 */
	public String getExistingConnectionsFile();
	
	/**
	 * Gets the window title after a connection effort.
	 *
	 * @return the window title after connection effort
	 */
	public String getWindowTitleAfterConnectionEffort();
	
	/**
	 * Sets the window title after a connection effort
	 * and notifies observers about it.
	 *
	 * @param windowTitleAfterConnectionEffort the new window title after connection effort
	 */
	public void setWindowTitleAfterConnectionEffort(String windowTitleAfterConnectionEffort);
	
}
