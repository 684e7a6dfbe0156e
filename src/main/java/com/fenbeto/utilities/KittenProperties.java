/*
 * Builds and holds the application's configuration. The constructor creates the kitten directory
 * tree under the user home, with export, scripts and log subdirectories, and sets up a file log
 * handler and the icon. loadAllProperties then reads the optional user preferences, the bundled
 * application properties and the supported-database list, and picks the database. It may copy that
 * database's tree XML into a working file, loads the database's own properties and fills the
 * shared connections map, then notifies observers. The property tables are null until
 * loadAllProperties runs, so every getter or setter that touches them needs that call first.
 * Preference changes stay in memory until saveUserProperties writes them back.
 */
package com.fenbeto.utilities;

import com.fenbeto.constants.KittenConstants;
import com.fenbeto.dao.IKittenLoginDetailsDao;
import com.fenbeto.dao.KittenUserPrefsDao;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Observable;
import java.util.Properties;
import java.util.logging.FileHandler;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

import javax.swing.ImageIcon;

/**
 * Concrete implementation of the IKittenProperties Interface to be used
 * to retrieve application property values.
 * <p/>
 * Provides loading of application properties as well as the fetching of their
 * values.
 */
public class KittenProperties extends Observable implements IKittenProperties {
	
	/**
	 * Static, so every instance attaches its file handler to this same logger.
	 */
	private static Logger log = Logger.getLogger(KittenProperties.class.getName());
	private String applicationPropertiesFile;
	private String userPropertiesFile;
	private String supportedDatabasePropertiesFile;
	/**
	 * Relative path, so the tree copy lands in the process working directory.
	 */
	private String treeXMLFileName = "treeFile";
	private String propertyFileExtension;
	private String usedDatabase;
	private String version;
	private ImageIcon kittenIcon;
	private String existingConnectionsFile;
	private String windowTitleAfterConnectionEffort;
	/**
	 * Becomes true only after a tree XML copy has finished.
	 */
	private boolean showTree = false;


	private Properties applicationProperties;
	private Properties supportedDatabaseProperties;
	private Properties usedDatabaseProperties;
	private Properties userProperties;
	private FileHandler logFileHandler = null;


	/**
	 * Static, so all instances share one map. It is keyed by connection URL, and an entry with the
	 * same URL replaces the earlier one.
	 */
	public static final HashMap existingConnections = new HashMap();


	/**
	 * The display features of the database items, taken from
	 * KittenConstants and keyed by item type.
	 */
	private HashMap databaseDisplayFeatures = new HashMap();

	private KittenUserPrefsDao kittenUserPrefsDao;

	/**
	 * Instantiates KittenProperties.
	 *
	 * @param applicationPropertiesFile    the application properties file.
	 * @param supportedDatabasePropertiesFile    the supported database properties file.
	 * @param propertyFileExtension the property file extension.
	 */
	public KittenProperties(String applicationPropertiesFile,String supportedDatabasePropertiesFile,String userPropertiesFile, String propertyFileExtension ,String existingConnectionsFile,String version) {
		this.version = version;
		//create 'kitten' directory in user home if it does not already exist
		File kittenDir = new File(System.getProperty("user.home")+System.getProperty("file.separator")+"kitten");
		if (!kittenDir.exists()){
			kittenDir.mkdirs();
			log.info("Created 'kitten' directory in: "+System.getProperty("user.home")+System.getProperty("file.separator"));
		}
		File exportDir = new File(System.getProperty("user.home")+System.getProperty("file.separator")+"kitten"+System.getProperty("file.separator")+"export");
		if (!exportDir.exists()){
			exportDir.mkdirs();
			log.info("Created 'export' directory in: "+System.getProperty("user.home")+System.getProperty("file.separator")+"kitten");
		}
		File scriptsDir = new File(System.getProperty("user.home")+System.getProperty("file.separator")+"kitten"+System.getProperty("file.separator")+"scripts");
		if (!scriptsDir.exists()){
			scriptsDir.mkdirs();
			log.info("Created 'scripts' directory in: "+System.getProperty("user.home")+System.getProperty("file.separator")+"kitten");
		}
		File logDir = new File(System.getProperty("user.home")+System.getProperty("file.separator")+"kitten"+System.getProperty("file.separator")+"log");
		if (!logDir.exists()){
			logDir.mkdirs();
			log.info("Created 'log' directory in: "+System.getProperty("user.home")+System.getProperty("file.separator")+"kitten");
		}
		try
		{
			// Any exception while building the icon is only logged, which leaves kittenIcon null.
			kittenIcon = new ImageIcon(this.getClass().getResource("/sqlkitten.ico"));				
		}
		catch (Exception e)
		{
			log.warning("Kitten icon could not be found..."+e);
		}
		try
		{
			// Append mode keeps the log content from earlier runs.
			logFileHandler = new FileHandler(System.getProperty("user.home")+System.getProperty("file.separator")+"kitten"+System.getProperty("file.separator")+"log"+System.getProperty("file.separator")+"kittenLog.log"
, true);
		}
		catch(IOException io)
		{
			log.warning("Could not create log file in user home directory("+ System.getProperty("user.home")+System.getProperty("file.separator")+"kitten"+System.getProperty("file.separator")+"kittenLog.log)..."+io);
		}
		// Falls back to a log file in the working directory when the home-directory file could not
		// be opened.
		if(logFileHandler==null)
		{
			try
			{
				logFileHandler = new FileHandler("kittenLog.log", true);
				log.info("Created log file in current directory...");
			}
			catch(IOException io)
			{
				log.warning("Could not create log file..."+io);
			}
		}
		if(logFileHandler!=null)
		{
			// FileHandler formats records as XML by default. SimpleFormatter gives plain text
			// lines instead.
			logFileHandler.setFormatter(new SimpleFormatter());
		}
		this.applicationPropertiesFile = applicationPropertiesFile;
		this.supportedDatabasePropertiesFile = supportedDatabasePropertiesFile;
		this.propertyFileExtension = propertyFileExtension;
		this.existingConnectionsFile = existingConnectionsFile;
		this.userPropertiesFile = userPropertiesFile;
		try
		{
			// If both file attempts failed, the handler is null and Logger.addHandler throws. The
			// empty catch absorbs that, so the application still starts without a log file.
			log.addHandler(logFileHandler);
		}
		catch(Exception e)
		{

		}
		
     
		databaseDisplayFeatures.put("dataHolder", KittenConstants.DATAHOLDER_FEATURES);
		databaseDisplayFeatures.put("dataHolderFirstChild", KittenConstants.DATAHOLDER_FIRST_CHILD_FEATURES);		
	}

