package com.soltedor.mystat.model;

/**
 * Where the user is now (channel, tab and page); heartbeats report it.
 */
public class UserBehaviorBean extends UserBehaviorBaseBean {
    public String curChannel;
    public String curTab;
    public String pageName;
}
