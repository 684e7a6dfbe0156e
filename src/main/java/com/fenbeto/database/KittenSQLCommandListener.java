package com.fenbeto.database;

import java.util.EventObject;

/**
 * This listens to the triggered event when
 * SQL statements are committed for execution.
 * @see KittenExecuteSQLCommand
 */
public interface KittenSQLCommandListener {
		
	/**
	 * This is the trigger function that is called when a 
	 * ResultEvent event occurs(when SQL statements are 
	 * committed for execution). 
	 * @param event {@link ResultEvent}.
	 */
	public void onResult(ResultEvent event);
	
	/**
	 * This is called when a SQL statement is triggered for
	 * execution. 
	 *
	 */
	public class ResultEvent extends EventObject{

		/**
		 * Keeps the serialized form of the event stable across builds.
		 */
		private static final long serialVersionUID = 7273787961124720497L;
		private KittenDatabaseExecutionData executionData;

		/**
		 * This passes the executionData. 
		 * Refer to this method for more information {@link KittenExecuteSQLCommand#getKittenDatabaseExecutionData()}
		 * @param source - source object of the event.
		 */
		public ResultEvent(Object source) {
			super(source);
			// The source must be a KittenExecuteSQLCommand, otherwise the cast throws. The
			// execution data is read once, when the event is built.
			executionData = ((KittenExecuteSQLCommand)source).getKittenDatabaseExecutionData();
		}
		
		/**
		 * This returns the KittenDatabaseExecutionData.
		 * @return {@link KittenDatabaseExecutionData}.
		 */
		public KittenDatabaseExecutionData getKittenDatabaseExecutionData(){
			return executionData;
		}
	}
}
