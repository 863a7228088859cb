package com.soltedor.mystat.model;

/**
 * The heartbeat sent while the app is in front: where the user is.
 */
public class JSBCHeartBitBean extends UserBehaviorBaseBean {
    public String curChannel;
    public String curTab;
    public String pageName;

    public JSBCHeartBitBean() {
        userBehavior = JSBCUserBehavior.JSBCUserBehaviorHeartBeat;
    }
}
