package com.fenbeto.dao;

/**
 * The size of a result set: the number of columns (the "#" column included) and of rows (-999
 * when unknown).
 */
public class KittenResultSetSize {
    private int numOfCols;
    private int numOfRows;

    public int getNumOfCols() {
        return numOfCols;
    }

    public void setNumOfCols(int numOfCols) {
        this.numOfCols = numOfCols;
    }

    public int getNumOfRows() {
        return numOfRows;
    }

    public void setNumOfRows(int numOfRows) {
        this.numOfRows = numOfRows;
    }
}
