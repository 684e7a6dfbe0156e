/*
 * Contract to build and remove a database display for a KittenDao; only building may throw a
 * checked exception.
 */
package com.fenbeto.model;

import com.fenbeto.dao.KittenDao;
import com.fenbeto.exceptions.KittenCannotShowDatabaseDisplayException;

public interface IKittenDatabaseDisplayModel {

    void makeDisplay(KittenDao kittenDao) throws KittenCannotShowDatabaseDisplayException ;
    void removeDisplay(KittenDao kittenDao);
}
