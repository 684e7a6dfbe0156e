package com.fenbeto.database;

import com.fenbeto.constants.KittenConstants;
import com.fenbeto.dao.KittenConnectionDao;
import com.fenbeto.dao.KittenDao;
import com.fenbeto.dao.KittenLobDao;
import com.fenbeto.exceptions.KittenCannotRunStatementException;
import com.fenbeto.utilities.KittenProperties;
import com.fenbeto.utilities.KittenUtilities;

import java.io.IOException;
import java.io.InputStream;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Vector;
import java.util.logging.Logger;

import oracle.sql.BLOB;

/**
 * This class gives additional help to work with certain parts of the database like callabes, prodecures, sqlKeywords, ...
 *
 */
public class KittenDatabaseHelper {

    /**
     * Shared instance of the Logger instance
     */
    private static Logger log = Logger.getLogger(KittenDatabaseHelper.class.getName());

    /**
     * Internal array of open result sets
     */
    private static ArrayList resultSets = new ArrayList();

    /**
     * Constructor for KittenDatabaseHelper initializing the database helper for a particular database definition
     *
     * @param kittenProperties kittenProperties
     */
    public KittenDatabaseHelper(KittenProperties kittenProperties) {
        super();

        // Adds the properties' log file handler to the static logger shared by all instances,
        // removing it first so that the logger holds it once. Any failure, including a null
        // kittenProperties, is swallowed, so construction always succeeds.
        try {
            log.removeHandler(kittenProperties.getLogFileHandler());
            log.addHandler(kittenProperties.getLogFileHandler());
        } catch (Exception exc) {
            //do nothing
        }

    }

    /**
     * Returns true if passed statement is a callable statement that creates a
     * FUNCTION,PROCEDURE etc.
     *
     * @param statement the statement to check
     * @return boolean
     */
    public static boolean isCallableStatement(String statement) {
        //variable that indicates which statement was found...a callable or a general purpose statement
        boolean callableStatement = false;

        //check for null values in the passed statement
        if (statement == null) {
            // A null statement is never callable.
            return callableStatement;
        }

        //INFO: Replace all create or replace/create or alter/alter statements at the beginning of the statement so that it is deleted.
        //The resulting String is needed for further filter.
        statement = statement.replaceAll("(?i)^(\\s*|\n*)(create\\s+or\\s+replace|replace\\s+or\\s+create|create\\s+or\\s+alter|create|alter)(\\s+)", "");

        //check for another null value because statement changed
        if (statement == null || "".equals(statement)) {
            // The regex is anchored at the very start and is case-insensitive, so only a leading
            // create/alter prefix is removed. For example, "create or replace function f" leaves
            // "function f", whose first word is compared with the keywords ignoring case. A
            // statement that was only the prefix ends up empty and counts as not callable.
            return callableStatement;
        }

        //Iterate over all callable statement keywords as defined in KittenConstants
        for (int i = 0; i < KittenConstants.CALLABLE_STATEMENT_KEYWORDS.length; i++) {
            //check if first keyword found in the statement is equal to one of the keywords
            if ((KittenUtilities.retrieveNthWordInString(statement.trim(), 1, " ") != null) && (KittenUtilities.retrieveNthWordInString(statement.trim(), 1, " ").equalsIgnoreCase(KittenConstants.CALLABLE_STATEMENT_KEYWORDS[i]))) {
                //set flag to true
                callableStatement = true;
                // The first matching keyword decides, so keyword order in the constant does not
                // change the result.
                break;
            }
        }

        return callableStatement;
    }


