/*
 * Getters for the connection login details, each returned as a String, the port included.
 */
package com.fenbeto.model;

public interface IKittenConnectionModel {

    String getUserName();
    String getPassword();
    String getDatabase();
    String getHost();
    String getPort();
    String getDatabaseType();
    String getConnectionUrl();
}
