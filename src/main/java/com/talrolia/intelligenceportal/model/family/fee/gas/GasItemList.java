/*
 * Holds a package-private list of GasItem. Other classes can reach it through a plain getter and
 * setter.
 */
package com.talrolia.intelligenceportal.model.family.fee.gas;

import java.util.List;

public class GasItemList {

    List<GasItem> gasList;

    public List<GasItem> getGasList() {

        return gasList;
    }

    public void setGasList(List<GasItem> gasList) {

        this.gasList = gasList;
    }
}