    /**
     * Method performs some operations before the execution of the particular statements is performed.
     * It sets some parameters to the prepared/callable statements and returns the particular statement
     * as a String object.<br>
     * Values of paramters 'maxRows'/'maxExecTimeInSec' are only set, if they are not null and not empty.
     *
     * @param preparedStatement the concrete statement used in this operation
     * @param statement         corresponding statement String
     * @param maxRows           values of maxRows paramter to prepared - area query...if invalid or null, ignored...
     * @param maxExecTimeSecs   values of max execution time in seconds...if invalid or null, ignored
     * @throws SQLException if it is unable to prepare 'prepre execution stuff' of the passed statement
     * @return String the prepared statement/sql command for later execution.
     */
    public static String performPreExecute(PreparedStatement preparedStatement, String statement,
                                           String maxRows, String maxExecTimeSecs) throws SQLException {
        //prepare parts of the statement...currently the statement will be free of spaces at it's beginning
        statement = statement.trim();

        //perform statement replaces, which avoids wrong statements
        statement = statement.replaceAll("order\\s*\\n*\\t*by", "order by").replaceAll("group\\s*\\n*\\t*by", "group by");
        // The statement must not be null, since trim() runs first. Only all-lowercase or
        // all-uppercase spellings are normalized, and the gap may be empty: "ORDER\n\tBY" and
        // "orderby" both become "order by". Mixed case such as "Order By" is left unchanged.
        statement = statement.replaceAll("ORDER\\s*\\n*\\t*BY", "order by").replaceAll("GROUP\\s*\\n*\\t*BY", "group by");

        //----- handle maximum rows limits ----------------
        //check if max rows paramter is not null and has length > 0
        if (!(((maxRows != null) & (!"".equals(maxRows))))) {
            // The non-short-circuit & causes no error, because "".equals(null) is false. A null or
            // empty maxRows sets 0, which JDBC treats as no row limit.
            preparedStatement.setMaxRows(0);
        } else {
            try {
                // A negative number parses, but setMaxRows rejects it with SQLException, which
                // propagates to the caller.
                preparedStatement.setMaxRows(Integer.parseInt(maxRows));
            }
            //paramter passed seams to be invalid, so log a warning and set that the maxRow are not limited
            catch (java.lang.NumberFormatException n) {
                // Non-numeric text is only logged and falls back to no limit instead of failing
                // the query.
                log.warning("Could not set max rows for query....");
                preparedStatement.setMaxRows(0);
            }
        }
        //----- handle maximum rows limits ----------------

        //----- handle maximum time out paramter to restrict long running queries -----
        //check if time out is not null and has length > 0
        if (!(((maxExecTimeSecs != null) & (!"".equals(maxExecTimeSecs))))) {
            // Same null/empty rule as maxRows. A timeout of 0 means no timeout in JDBC.
            preparedStatement.setQueryTimeout(0);
        } else {
            //check if parameter could be parsed to an valid INTEGER value
            try {
                // The value is in seconds. A negative value is rejected by setQueryTimeout with
                // SQLException.
                preparedStatement.setQueryTimeout(Integer.parseInt(maxExecTimeSecs));
            } catch (java.lang.NumberFormatException n) {
                log.warning("Could not set query time out...setting time out to 'No time out'.");
                // Non-numeric text falls back to no timeout after a warning.
                preparedStatement.setQueryTimeout(0);
            }
        }
        //----- handle maximum time out paramter to restrict long running queries -----

        return statement;
    }

    /**
     * Searches the database part of the passed statement that can be an object of
     * the current database and returns it as a String. If null is
     * passed null is returned.
     *
     * @param statement        the statement that should probe for an object
     * @param kittenProperties linked properties
     * @return String the name of the found object in the database
     */
    public static String getDatabaseObjectFromStatement(String statement, KittenProperties kittenProperties) {
        // A null statement gives null.
        String object = null;

        //check if we have a real sql parameter
        if (statement != null) {
            //determine position of database object name by first removing all creates/updates stuff at the beginning of the statement

            //retrieve the database object of the passed statement
            statement = statement.replaceAll(getRegex4StatementDecision(kittenProperties), "");

            //(first) word before the first space should indicate the name of database object
            if (statement != null) {
                // With the default regex, "create or replace view v as select ..." becomes "view v
                // as select ...", and the first word of that remainder, "view", is returned.
                object = KittenUtilities.retrieveNthWordInString(statement.trim(), 1, " ");
            }
        }

        return object;
    }

