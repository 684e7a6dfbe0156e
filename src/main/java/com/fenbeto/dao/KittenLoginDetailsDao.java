package com.fenbeto.dao;

/**
 * The login details of one connection, as the connection dialog gives them and as they are saved
 * between sessions.
 */
public class KittenLoginDetailsDao implements IKittenLoginDetailsDao {
    private String userName;
    private String password;
    private String database;
    private String host;
    private String port;
    private String databaseType;
    /** The database URL with host, port and database filled in. */
    private String databaseUrl;

    public KittenLoginDetailsDao(String userName, String password, String database, String host,
            String port, String databaseType, String databaseUrl) {
        this.userName = userName;
        this.password = password;
        this.database = database;
        this.host = host;
        this.port = port;
        this.databaseType = databaseType;
        this.databaseUrl = databaseUrl;
    }

    public String getUserName() {
        return userName;
    }

    public String getPassword() {
        return password;
    }

    public String getDatabase() {
        return database;
    }

    public String getHost() {
        return host;
    }

    public String getPort() {
        return port;
    }

    public String getDatabaseType() {
        return databaseType;
    }

    /**
     * The user, "@" and the database URL, e.g. postgres@jdbc:postgresql://localhost:5432/test; the
     * combo box of saved connections shows it as user@database.
     */
    public String getConnectionUrl() {
        return userName + "@" + databaseUrl;
    }
}
