package com.talrolia.intelligenceportal.model.scientific;

/**
 * One popular-science article of the list (parsed with Gson from the server's list).
 */
public class ScientificBean {
    private String id;
    private String title;
    private String summary;
    private String cover;
    private String sourceLabel;
    private String url;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public String getCover() {
        return cover;
    }

    public String getSourceLabel() {
        return sourceLabel;
    }

    public String getUrl() {
        return url;
    }
}
