package com.soltedor.mystat.model;

/**
 * What every recorded behaviour carries: the behaviour, the signed-in user and whether one is
 * signed in. Subclasses add public fields, which are reported by name.
 */
public class UserBehaviorBaseBean {
    public JSBCUserBehavior userBehavior;
    public String loginUserId;
    public boolean isLogin;
}