	/**
	 * Loads the application properties corresponding to a specified database.
	 *
	 * @param database the database to use.
	 */
	public void loadAllProperties(String database) {
		// The four tables are recreated on each call, so a reload drops earlier values. The static
		// connections map is not cleared, however.
		applicationProperties = new Properties();
		supportedDatabaseProperties = new Properties();
		usedDatabaseProperties = new Properties();
		userProperties = new Properties();

		// The user preferences file is optional. If it is missing, the user properties stay
		// empty. The file is closed once it is read.
		try(InputStream userPropertiesStream = new FileInputStream(
				System.getProperty("user.home")+System.getProperty("file.separator")+"kitten"+System.getProperty("file.separator")+userPropertiesFile))
		{
			userProperties.load(userPropertiesStream);
		}
		catch(IOException io)
		{

			log.warning("Could not load user preferences. Continuing with default values..."+io);
		}

		try {
			log.info("Loading application properties...");
			// Read only from the system class path, with no user-home override. If the resource is
			// missing, the stream is null and load throws, which ends the process in the catch
			// below.
			applicationProperties.load(ClassLoader.getSystemResourceAsStream(applicationPropertiesFile));


			// This must be loaded before getDatabase2Use, which checks the requested name against
			// its keys.
			loadProperties(supportedDatabaseProperties,supportedDatabasePropertiesFile,propertyFileExtension);


			//retrieve database to use and load corresponding database properties 
			usedDatabase = getDatabase2Use(database);
			// The value for the database's key decides the tree. For example, an entry
			// alpha=supportTree copies alphaTree.xml, while an absent key gives null here and sets
			// showTree false. The literal is placed first so that null is safe.
			if("supportTree".equalsIgnoreCase(supportedDatabaseProperties.getProperty(usedDatabase)))
			{
				loadTreeXMLFile(usedDatabase);
			}
			else
			{
				showTree = false;
			}
			// The database name doubles as the file base name. For example, alpha with extension
			// .properties gives alpha.properties.
			loadProperties(usedDatabaseProperties,usedDatabase,propertyFileExtension);
			List existingConnectionsList = KittenUtilities.readXml2ObjectList(System.getProperty("user.home")+System.getProperty("file.separator")+"kitten"+System.getProperty("file.separator")+existingConnectionsFile);
			if(existingConnectionsList!=null)
			{
				for (int i=0; i<existingConnectionsList.size();i++)
				{
					// Each entry is cast, so an entry of another type throws and ends the process
					// in the catch below.
					IKittenLoginDetailsDao kittenLoginDetailsDao = (IKittenLoginDetailsDao) existingConnectionsList.get(i);
					// Null entries are skipped. When two entries share a URL, the later one wins.
					if(kittenLoginDetailsDao!=null)
						existingConnections.put(kittenLoginDetailsDao.getConnectionUrl(), kittenLoginDetailsDao);
				}
			}
		}
		catch (Exception e) 
		{
			// Any failure in this block ends the process with status 1, before observers are
			// notified.
			log.severe("Problem loading properties, maybe a missing property file....?");
			e.printStackTrace();
			//most likely a missing property file or invalid database
			System.exit(1);
		}
		// Observable.notifyObservers notifies no one unless the changed flag is set first.
		setChanged();
		notifyObservers(this);

	}


