/*
 * Picks the wording of the software user agreement by the application's region flags. GaoChun is
 * checked first, then PuKou, with Jiangning as the fallback, so GaoChun wins if both flags are
 * set. The tip wraps the same title in a "please read and agree" prompt.
 */
package com.talrolia.intelligenceportal.utils.register;

import com.talrolia.intelligenceportal.IpApplication;

public class RegisterUtil {
    public static String getRegisterDealTip(){
        return IpApplication.getInstance().isGaoChun() ? "请阅读并同意《我的高淳软件使用协议》" :
                IpApplication.getInstance().isPuKou() ? "请阅读并同意《我的浦口软件使用协议》" : "请阅读并同意《我的江宁软件使用协议》";
    }

    public static String getRegisterDeal(){
        return IpApplication.getInstance().isGaoChun() ? "《我的高淳软件使用协议》" :
                IpApplication.getInstance().isPuKou() ? "《我的浦口软件使用协议》" : "《我的江宁软件使用协议》";
    }
}
