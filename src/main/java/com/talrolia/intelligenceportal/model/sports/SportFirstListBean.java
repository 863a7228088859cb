/*
 * Holds the reply of the sports home category request as a list of DetailBean entries, each a
 * source label with its own PropertiesBean list. SecondBean stands apart from that list: it pairs
 * a catalog id with its label, and no field of the outer class or of DetailBean refers to it.
 */
package com.talrolia.intelligenceportal.model.sports;

import java.util.List;

/**
 * 体育首页分类接口数据：一级分类(DetailBean)与二级分类(SecondBean)
 */
public class SportFirstListBean {
    private List<DetailBean> data;

    public List<DetailBean> getData() {
        return data;
    }

    public void setData(List<DetailBean> data) {
        this.data = data;
    }

    public static class DetailBean {
        private String sourceLabel;
        private List<PropertiesBean> properties;

        public String getSourceLabel() {
            return sourceLabel;
        }

        public void setSourceLabel(String sourceLabel) {
            this.sourceLabel = sourceLabel;
        }

        public List<PropertiesBean> getProperties() {
            return properties;
        }

        public void setProperties(List<PropertiesBean> properties) {
            this.properties = properties;
        }
    }

    /**
     * A catalog id and its display label, kept as two plain strings.
     */
    public static class SecondBean {
        private String catalogId;
        private String catalogLabel;

        public String getCatalogId() {
            return catalogId;
        }

        public void setCatalogId(String catalogId) {
            this.catalogId = catalogId;
        }

        public String getCatalogLabel() {
            return catalogLabel;
        }

        public void setCatalogLabel(String catalogLabel) {
            this.catalogLabel = catalogLabel;
        }
    }
}
