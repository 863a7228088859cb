/*
 * Holds one key-value pair as two strings, rowKey and rowValue, with no checks on either, and
 * implements Serializable so it can be written with Java serialization.
 */
package com.talrolia.intelligenceportal.model.sports;

import java.io.Serializable;

/**
 * 体育接口中一条属性：键(rowKey)与值(rowValue)
 */
public class PropertiesBean implements Serializable {
    private String rowKey;
    private String rowValue;

    public String getRowKey() {
        return rowKey;
    }

    public void setRowKey(String rowKey) {
        this.rowKey = rowKey;
    }

    public String getRowValue() {
        return rowValue;
    }

    public void setRowValue(String rowValue) {
        this.rowValue = rowValue;
    }
}