    /**
     * Extracts the column names and the entries of a result set and tranforms it into an
     * 2dimensional Object array.
     * The following restrictions must be kept in mind:<br>
     * 1. The paramter 'toRow'must not be negative.<br>
     * 2. The paramter 'numOfCols' should omit the colum "#" and so should have a value
     * that is decreased by one compared to the value is would have actually.<br>
     *
     * @param resultSet the result set with all entries
     * @param toRow     the rows from row x to rown y e.g. from 1 to 15
     * @param numOfCols the number of columns without the "#"
     * @param totalRows the indicated total rows that getMaxRows returns
     * @throws SQLException          the passed resultset is corrupted
     * @return Object[] result array with columnnames and the result values
     */
    public static Object[] retrieveDataFromResult(ResultSet resultSet, int toRow, int numOfCols, int totalRows)
            throws SQLException {
        // Exactly toRow rows are emitted, and a negative toRow makes the array allocation throw
        // NegativeArraySizeException. Each row is read before next() is called, so the cursor must
        // already be on the first row to return.
        int numOfRows = toRow;

        //the result object array containing all the elements of the result
        //the first element is the columnNames array, the second contains the result itself
        Object[][] result = new Object[numOfRows][numOfCols];
        String[] columnNames = new String[numOfCols];
        Object[] resultArray = new Object[2];

        //check for corrupted result set
        if ((totalRows > 0) && (resultSet != null)) {
            //iterate over the rows
            for (int row = 0; row < numOfRows; row++) {
                //iterate over the columns
                for (int col = 0; col < numOfCols; col++) {
                    //add the catched resultSet information to the array

                    //check if we are at the first row, so the columnnames are set only
                    if (row == 0) {
                        // Column names are filled only while reading the first row.
                        if (col == 0) {
                            columnNames[col] = "#";
                        } else {
                            // Array column c reads JDBC column c, which is 1-based, and array
                            // column 0 is "#". With numOfCols = 4, the names are "#" followed by
                            // columns 1, 2 and 3.
                            columnNames[col] = resultSet.getMetaData().getColumnName(col);
                        }
                    }

                    //the first column always contains the number of the row;
                    //all others the current value from the result object
                    if (col == 0) {
                        // Row numbers are 1-based text: the first row shows "1".
                        result[row][col] = Integer.toString((row + 1));
                    } else {
                        //check for datatype of passed object for correct representation of
                        //lob fields
                        //!!! attention: sequence ist important....oracle's BLOB also implements java.sql.Blob!!

                        if (resultSet.getObject(col) instanceof Clob) {
                            //try to treat the datatype as a string
                            result[row][col] = ((Clob) resultSet.getObject(col)).getSubString(1, (int) ((Clob) resultSet.getObject(col)).length()).trim();

                            //seams not to be a string, so anther try as an input stream
                            if (result[row][col] == null || result[row][col].equals("")) {
                                // Fallback when the Clob text is null or empty after trimming: the
                                // column is read again as an ASCII stream.
                                String resultString = null;
                                InputStream tmpStream = resultSet.getAsciiStream(col);

                                //try to read the complete stream...
                                try {
                                    //variable for the current byte read...-1 means end of stream
                                    int currentByte = tmpStream.read();

                                    // Reading stops at the first byte that is not positive, so end
                                    // of stream (-1) and a zero byte both end the text. A stream
                                    // that ends at once leaves the cell null.
                                    while (currentByte > 0) {
                                        resultString = (resultString == null ? "" : resultString) + (char) currentByte;
                                        currentByte = tmpStream.read();
                                    }
                                    result[row][col] = resultString;
                                } catch (IOException io) {
                                    // On a read error the cell keeps the value from the Clob read
                                    // above.
                                    log.warning("Can not read clob..." + io);

                                } finally {
                                    //close stream
                                    try {
                                        tmpStream.close();
                                    } catch (Exception e) {
                                        System.out.println("ex: " + e);
                                    }
                                }
                            }
                            //for oracle.sql.Blob
                        } else if ((resultSet.getObject(col) instanceof Blob) || (resultSet.getObject(col) instanceof BLOB)) {

                            //try first as a Blob
                            try {
                                // getBytes positions are 1-based, so (1, length) covers the whole
                                // value.
                                Blob blob = (Blob) resultSet.getObject(col);
                                //set byte[] to Binary entity of database value
                                byte[] allBytesInBlob = blob.getBytes(1, (int) blob.length());
                                result[row][col] = allBytesInBlob;
                            }
                            //only for databases that did not support Blobs
                            catch (Exception e) {
                                //first try just for a BLOB
                                byte[] bytes = resultSet.getBytes(col);
                                // Any failure on the Blob path falls back to the column's raw
                                // bytes from the result set.
                                result[row][col] = bytes;
                            }

                        }
                        //all other objects
                        else {
                            // All other types are stored as the driver returns them.
                            result[row][col] = resultSet.getObject(col);
                        }
                    }
                }
                //step to next row within the resultset
                resultSet.next();
            }

            //prepare returnvalue and add the columnsNames array to the returnarray
            resultArray[0] = columnNames;
            resultArray[1] = result;
        }
        //something was wrong with the resultset or the paramter toRow is invalid
        else {
            // Used when totalRows is 0 or less or the result set is null: one placeholder row
            // under the columns "#" and "..".
            String[] defaultColumns = {"#", ".."};
            Object[][] defaultData = {{"", "Nothing found..."}};

            resultArray[0] = defaultColumns;
            resultArray[1] = defaultData;
        }
        return resultArray;
    }