	/**
	 * Loads a table from fileName+fileExtension. A copy in the user-home kitten directory is
	 * preferred, and otherwise the class-path resource is used.
	 */
	private void loadProperties(Properties properties,String fileName,String fileExtension)
	{
		InputStream propertiesStream = null;
		try
		{
			try
			{
				log.info("Searching 'kitten' directory for "+fileName+fileExtension+"...");
				propertiesStream = new FileInputStream(System.getProperty("user.home")+System.getProperty("file.separator")+"kitten"+System.getProperty("file.separator")+fileName+fileExtension);
			}
			catch(Exception e)
			{
				log.info(fileName+fileExtension+" not found in 'kitten' directory, using default...");
				// If the resource is also missing, the stream is null. load then throws
				// NullPointerException rather than the IOException caught below, so the error
				// propagates to loadAllProperties.
				propertiesStream = ClassLoader.getSystemResourceAsStream(fileName+fileExtension);
			}
			properties.load(propertiesStream);
			log.info("Loading properties with property file: "+fileName+fileExtension+"...");
		}
		catch(IOException io)
		{
			log.warning("Problem loading properties file: "+fileName+fileExtension);
		}
		finally
		{
			// Closed also when the load fails.
			try { propertiesStream.close(); } catch(Exception e) {}
		}
	}

	/**
	 * Copies the tree XML, either the user-home copy or the class-path resource, into the working
	 * file treeXMLFileName. On success it sets showTree.
	 */
	private void loadTreeXMLFile(String usedDatabase)
	{
		InputStream is = null;
		FileOutputStream fos = null;
		try
		{
			try
			{
				log.info("Searching 'kitten' directory for "+usedDatabase+"Tree.xml"+"...");
				is = new FileInputStream(System.getProperty("user.home")+System.getProperty("file.separator")+"kitten"+System.getProperty("file.separator")+usedDatabase+"Tree.xml");
			}
			catch(Exception ex)
			{
				log.info(usedDatabase+"Tree.xml"+" not found in 'kitten' directory, using default...");
				is = getClass().getResourceAsStream("/" + usedDatabase + "Tree.xml");
			}			
			fos = new FileOutputStream(treeXMLFileName);
			byte[] buf = new byte[256];
			int read = 0;
			// read returns -1 at end of stream, which ends the loop. The buffer is 256 bytes long,
			// so 0 is never returned while data remains.
			while ((read = is.read(buf)) > 0)
			{
				fos.write(buf, 0, read);
			}
			fos.close();
			log.info("Loading Tree xml file: "+usedDatabase+"Tree.xml");
			// Only reached after the whole copy. Any failure is logged and leaves showTree as it
			// was.
			showTree = true;
		}
		catch(Exception e)
		{
			log.warning("Could not load Tree xml file(/"+usedDatabase+"Tree.xml"+")..."+e);
		}
		finally
		{
			// Both files are closed whether or not the copy finished.
			try { is.close(); } catch(Exception e) {}
			try { fos.close(); } catch(Exception e) {}
		}
	}

	/**
	 * Returns the requested database if it is a key in supportedDatabaseProperties, and otherwise
	 * ends the process. A null request falls back to the defaultDatabase application property.
	 */
	private String getDatabase2Use(String database){
		String useDatabase = null;

		if(database!=null){
			//check if database to use is one of supported databases
			Enumeration e = supportedDatabaseProperties.propertyNames();
			while (e.hasMoreElements()) {
				// The comparison is exact and case-sensitive. For example, keys alpha and beta
				// accept alpha but reject Alpha.
				if(((String)e.nextElement()).equals(database)){
					useDatabase = database;
					break;
				}
			}
			if(useDatabase==null){
				log.severe("Please provide Kitten with a supported database...");
				//invalid database specified
				System.exit(1);
			}
		}
		else{
			// The default is not checked against the supported list. If it is absent, the result
			// is null and the tree check treats it as unsupported.
			useDatabase = getApplicationProperty("defaultDatabase");
		}
		log.info("Using database type: "+useDatabase+"......");
		return useDatabase;
	}

