package com.fenbeto.dao;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

/**
 * The one database connection, shared by every model, with its metadata and the flags that say
 * whether result sets may be updated. A commit or rollback is told to the observers (the table
 * models and the inner table panel).
 */
public class KittenConnectionDao extends Observable implements IKittenConnectionDao {
    private Connection connection;
    private DatabaseMetaData databaseMetaData;
    private boolean commitedRollbacked;
    private boolean resultSetUpdatableBeforeCommitOrRollback;
    private boolean resultSetUpdatableAfterCommitOrRollback;

    public Connection getConnection() {
        return connection;
    }

    public void setConnection(Connection connection) {
        this.connection = connection;
    }


    public void setDatabaseMetaData(DatabaseMetaData databaseMetaData) {
        this.databaseMetaData = databaseMetaData;
    }

    public boolean isCommitedRollbacked() {
        return commitedRollbacked;
    }

    /**
     * Sets the flag and notifies the observers.
     */
    public void setCommitedRollbacked(boolean commitedRollbacked) {
        this.commitedRollbacked = commitedRollbacked;
        setChanged();
        notifyObservers(this);
    }

    public boolean isResultSetUpdatableBeforeCommitOrRollback() {
        return resultSetUpdatableBeforeCommitOrRollback;
    }

    public void setResultSetUpdatableBeforeCommitOrRollback(boolean updatable) {
        this.resultSetUpdatableBeforeCommitOrRollback = updatable;
    }

    public boolean isResultSetUpdatableAfterCommitOrRollback() {
        return resultSetUpdatableAfterCommitOrRollback;
    }

    public void setResultSetUpdatableAfterCommitOrRollback(boolean updatable) {
        this.resultSetUpdatableAfterCommitOrRollback = updatable;
    }

    /**
     * Returns the names of the database's schemas, as its metadata gives them.
     * @throws SQLException when the metadata cannot be read
     */
    public Object[] getSchemas() throws SQLException {
        List schemas = new ArrayList();
        ResultSet rs = databaseMetaData.getSchemas();
        try {
            while (rs.next()) {
                schemas.add(rs.getString("TABLE_SCHEM"));
            }
        } finally {
            rs.close();
        }
        return schemas.toArray();
    }
}