    /**
     * Extracts the column names and the entries of a result set and tranforms it into an
     * 2dimensional Object array.
     * The following restrictions must be kept in mind:<br>
     * 1. The cursor on the resultSet must not be on a position where the isAfterLast() == true.<br>
     * 2. The paramter 'numOfCols' should omit the colum "#" and so should have a value that is decreased by one compared
     * to the value is would have actually.<br>
     *
     * @param resultSet the result set with all entries
     * @param numOfCols the number of columns without the "#"
     * @throws SQLException          the passed resultset is corrupted
     * @return result array with columnnames and the result values
     */
    public static Object[] retrieveDataFromResult(ResultSet resultSet, int numOfCols) throws SQLException {
        //the row variable for current row
        int row = 1;

        // Unlike the paged variant, this one calls next() before each read. The cursor must start
        // before the first row and is left after the last.
        Vector columnNames = new Vector();
        Object[] resultArray = new Object[2];
        Vector data = new Vector();

        //check for corrupted result set
        if (resultSet != null) {
            //iterate over the rows and store all objects within the resultset as Obect within the array
            while (resultSet.next()) {
                Vector columns = new Vector();

                //iterate over the columns
                for (int col = 0; col < numOfCols; col++) {
                    //add the catched resultSet information to the array

                    //check if we are at the first row, so the columnnames are set only
                    if (row == 1) {
                        if (col == 0) {
                            columnNames.add("#");
                        } else {
                            // Same mapping as the paged variant: array column c reads 1-based JDBC
                            // column c, and column 0 is "#".
                            columnNames.add(resultSet.getMetaData().getColumnName(col));
                        }
                    }

                    //the first column always contains the number of the row;
                    //all others the current value from the result object
                    if (col == 0) {
                        // row starts at 1, so numbering matches the paged variant.
                        columns.add(Integer.toString(row));
                    }
                    //INFO: Executed nearly at all times for objects in the table
                    else {
                        columns.add(resultSet.getObject(col));
                    }
                }
                //add the vector/column data for this row to the data vector
                data.add(columns);

                //increase counter to hold track of the current row
                row++;
            }

            resultArray[0] = columnNames;
            resultArray[1] = data;

            //no rows were found in the resultset
            if (row == 1) {
                // row still equal to 1 means the loop never ran, so columnNames and data are empty
                // before the placeholder is added.
                columnNames.add("#");
                columnNames.add("..");

                Vector tmpData = new Vector();
                tmpData.add("");
                tmpData.add("Nothing found...");

                data.add(tmpData);
                resultArray[0] = columnNames;
                resultArray[1] = data;
            }
        }

        // A null result set gives an array whose two entries are null, whereas the paged variant
        // returns the placeholder table.
        return resultArray;
    }

