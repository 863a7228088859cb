/*
 * One venue from the venue list reply: an id plus a PropertiesBean list, with getters and setters
 * as the only logic.
 */
package com.talrolia.intelligenceportal.model.sports;

import java.util.List;

/**
 * 场馆列表接口中的一个场馆，其信息都在属性列表里
 */
public class VenueBean {
    private String id;
    private List<PropertiesBean> properties;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<PropertiesBean> getProperties() {
        return properties;
    }

    public void setProperties(List<PropertiesBean> properties) {
        this.properties = properties;
    }
}
