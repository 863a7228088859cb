/*
 * Wraps a list of ReservationTableVersion objects in tableList. The setter stores the given
 * reference and the getter returns it unchanged.
 */
package com.talrolia.intelligenceportal.model.newreservation;

import java.util.ArrayList;

/**
 * @Description 版本表
 */
public class ReservationTableVersionList {
    private ArrayList<ReservationTableVersion> tableList;

    public ArrayList<ReservationTableVersion> getTableList() {
        return tableList;
    }

    public void setTableList(ArrayList<ReservationTableVersion> tableList) {
        this.tableList = tableList;
    }
}
