package com.fenbeto.dao;

import com.fenbeto.model.KittenDefaultTableModel;
import java.sql.ResultSet;
import java.util.Observable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;

/**
 * The result of a query as the result table of one tab shows it. A new table model is told to
 * the observers (the table and its inner panel).
 */
public class KittenResultDao extends Observable {
    private KittenDefaultTableModel tableModel;
    /** Hash of the table this result belongs to. */
    private int hash;
    private TableColumnModel kittenTableColumnModel;
    private boolean cellEditable;
    private int[] selectedRows;
    private ResultSet resultSet;
    private boolean doNotRefreshModel;
    private KittenResultSetSize kittenResultSetSize;
    private DefaultTableModel newRowsTableModel;

    public KittenResultDao(KittenDefaultTableModel tableModel, int hash,
            TableColumnModel kittenTableColumnModel, boolean cellEditable, int[] selectedRows,
            ResultSet resultSet) {
        this.tableModel = tableModel;
        this.hash = hash;
        this.kittenTableColumnModel = kittenTableColumnModel;
        this.cellEditable = cellEditable;
        this.selectedRows = selectedRows;
        this.resultSet = resultSet;
    }

    public KittenDefaultTableModel getTableModel() {
        return tableModel;
    }

    /**
     * Sets the table model and notifies the observers.
     * @param doNotRefreshModel true when only the model is to be shown again (renderers kept)
     */
    public void setTableModel(KittenDefaultTableModel tableModel, boolean doNotRefreshModel) {
        this.tableModel = tableModel;
        this.doNotRefreshModel = doNotRefreshModel;
        setChanged();
        notifyObservers(this);
    }

    /**
     * Builds the table model from the result set (its cursor on the first row) and notifies the
     * observers.
     */
    public void setDataAndColumn(ResultSet resultSet, KittenResultSetSize kittenResultSetSize) {
        this.resultSet = resultSet;
        this.kittenResultSetSize = kittenResultSetSize;
        KittenDefaultTableModel model = new KittenDefaultTableModel(resultSet, kittenResultSetSize);
        model.setCellEditable(cellEditable);
        setTableModel(model, false);
    }

    public boolean isDoNotRefreshModel() {
        return doNotRefreshModel;
    }


    public TableColumnModel getKittenTableColumnModel() {
        return kittenTableColumnModel;
    }

    public int[] getSelectedRows() {
        return selectedRows;
    }

    public ResultSet getResultSet() {
        return resultSet;
    }

    public void setResultSet(ResultSet resultSet) {
        this.resultSet = resultSet;
    }

    public boolean isCellEditable() {
        return cellEditable;
    }

    public void setCellEditable(boolean cellEditable) {
        this.cellEditable = cellEditable;
    }

    public KittenResultSetSize getKittenResultSetSize() {
        return kittenResultSetSize;
    }

    public void setKittenResultSetSize(KittenResultSetSize kittenResultSetSize) {
        this.kittenResultSetSize = kittenResultSetSize;
    }

    public DefaultTableModel getNewRowsTableModel() {
        return newRowsTableModel;
    }

    public void setNewRowsTableModel(DefaultTableModel newRowsTableModel) {
        this.newRowsTableModel = newRowsTableModel;
    }
}