    /**
     * This method checks else if the passed result set is updateable or not.
     * Mainly it returns false, except if the passed result set returns a resultSetConcurrency of
     * ResultSet.CONCUR_UPDATABLE(1008) and the passed KittenConnectionDao allows updating the result set
     * depending on whether a commit/rollback has been executed before.
     *
     * @param resultSet               ResultSet
     * @param kittenConnectionDao     contains information about the actual database connection...what may "guarantee" or
     *                                at least "suggest" the programmer that the returned data is updateable in any case
     * @return boolean true if all conditions to update the data of the passed resultset are all met
     */
    public static boolean isResultSetUpdatable(ResultSet resultSet, KittenConnectionDao kittenConnectionDao) {
        boolean result = false;

        // True only when the result set is CONCUR_UPDATABLE and the flag for the current state
        // allows it. After a commit or rollback the "after" flag decides; otherwise the "before"
        // flag decides.
        try {
            //Commit/Rollback statement has been executed and because of result set updatable after commit/rollback is true
            if ((kittenConnectionDao.isCommitedRollbacked())
                    && (resultSet.getConcurrency() == ResultSet.CONCUR_UPDATABLE)
                    && (kittenConnectionDao.isResultSetUpdatableAfterCommitOrRollback())) {
                result = true;
            }
            //Commit/Rollback statement has been executed and because of result set updatable after commit/rollback is false
            else if ((kittenConnectionDao.isCommitedRollbacked())
                    && (resultSet.getConcurrency() == ResultSet.CONCUR_UPDATABLE)
                    && (!kittenConnectionDao.isResultSetUpdatableAfterCommitOrRollback())) {
                result = false;
            }
            //no Commit/Rollback executed before and result set updatable before commit/rollback is true
            else if ((!kittenConnectionDao.isCommitedRollbacked())
                    && (resultSet.getConcurrency() == ResultSet.CONCUR_UPDATABLE)
                    && (kittenConnectionDao.isResultSetUpdatableBeforeCommitOrRollback())) {
                result = true;
            }

            return result;
        } catch (Exception e) {
            //another exception takes place
            // Any exception, including from a null argument or getConcurrency, is reported as not
            // updatable.
            return false;
        }
    }

    /**
     * Closes all open statements and result sets
     *
     * @param rs the result set
     * @param ps the executed statement
     */
    public static void closeOpenThings(ResultSet rs, Statement ps) {
        // The statement is closed before the result set. JDBC closes a statement's current result
        // set with it, and closing an already closed result set has no effect.
        try {
            //try to close statement
            if (ps != null) {
                ps.close();
                log.fine("Closing statement...");
            } else {
                // Without ps, the result set's own statement is closed. If rs is null too, the
                // NullPointerException is caught and only logged.
                if (rs.getStatement() != null) rs.getStatement().close();
            }

        } catch (Exception ex) {
            log.fine("Error closing statement..." + ex);
        }

        // This is a separate try, so a failure closing the statement does not skip closing the
        // result set.
        try {
            if (rs != null) {
                rs.close();
                rs = null;
                log.fine("Closing resultSet...");
            }
        } catch (Exception ex) {
            log.fine("Error closing resultSet..." + ex);
        }
    }

    /**
     * Closes all open statements and result sets
     *
     * @param kittenDao the kitten data access object containing the actual result set
     */
    public static void closeOpenThings(KittenDao kittenDao) {
        try {
            //try to close statement
            if ((kittenDao.getKittenResultDao().getResultSet() != null) && (kittenDao.getKittenResultDao().getResultSet().getStatement() != null)) {
                kittenDao.getKittenResultDao().getResultSet().getStatement().close();
            }
        } catch (Exception ex) {
            log.fine("Error closing statement...." + ex);
        }

        try {
            //try to close result set
            if (kittenDao.getKittenResultDao().getResultSet() != null) {
                kittenDao.getKittenResultDao().getResultSet().close();
                // Clearing the reference makes a second call find no result set and do nothing.
                kittenDao.getKittenResultDao().setResultSet(null);
                log.fine("Closing resultSet...");
            }
        } catch (Exception ex) {
            log.fine("Error closing resultSet...." + ex);
        }
    }

    /**
     * Add result set to internal handler.
     *
     * @param resultSet the result set to keep track of
     */
    public static void addResultSet(ResultSet resultSet) {
        // Entries go into a static list shared by all instances. closeRemainingResultSets closes
        // them and empties the list.
        resultSets.add(resultSet);
    }

    /**
     * Closes all result sets that were added to the internal handler,
     * together with their statements.
     */
    public static void closeRemainingResultSets() {
        log.info("Closing remaining open resultsets...");
        for (int i = 0; i < resultSets.size(); i++) {
            try {
                // Passing null as the statement makes closeOpenThings close each result set's own
                // statement. Errors are logged or swallowed, so one bad entry does not stop the
                // loop.
                closeOpenThings((ResultSet) resultSets.get(i), null);
            } catch (Exception e) {
                // do nothing
            }
        }
        resultSets.clear();
    }

