/*
 * Holds one top-level sports category: a title, a catalog id, an icon or link URL, a color string,
 * and the list of its second-level items. The second-level type is the nested SecondBean of
 * SportFirstListBean, so this class depends on that one.
 */
package com.talrolia.intelligenceportal.model.sports;

import java.util.List;

/**
 * 体育首页的一个一级分类：标题、分类id、图标或链接、背景色及其二级分类
 */
public class FirstDetailBean {
    private String title;
    private String catalogId;
    private String url;
    /**
     * Kept as raw text and not parsed into a color value here.
     */
    private String color;
    /**
     * Null until set, so callers should not assume an empty list.
     */
    private List<SportFirstListBean.SecondBean> secondBean;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCatalogId() {
        return catalogId;
    }

    public void setCatalogId(String catalogId) {
        this.catalogId = catalogId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public List<SportFirstListBean.SecondBean> getSecondBean() {
        return secondBean;
    }

    public void setSecondBean(List<SportFirstListBean.SecondBean> secondBean) {
        this.secondBean = secondBean;
    }
}
