// Stands in for com.zjsyinfo.wxshare.WxConstants of the zjsyinfo WeChat-share library (not on Maven
// Central): the app's WeChat id that shares go out under.
package com.zjsyinfo.wxshare;

public class WxConstants {
    public static String APP_ID = "";
}
