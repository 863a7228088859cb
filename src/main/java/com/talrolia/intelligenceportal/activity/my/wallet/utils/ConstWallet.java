/*
 * String constants for the wallet screens: a key named "isArrears" with the two values "0" and
 * "1", two epay codes, and three payment-status codes.
 */
package com.talrolia.intelligenceportal.activity.my.wallet.utils;

public class ConstWallet{
    public static final String ACTIVITY_QIANFEI = "0";
    public static final String ACTIVITY_BUQIANFEI = "1";
    
    public static final String ACTIVITY_KEY = "isArrears";
    public static final String ACTIVITY_ONE="epay001";//记录专用
    public static final String ACTIVITY_TWO="epay002";//缴费专用
    public static final String ACTIVITY_TWO_STATUS_ONE="000";       //paymentStatus  支付状态
    public static final String ACTIVITY_TWO_STATUS_TWO="001";       //paymentStatus  支付状态
    public static final String ACTIVITY_TWO_STATUS_THREE="010";       //paymentStatus  支付状态
}
