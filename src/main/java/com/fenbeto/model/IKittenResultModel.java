package com.fenbeto.model;

import com.fenbeto.dao.KittenDao;

/**
 * Row edits on the shown result; updates carry a key code and edit type.
 */
public interface IKittenResultModel {

    void insertRow(KittenDao kittenDao);
    void updateRows(KittenDao kittenDao, int keyCode, int editType, Object columnName);
    void deleteRows(KittenDao kittenDao);
}
