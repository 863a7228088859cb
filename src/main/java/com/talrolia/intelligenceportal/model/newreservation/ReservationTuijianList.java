/*
 * Holds a list of ReservationDoctor objects in docTuijianList with a plain getter and setter.
 * Nothing else is stored or computed.
 */
package com.talrolia.intelligenceportal.model.newreservation;

import java.util.ArrayList;

/**
 * @Description 推荐医院医生表
 */
public class ReservationTuijianList {
    private ArrayList<ReservationDoctor> docTuijianList;

    public ArrayList<ReservationDoctor> getDocTuijianList() {
        return docTuijianList;
    }

    public void setDocTuijianList(ArrayList<ReservationDoctor> docTuijianList) {
        this.docTuijianList = docTuijianList;
    }
}
