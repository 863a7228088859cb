/*
 * Wraps the list of EpayTradeItem records in a single object, as a plain container.
 */
package com.talrolia.intelligenceportal.model.my.wallet;

import java.util.List;

public class EpayTradeList {
    private List<EpayTradeItem> recordsList;

    public List<EpayTradeItem> getRecordsList() {
        return recordsList;
    }

    public void setRecordsList(List<EpayTradeItem> recordsList) {
        this.recordsList = recordsList;
    }
}
