/*
 * Carries one venue's details as six plain strings set and read through accessors; being
 * Serializable, an instance can be put into an Intent or Bundle as a whole.
 */
package com.talrolia.intelligenceportal.model.sports;

import java.io.Serializable;

/**
 * 一个场馆的详情：名称、电话、图片、价格、介绍(价格项以##分隔)和地址
 */
public class VenueDetailBean implements Serializable {
    private String name;
    private String tel;
    private String src;
    /**
     * Kept as one raw string; this class never splits it, so any split on ## happens where the
     * value is read.
     */
    private String price;
    private String info;
    private String address;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
