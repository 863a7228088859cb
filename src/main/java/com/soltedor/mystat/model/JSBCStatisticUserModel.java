package com.soltedor.mystat.model;

/**
 * The signed-in user as the statistics report it.
 */
public class JSBCStatisticUserModel {
    public String uid;
    public String userName;
    public String userGender;
}
