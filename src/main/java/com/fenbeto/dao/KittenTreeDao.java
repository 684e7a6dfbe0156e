package com.fenbeto.dao;

import java.util.Observable;

import javax.swing.tree.TreeModel;

public class KittenTreeDao extends Observable {

    private TreeModel kittenTreeModel;

    /**
     * Constructor
     *
     * @param kittenTreeModel the kitten tree model that is supported by this class
     */
    public KittenTreeDao(TreeModel kittenTreeModel) {
        this.kittenTreeModel = kittenTreeModel;
    }


    /**
     * Returns the kittenTreeModel.
     *
     * @return TreeModel
     */
    public TreeModel getKittenTreeModel() {
        return kittenTreeModel;
    }

    /**
     * Sets the kittenTreeModel.
     *
     * @param kittenTreeModel The kittenTreeModel to set
     */
    public void setKittenTreeModel(TreeModel kittenTreeModel) {
        // This only swaps the reference. Observers of this Observable are not notified, so anyone
        // holding the old model keeps using it.
        this.kittenTreeModel = kittenTreeModel;
    }

}
