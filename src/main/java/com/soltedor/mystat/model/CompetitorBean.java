package com.soltedor.mystat.model;

/**
 * An app whose installation the statistics server asks about.
 */
public class CompetitorBean {
    public String globalId;
    public String appUrl;
    public boolean installed;
}
