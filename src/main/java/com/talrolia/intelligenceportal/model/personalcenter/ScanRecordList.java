/*
 * Wraps a list of ScanRecord objects in the field resp, reached through a getter and setter.
 */
package com.talrolia.intelligenceportal.model.personalcenter;

import java.util.List;

public class ScanRecordList {

    private List<ScanRecord> resp;

    public List<ScanRecord> getResp() {
        return resp;
    }

    public void setResp(List<ScanRecord> resp) {
        this.resp = resp;
    }
}