    /**
     * This method checks (after the statement of user is parsed by kittentokenizer) if
     * an update/insert statement is a statmement with lob's to be updated/inserted
     * and separates this parts (lob file path(s)) from the statement.
     *
     * @param statement  statement
     * @param clobOrBlob String that indicate which methods of overrided resultset shall be used
     */
    public static KittenLobDao getStatement4LobInsert(String statement, String clobOrBlob) {
        KittenLobDao kittenLobDao = new KittenLobDao();

        //variables needed for the detection of the values of the actual statement
        int indexAfterValues = 0;


        //first, prepare things to give information concering the posisition of the values within the statement
        //take statement and make it lower case and find the position of values string and store position
        //needed for later search for the position of the first and second '('
        String search4ValuesPart = statement.toLowerCase();

        //first check for the values part within the statement
        if (search4ValuesPart.indexOf(" values ") > 0) {
            // For "insert into t values (1, blob('/a.gif'))", " values " is at 13, so the search
            // for '(' starts at 13 + 7 + 1 = 21, the opening bracket.
            indexAfterValues = search4ValuesPart.indexOf(" values") + " values".length() + 1;
        } else {
            // When " values " is not present (for example "values(" without a space), the search
            // starts right after " values".
            indexAfterValues = search4ValuesPart.indexOf(" values") + " values".length();
        }

        //search for the position of the first bracket in the statement after " values "
        //and for the last ')' in the statement
        int startFirstBracket = statement.indexOf("(", indexAfterValues);
        // The values are taken from the first '(' after values to the last ')' of the statement;
        // in the example that is "1, blob('/a.gif')". A statement with no ')' makes the substring
        // throw StringIndexOutOfBoundsException.
        int end = statement.lastIndexOf(")");
        //so we found the complete parts in brackets within the statement beginning with the first '(' after 'values'
        //within the statement and the last ')'
        String statementValues = statement.substring(startFirstBracket + 1, end);

        //the code above statementValues will result in a string like the following
        //---------------------------------------------------
        //11 smítten4, text4smitten4, fit4smitten4, 'c:\\data\\images\\smitten4.gif', 'This is a blob4!'

        //Split the parts of the received string
        //INFO:Argument passed to split...characters ','( which we want to split) and '\''( we must ignore within these hyphens) 
        String[] splitString = KittenUtilities.splitStringOnCharacter(statementValues, ',', '\'');

        //indicates the paths of BLOB objects within the statement
        ArrayList paths = new ArrayList();

        if (splitString != null) {
            // A part is a LOB value if it contains clobOrBlob anywhere, matched case-sensitively.
            // It becomes ?, then its brackets are escaped and the path is cut between the escaped
            // "(" and "\)", keeping the quotes: "'/a.gif'".
            for (int i = 0; i < splitString.length; i++) {
                //check if lob value creates clob or blob objects
                if (splitString[i].indexOf(clobOrBlob) > -1) {
                    //expecting correct input like that blob|clob('something')
                    //replace statment parameters; the part is taken as plain text, so a path such as
                    //'c:\\data\\images\\smitten3.txt' is found as it is written
                    statement = statement.replace(splitString[i].trim(), "?");

                    //then escape the brackets, which mark where the path starts and ends
                    splitString[i] = splitString[i].replaceAll("\\(", "\\\\\\(").replaceAll("\\)", "\\\\\\)");

                    //add the path to the internal path array which gives information about the file to be loaded
                    paths.add(splitString[i].substring(splitString[i].indexOf("(") + 1, splitString[i].indexOf("\\)")));
                }
            }
        }

        // Each LOB part has become ?, as in "insert into t values (1, ?)". paths holds one entry
        // per placeholder, in left-to-right order.
        kittenLobDao.setStatement(statement);
        kittenLobDao.setPaths(paths);

        return kittenLobDao;
    }


