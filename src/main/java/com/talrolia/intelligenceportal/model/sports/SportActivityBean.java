/*
 * Holds the reply of the sports activity list: a list of activities, each an id plus a list of
 * PropertiesBean entries, filled through the setters and read through the getters.
 */
package com.talrolia.intelligenceportal.model.sports;

import java.util.List;

/**
 * 体育活动列表接口数据
 */
public class SportActivityBean {
    private List<ActivityBean> data;

    public List<ActivityBean> getData() {
        return data;
    }

    public void setData(List<ActivityBean> data) {
        this.data = data;
    }

    /**
     * One activity; its id is the only value held as a direct field.
     */
    public static class ActivityBean {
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
}
