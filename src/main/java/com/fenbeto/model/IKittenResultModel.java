package com.fenbeto.model;

import com.fenbeto.dao.KittenDao;

/**
 * Row edits on the shown result; an update writes one cell, by row and column, to the result set.
 */
public interface IKittenResultModel {

    void insertRow(KittenDao kittenDao);
    void updateRows(KittenDao kittenDao, int row, int col, Object value);
    void deleteRows(KittenDao kittenDao);
}