    /**
     * This method checks (after the statement of user is parsed by kittentokenizer) if
     * an update statement is a statmement with lob's to be updated and separates this parts (lob file path(s))
     * from the statement.
     *
     * @param statement  statement
     * @param clobOrBlob String that indicate which methods of overrided resultset shall be used
     * @throws KittenCannotRunStatementException
     */
    public static KittenLobDao getStatement4LobUpdate(String statement, String clobOrBlob)
            throws KittenCannotRunStatementException {
        KittenLobDao kittenLobDao = new KittenLobDao();

        //variables needed for the detection of the values of the actual statement
        int indexBeforeValues = 0;
        // -1 stands for no where clause.
        int indexAfterValues = -1;


        //the part of the statement between 'set' and 'where'
        String statementValues = null;
        //take statement and make it lower case and find the position of 'set' string and store position
        String search4ValuesPart = statement.toLowerCase();

        //first check for the values part within the statement
        if (search4ValuesPart.indexOf(" set ") > 0) {
            // Without " set ", the values are taken from index 0.
            indexBeforeValues = search4ValuesPart.indexOf(" set ") + " set ".length();
        }


        //now determine endpos of values part which depend on existance of a where clause or not
        if (search4ValuesPart.indexOf(" where ") > 0) {
            //set end pos of values part
            indexAfterValues = search4ValuesPart.indexOf(" where ");
        }

        //check for end of values part; without a where clause the rest of the statement is taken
        if (indexAfterValues > 0) {
            // For "update t set a = 1, b = blob('/x.gif') where id = 2", the values part is "a =
            // 1, b = blob('/x.gif')".
            statementValues = statement.substring(indexBeforeValues, indexAfterValues);
        } else {
            // Without " where ", everything after set is the values part.
            statementValues = statement.substring(indexBeforeValues);
        }


        //Split the parts of the received string
        //INFO:Argument passed to split...characters ','( which we want to split) and '\''( we must ignore within these hyphens) 
        String[] splitString = KittenUtilities.splitStringOnCharacter(" " + statementValues, ',', '\'');

        //indicates the paths of BLOB objects within the statement
        ArrayList paths = new ArrayList();

        if (splitString != null) {
            // For a LOB part such as " b = blob('/x.gif')", the text up to and including "=" (" b
            // =") is kept and the value becomes ?, giving "... b =? where ...". A part without "="
            // keeps nothing before the ?.
            for (int i = 0; i < splitString.length; i++) {
                //check if lob value creates clob or blob objects
                if (splitString[i].indexOf(clobOrBlob) > -1) {
                    //first get the field name
                    String partBeforeEq = splitString[i].substring(0, (splitString[i].indexOf("=") + 1));

                    //expecting correct input like blob|clob('something')
                    //replace statment parameters; the part is taken as plain text, paths included
                    statement = statement.replace(splitString[i].trim(), partBeforeEq + "?");

                    //then escape the brackets, which mark where the path starts and ends
                    splitString[i] = splitString[i].replaceAll("\\(", "\\\\\\(").replaceAll("\\)", "\\\\\\)");

                    //add the path to the internal path array which gives information about the file to be loaded
                    paths.add(splitString[i].substring(splitString[i].indexOf("(") + 1, (splitString[i].indexOf("\\)"))));
                }
            }
        }

        // paths holds one entry per placeholder, in left-to-right order, with quotes kept.
        kittenLobDao.setStatement(statement);
        kittenLobDao.setPaths(paths);

        return kittenLobDao;
    }

    /**
     * Gets the regex for object decision of some statement
     *
     * @param kittenProperties our kittenProperties
     * @return String
     */
    public static String getRegex4StatementDecision(KittenProperties kittenProperties) {
        String returnRegex = null;

        // Lookup order is the database-specific property, then the application property, then the
        // built-in default. An empty value counts as missing.
        returnRegex = kittenProperties.getUsedDatabaseProperty("regex4StatementDecision");

        //wrong or nothing passed, so search for it in application properties
        if (returnRegex == null || "".equals(returnRegex)) {
            returnRegex = kittenProperties.getApplicationProperty("regex4StatementDecision");

            //if everything fails, set a default value
            if (returnRegex == null || "".equals(returnRegex)) {
                // The default is case-insensitive and anchored at the start. It removes one
                // leading create/alter prefix together with the whitespace after it.
                returnRegex = "(?i)^(\\s*|\n*)(create\\s+or\\s+replace|replace\\s+or\\s+create|create|alter)(\\s+)";
            }
        }
        return returnRegex;
    }

}
