package com.fenbeto.dao;

import com.fenbeto.IKittenObservable2Listen2;

/**
 * What the GUI reads of the database connection: whether a commit or rollback has been done and
 * whether result sets stay updatable across it.
 */
public interface IKittenConnectionDao extends IKittenObservable2Listen2 {
}
