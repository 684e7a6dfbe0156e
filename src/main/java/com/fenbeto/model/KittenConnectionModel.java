/*
 * Opens, closes and transacts on one JDBC connection and shares it with the rest of the program
 * through a KittenConnectionDao, with its metadata and two flags telling whether result sets stay
 * updatable before and after a commit or rollback. makeConnection fills a URL template from the
 * properties with the login details, loads the configured driver, connects and derives the flags
 * from the driver's metadata. It reports each outcome in the output text of the given KittenDao
 * and in the window title. doCommit and doRollback act on the connection kept by the last
 * successful makeConnection, so that call must come first; closeConnection clears the dao when its
 * close succeeds.
 */
package com.fenbeto.model;

import com.fenbeto.dao.IKittenLoginDetailsDao;
import com.fenbeto.dao.KittenConnectionDao;
import com.fenbeto.dao.KittenDao;
import com.fenbeto.utilities.KittenProperties;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Observable;
import java.util.logging.Logger;

/**
 * Holds at most one open connection: each makeConnection closes the previous one before opening
 * the next.
 */
public class KittenConnectionModel extends Observable {

    private String url;
    private Connection connection = null;
    private KittenProperties kittenProperties;
    /**
     * Returned by makeConnection on every failure path; success returns 1.
     */
    private int errorReturnCode = -1;
    private KittenConnectionDao kittenConnectionDao;
    /**
     * Set from the driver's metadata in makeConnection; whenever the after flag is true the before
     * flag is true as well, so the pairs are (true, true), (false, true) or (false, false).
     */
    private boolean resultSetUpdatableAfterCommitOrRollback;
    private boolean resultSetUpdatableBeforeCommitOrRollback;
    private static Logger log = Logger.getLogger(KittenConnectionModel.class.getName());

    public KittenConnectionModel(KittenProperties kittenProperties, KittenConnectionDao kittenConnectionDao) {
        this.kittenProperties = kittenProperties;
        this.kittenConnectionDao = kittenConnectionDao;
    }

