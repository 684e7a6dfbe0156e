/*
 * Contract for the query side: running statements, searching the shown result set, showing the
 * next or the whole data set, importing rows and building an SQL statement from a drag-and-drop
 * event, each on a KittenDao passed in. The two statement runners also take a database listener
 * and throw a checked exception when a statement cannot run. It also exposes the connection dao
 * and the import executor.
 */
package com.fenbeto.model;

import com.fenbeto.dao.KittenConnectionDao;
import com.fenbeto.dao.KittenDao;
import com.fenbeto.dao.KittenImportDao;
import com.fenbeto.database.IKittenDatabaseListener;
import com.fenbeto.database.KittenExecuteImport;
import com.fenbeto.exceptions.KittenCannotRunStatementException;

import java.awt.dnd.DropTargetDropEvent;

public interface IKittenModel {

    void executeDatabaseStatement(KittenDao kittenDao, IKittenDatabaseListener listener)
            throws KittenCannotRunStatementException;
    void executeAllDatabaseStatements(KittenDao kittenDao, IKittenDatabaseListener listener)
            throws KittenCannotRunStatementException;
    void searchInResultSet(KittenDao kittenDao);
    void importRows(KittenImportDao importDao, KittenDao kittenDao);
    KittenConnectionDao getKittenConnectionDao();
    KittenExecuteImport  getKittenExecuteImport();
    void createDropSQLStatement(DropTargetDropEvent event, KittenDao  kittenDao);
    void showNextDataSet(KittenDao kittenDao);
    void showWholeDataSet(KittenDao kittenDao);
}