	/**
	 * Gets the value of the specified property.
	 *
	 * @param property the property name.
	 *
	 * @return The value of the specified property.
	 */
	public String getUsedDatabaseProperty(String property) {
		// Returns null when the key is absent.
		return usedDatabaseProperties.getProperty(property);
	}

	public String getApplicationProperty(String property) {
		return applicationProperties.getProperty(property);
	}

	public String getUsedDatabase() {
		return usedDatabase;
	}

	public void setUserProperty(String key,String value){
		// The change stays in memory until saveUserProperties runs.
		userProperties.setProperty(key,value);
	}
	
	public String getUserProperty(String key){
		return userProperties.getProperty(key);
	}
	
	public HashMap getExistingConnections() {
		// Returns the shared static map itself, so callers' changes affect every instance.
		return existingConnections;
	}

	public void writeNewConnection(IKittenLoginDetailsDao kittenLoginDetailsDao) {
		// Updates only the in-memory map, replacing any entry with the same URL. Nothing in this
		// class writes the map to existingConnectionsFile.
		existingConnections.put(kittenLoginDetailsDao.getConnectionUrl(), kittenLoginDetailsDao);		
	}

	public boolean isShowTree(){
		return showTree;
	}

	public String getExistingConnectionsFile() {
		return existingConnectionsFile;
	}

	/**
	 * Gets the window title after a connection effort.
	 *
	 * @return the window title after connection effort
	 */	
	public String getWindowTitleAfterConnectionEffort(){
		return windowTitleAfterConnectionEffort;
	}

	/**
	 * Sets the window title after a connection effort
	 * and notifies observers about it.
	 *
	 * @param windowTitleAfterConnectionEffort the new window title after connection effort
	 */	
	public void setWindowTitleAfterConnectionEffort(String windowTitleAfterConnectionEffort){
		this.windowTitleAfterConnectionEffort = windowTitleAfterConnectionEffort;
		// The changed flag is needed for notifyObservers to reach observers.
		setChanged();
		notifyObservers(this);
	}


	public String getTreeXMLFileName(){
		return treeXMLFileName;
	}

	public HashMap getDatabaseDisplayFeatures(){
		return databaseDisplayFeatures;
	}

	public FileHandler getLogFileHandler(){
		return logFileHandler;
	}

	public String getVersion(){
		return version;	
	}

	/**
	 * Overwrites the user properties file with the whole current table, including values loaded at
	 * startup. A write failure is only logged.
	 */
	public void saveUserProperties(){

		// The file is closed also when store fails.
		try(FileOutputStream out = new FileOutputStream(System.getProperty("user.home")+System.getProperty("file.separator")+"kitten"+System.getProperty("file.separator")+userPropertiesFile)){
			userProperties.store(out,"---Kitten User Properties---");
		}
		catch(IOException io){

			log.warning("Could not save user properties..."+io);
		}
	}

	public Properties getSupportedDatabasesProperties(){
		return supportedDatabaseProperties;
	}

	/**
	 * Copies each preference into its key. A null or empty value is stored as an empty string, so
	 * every key is always present. For example, getMaxRows() returning null gives maxRows="". The
	 * values are not persisted until saveUserProperties is called.
	 */
	public void setKittenUserPrefs(KittenUserPrefsDao kittenUserPrefsDao)
	{
		// Sound is stored as the literal text true or false.
		if(kittenUserPrefsDao.isEnableSound())
			userProperties.setProperty("soundOn","true");
		else
			userProperties.setProperty("soundOn","false");

		if(kittenUserPrefsDao.getDefaultExportPath()!=null && !"".equals(kittenUserPrefsDao.getDefaultExportPath()))
			userProperties.setProperty("defaultExportPath",kittenUserPrefsDao.getDefaultExportPath());
		else
			userProperties.setProperty("defaultExportPath","");

		if(kittenUserPrefsDao.getMaxRows()!=null && !"".equals(kittenUserPrefsDao.getMaxRows()))
			userProperties.setProperty("maxRows",kittenUserPrefsDao.getMaxRows());
		else
			userProperties.setProperty("maxRows","");

		if(kittenUserPrefsDao.getTimeOut()!=null && !"".equals(kittenUserPrefsDao.getTimeOut()))
			userProperties.setProperty("timeOut",kittenUserPrefsDao.getTimeOut());
		else
			userProperties.setProperty("timeOut","");

		if(kittenUserPrefsDao.getDefaultDatabasePort()!=null && !"".equals(kittenUserPrefsDao.getDefaultDatabasePort()))
			userProperties.setProperty("defaultDatabasePort",kittenUserPrefsDao.getDefaultDatabasePort());
		else
			userProperties.setProperty("defaultDatabasePort","");
	}

	public ImageIcon getKittenIcon(){
		return kittenIcon;
	}
}
