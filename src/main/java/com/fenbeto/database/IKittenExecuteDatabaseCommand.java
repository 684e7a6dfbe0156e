package com.fenbeto.database;

/**
 * Generic interface for an executable database command
 *
 */
public interface IKittenExecuteDatabaseCommand extends Runnable {

    /**
     * The ResultEvent classes call this on the command passed as their source.
     */
    public KittenDatabaseExecutionData getKittenDatabaseExecutionData();

}
