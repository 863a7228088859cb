/*
 * Holds one sports activity entry (title, time, address and link) as four strings with no checks.
 */
package com.talrolia.intelligenceportal.model.sports;

/**
 * 一条体育活动：标题、时间、地点和详情链接
 */
public class ActivityDetailBean {
    private String title;
    /**
     * The time is not parsed, so sorting on it compares text, not moments.
     */
    private String time;
    private String address;
    private String url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