    /**
     * Returns 1 when a connection is open and errorReturnCode otherwise. The old connection is
     * closed and the dao cleared before connecting; if that close throws, the method returns the
     * error code and keeps the old connection and dao values.
     */
    public int makeConnection(IKittenLoginDetailsDao loginDao, KittenDao kittenDao) {

        try {

            if (connection != null) {

                connection.close();
            }

            // Dropping the reference before connecting means a later failure leaves the field null
            // rather than holding the closed connection.
            connection = null;
            // The closed connection and its flags leave the dao too, in case this attempt fails.
            kittenConnectionDao.setConnection(null);
            kittenConnectionDao.setResultSetUpdatableAfterCommitOrRollback(false);
            kittenConnectionDao.setResultSetUpdatableBeforeCommitOrRollback(false);

            url = kittenProperties.getUsedDatabaseProperty("databaseUrl").replace("#DATABASE",
                    loginDao.getDatabase()).replace("#PORT", loginDao.getPort()).replace("#HOST",
                            loginDao.getHost());

            //laden van database driver
            java.lang.Class.forName(kittenProperties.getUsedDatabaseProperty("databaseDriver")).newInstance();

            //connection maken
            connection = DriverManager.getConnection(url, loginDao.getUserName(), loginDao.getPassword());

            // On success auto-commit is switched off first, so every statement run on this
            // connection stays pending until doCommit or doRollback.
            if (connection != null) {

                //auto-commit afzetten
                connection.setAutoCommit(false);
                // The title joins frameTitle, " - ", the login's connection URL, ", database type:
                // " and the used database name; the failure paths instead append ", no
                // connection!" to frameTitle.
                kittenProperties.setWindowTitleAfterConnectionEffort(new StringBuffer().append(
                        kittenProperties.getApplicationProperty("frameTitle")).append(" - ").append(
                                loginDao.getConnectionUrl()).append(", database type: ").append(
                                        kittenProperties.getUsedDatabase()).toString());
                // Only reached after the connect succeeded, so only login details that worked are
                // passed on to the properties.
                kittenProperties.writeNewConnection(loginDao);

                log.info(new StringBuffer().append("Connection! ").append(connection.getClass().getName()).toString());
                // The output text is replaced rather than appended, dropping earlier messages; the
                // messages that follow in this method append to it.
                kittenDao.getKittenOutputTextDao().setOutputText("");
                kittenDao.getKittenOutputTextDao().setOutputText(new StringBuffer().append("> Connection with database ").append(loginDao.
                        getDatabase()).append(" established. Driver used: ").append(connection.getClass().getName()).
                        toString());

                // Full updatability needs open cursors and statements to survive both commit and
                // rollback, plus a writable database that supports scroll-insensitive updatable
                // result sets. Lacking only the first four, sets stay updatable until the first
                // commit or rollback; lacking either of the last two, they are never updatable.
                if (connection.getMetaData().supportsOpenCursorsAcrossCommit() && connection.getMetaData().
                        supportsOpenCursorsAcrossRollback() && connection.getMetaData().supportsOpenStatementsAcrossCommit() &&
                        connection.getMetaData().supportsOpenStatementsAcrossRollback() && !connection.getMetaData().
                        isReadOnly() && connection.getMetaData().supportsResultSetConcurrency(ResultSet.TYPE_SCROLL_INSENSITIVE,
                        ResultSet.CONCUR_UPDATABLE)) {

                    // Both updatable branches list the same four conditions; only the heading line
                    // differs.
                    kittenDao.getKittenOutputTextDao().appendOutputText(new StringBuffer().append(
                            "\n> Retrieved data sets may be updatable across commit/rollback!\n").append(
                                    "> Data set is updatable under the following conditions:\n").append(
                                            "# The query references only a single table in the database\n").append(
                                                    "# The query does not contain a join operation/GROUP BY clause\n").append(
                                                            "# The query selects the primary key of the table it references\n").append(
                                                                    "# The user has read/write database privileges on the table").toString());

                    resultSetUpdatableAfterCommitOrRollback = true;
                    resultSetUpdatableBeforeCommitOrRollback = true;
                } else if (!connection.getMetaData().isReadOnly() && connection.getMetaData().supportsResultSetConcurrency(
                        ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_UPDATABLE)) {

                    kittenDao.getKittenOutputTextDao().appendOutputText(new StringBuffer().append(
                            "\n> Retrieved data sets may be updatable until first commit/rollback!\n").append(
                                    "> Data set is updatable under the following conditions:\n").append(
                                            "# The query references only a single table in the database\n").append(
                                                    "# The query does not contain a join operation/GROUP BY clause\n").append(
                                                            "# The query selects the primary key of the table it references\n").append(
                                                                    "# The user has read/write database privileges on the table").toString());

                    resultSetUpdatableAfterCommitOrRollback = false;
                    resultSetUpdatableBeforeCommitOrRollback = true;
                } else {

                    resultSetUpdatableBeforeCommitOrRollback = false;
                    resultSetUpdatableAfterCommitOrRollback = false;
                    kittenDao.getKittenOutputTextDao().appendOutputText(
                            "\n> Retrieved data sets are not updatable!");
                }

                // Only this success path refills the dao after the clearing above, handing over
                // the connection, both flags and the metadata together.
                kittenConnectionDao.setConnection(connection);
                kittenConnectionDao.setResultSetUpdatableAfterCommitOrRollback(resultSetUpdatableAfterCommitOrRollback);
                kittenConnectionDao.setResultSetUpdatableBeforeCommitOrRollback(
                        resultSetUpdatableBeforeCommitOrRollback);
                kittenConnectionDao.setDatabaseMetaData(connection.getMetaData());

                return 1;
            } else {
                kittenProperties.setWindowTitleAfterConnectionEffort(new StringBuffer().append(
                        kittenProperties.getApplicationProperty("frameTitle")).append(", no connection!").toString());

                return errorReturnCode;
            }
        } catch (SQLException ex) {
            // Each catch writes the login details to the output with the password shown as
            // asterisks, logs the error and marks the window title as unconnected, then returns
            // the error code, all for the exception it caught.
            kittenDao.getKittenOutputTextDao().appendOutputText(new StringBuffer().append("\n> User name: ").append(loginDao.
                    getUserName()).append("\nPassword: ").append("********").append("\nDatabase: ").append(loginDao.
                    getDatabase()).append("\nHost: ").append(loginDao.getHost()).append("\nPort: ").append(loginDao.getPort()).
                    append("\nDatabase type: ").append(loginDao.getDatabaseType()).append("\nError: ").append(ex).toString());

            log.severe(new StringBuffer().append(kittenProperties.getUsedDatabase()).append(
                    " database connection failed\n").append(ex).toString());
            kittenProperties.setWindowTitleAfterConnectionEffort(new StringBuffer().append(
                    kittenProperties.getApplicationProperty("frameTitle")).append(", no connection!").toString());

            return errorReturnCode;
        } catch (ClassNotFoundException c) {
            // Reached when the configured driver class name cannot be found on the class path.
            kittenDao.getKittenOutputTextDao().appendOutputText(new StringBuffer().append("\n> User name: ").append(loginDao.
                    getUserName()).append("\nPassword: ").append("********").append("\nDatabase: ").append(loginDao.
                    getDatabase()).append("\nHost: ").append(loginDao.getHost()).append("\nPort: ").append(loginDao.getPort()).
                    append("\nDatabase type: ").append(loginDao.getDatabaseType()).append("\nError: ").append(c).toString());

            log.severe(new StringBuffer().append(kittenProperties.getUsedDatabase()).append(
                    " database connection failed\n").append(c).toString());
            kittenProperties.setWindowTitleAfterConnectionEffort(new StringBuffer().append(
                    kittenProperties.getApplicationProperty("frameTitle")).append(", no connection!").toString());

            return errorReturnCode;
        } catch (Exception e) {
            // Covers everything else, such as a NullPointerException from a missing property or
            // login value, or a driver class that cannot be instantiated.
            kittenDao.getKittenOutputTextDao().appendOutputText(new StringBuffer().append("\n> User name: ").append(loginDao.
                    getUserName()).append("\nPassword: ").append("********").append("\nDatabase: ").append(loginDao.
                    getDatabase()).append("\nHost: ").append(loginDao.getHost()).append("\nPort: ").append(loginDao.getPort()).
                    append("\nDatabase type: ").append(loginDao.getDatabaseType()).append("\nError: ").append(e).toString());
            kittenProperties.setWindowTitleAfterConnectionEffort(new StringBuffer().append(
                    kittenProperties.getApplicationProperty("frameTitle")).append(", no connection!").toString());
            log.severe(new StringBuffer().append(kittenProperties.getUsedDatabase()).append(
                    " database connection failed\n").append(e).toString());

            return errorReturnCode;
        }
    }

