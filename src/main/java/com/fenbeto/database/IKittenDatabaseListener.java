package com.fenbeto.database;

/**
 * General interface for listening to SQLCommands and Callable statements
 */
public interface IKittenDatabaseListener extends IKittenCallableCommandListener, IKittenSQLCommandListener {
}
