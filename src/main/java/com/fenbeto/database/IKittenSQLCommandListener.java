/*
 * Defines the callback that receives the results of SQL command runs, delivered as a ResultEvent
 * carrying the execution data taken from the command that raised it.
 */
package com.fenbeto.database;

import java.util.EventObject;

/**
 * General interface for listening to SQLCommands
 *
 */
public interface IKittenSQLCommandListener {

    /**
     * Forwards the handled result/event
     *
     * @param e the event
     */
    public void onResult(ResultEvent e);

    public class ResultEvent extends EventObject {
        private static final long serialVersionUID = 7273787961124720497L;
        private KittenDatabaseExecutionData executionData;

        public ResultEvent(Object source) {
            super(source);
            // The cast throws ClassCastException unless the source is a KittenExecuteSQLCommand,
            // and the execution data is read only once, here at construction.
            this.executionData = ((KittenExecuteSQLCommand) source).getKittenDatabaseExecutionData();
        }

        public KittenDatabaseExecutionData getKittenDatabaseExecutionData() {
            return executionData;
        }
    }
}
