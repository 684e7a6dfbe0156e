package com.fenbeto.dao;

import com.fenbeto.model.IKittenConnectionModel;

/**
 * The details needed to log in to a database. The connection URL is the key under which the
 * connection is saved and the text shown for it.
 */
public interface IKittenLoginDetailsDao extends IKittenConnectionModel {
}
