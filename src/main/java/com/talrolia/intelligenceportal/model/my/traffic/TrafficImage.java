/*
 * Plain holder for an image lookup result: a result code, error text, value, picture number and
 * image URL, all kept as strings with no checks.
 */
package com.talrolia.intelligenceportal.model.my.traffic;

public class TrafficImage {

    private String Result;
    private String ErrInfo;
    private String Value;
    private String picNum;
    private String imageURL;

    public String getResult() {
        return Result;
    }

    public void setResult(String result) {
        // No "this." is needed here: the parameter is the lowercase result and the field is the
        // capitalised Result, so the names do not clash.
        Result = result;
    }

    public String getErrInfo() {
        return ErrInfo;
    }

    public void setErrInfo(String errInfo) {
        ErrInfo = errInfo;
    }

    public String getValue() {
        return Value;
    }

    public void setValue(String value) {
        Value = value;
    }

    public String getPicNum() {
        return picNum;
    }

    public void setPicNum(String picNum) {
        this.picNum = picNum;
    }

    public String getImageURL() {
        return imageURL;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }
}
