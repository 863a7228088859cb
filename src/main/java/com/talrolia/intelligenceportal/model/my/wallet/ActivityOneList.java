/*
 * Wraps the list of ActivityOneItem records in a single object and passes it through unchanged.
 */
package com.talrolia.intelligenceportal.model.my.wallet;

import java.util.List;

public class ActivityOneList {
    private List<ActivityOneItem> recordsList;

    public List<ActivityOneItem> getRecordsList() {
        return recordsList;
    }

    public void setRecordsList(List<ActivityOneItem> mRecordsList) {
        this.recordsList = mRecordsList;
    }
}
