package com.fenbeto.database;

import com.fenbeto.dao.KittenConnectionDao;
import com.fenbeto.utilities.KittenProperties;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

/**
 * Runs the selects of the tree XML on the shared connection and hands back their rows.
 */
public class KittenFetchDatabaseDisplayData {
    private static Logger log = Logger.getLogger(KittenFetchDatabaseDisplayData.class.getName());
    private KittenProperties kittenProperties;
    private KittenConnectionDao kittenConnectionDao;

    public KittenFetchDatabaseDisplayData(KittenProperties kittenProperties,
            KittenConnectionDao kittenConnectionDao) {
        this.kittenProperties = kittenProperties;
        this.kittenConnectionDao = kittenConnectionDao;
    }

    /**
     * Runs the select and returns its rows as [row][column], or null when it cannot be run.
     * @param select the select to run
     * @return Object[][] the rows
     */
    public Object[][] fetchDisplayObjects(String select) {
        Statement statement = null;
        try {
            statement = kittenConnectionDao.getConnection().createStatement();
            ResultSet rs = statement.executeQuery(select);
            int numOfCols = rs.getMetaData().getColumnCount();
            List rows = new ArrayList();
            while (rs.next()) {
                Object[] row = new Object[numOfCols];
                for (int i = 0; i < numOfCols; i++) {
                    row[i] = rs.getObject(i + 1);
                }
                rows.add(row);
            }
            return (Object[][]) rows.toArray(new Object[rows.size()][]);
        } catch (Exception e) {
            log.warning("Cannot fetch display data with " + select + "... " + e);
            return null;
        } finally {
            KittenDatabaseHelper.closeOpenThings(null, statement);
        }
    }
}