    public KittenConnectionDao getKittenConnectionDao() {

        return kittenConnectionDao;
    }

    /**
     * Clears the dao only when the close goes through; the field keeps the closed connection,
     * which the next makeConnection closes again, a no-op on a closed JDBC connection.
     */
    public void closeConnection() {

        try {

            if (connection != null) {

                connection.close();
                // The title changes only when a connection existed, but the dao below is cleared
                // either way.
                kittenProperties.setWindowTitleAfterConnectionEffort(new StringBuffer().append(
                        kittenProperties.getApplicationProperty("frameTitle")).append(", no connection!").toString());

                log.info("Closing database connection...");
            }

            kittenConnectionDao.setConnection(null);
            kittenConnectionDao.setResultSetUpdatableAfterCommitOrRollback(false);
            kittenConnectionDao.setResultSetUpdatableBeforeCommitOrRollback(false);
        } catch (Exception ex) {
            log.warning(new StringBuffer().append("Could not close database connection! Trying again by committing first...").append(
                    ex).toString());

            // If close fails, pending work is committed and the close tried once more, also when
            // the commit fails (doCommit logs it). A second failure is only logged, and the dao is
            // then not reset.
            try {
                try { doCommit(); } catch (SQLException c) {}
                connection.close();

                log.info("Succeeded in closing connection...");
            } catch (Exception e) {
                log.warning(new StringBuffer().append("Could still not close database connection! Sorry...").append(e).
                        toString());
            }
        }
    }

    /**
     * Auto-commit is off, so changes persist only through this call. The dao flag is set only when
     * the commit succeeds. Every failure is logged; one the database reports is thrown on, since
     * the open changes are then lost, while having no connection is only logged.
     */
    public void doCommit() throws SQLException {

        try {
            connection.commit();
            kittenConnectionDao.setCommitedRollbacked(true);

            log.info("Commiting...");
        } catch (Exception e) {
            log.warning(new StringBuffer().append("Could not commit...").append(e).toString());
            // The same exception object is rethrown, so callers get the database's own message and
            // SQL state.
            if (e instanceof SQLException) throw (SQLException) e;
        }
    }

    /**
     * Unlike doCommit, every failure is only logged, a database error included, so the caller
     * learns of success only through the dao flag, which is set just when rollback returns.
     */
    public void doRollback() {

        try {
            // With no connection this throws a NullPointerException, caught and logged below like
            // any other failure.
            connection.rollback();
            kittenConnectionDao.setCommitedRollbacked(true);

            log.info("Rollback...");
        } catch (Exception e) {
            log.warning(new StringBuffer().append("Could not rollback...").append(e).toString());
        }
    }
}
