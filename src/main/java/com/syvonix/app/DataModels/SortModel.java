package com.syvonix.app.DataModels;

/**
 * One row of the sort choices, shown by its label.
 */
public class SortModel {
    private String sortType;

    public SortModel(String sortType) {
        this.sortType = sortType;
    }

    public String getSortType() {
        return sortType;
    }
}
