/*
 * Masks personal numbers for display, keeping only a few characters visible.
 */
package com.talrolia.intelligenceportal.utils;

/**
 * 通用工具类
 */
public class CommonUtils {


    /**
     * 获取隐藏后的身份证号，显示第一位和最后一位
     *
     * @param
     * @return
     */
    public static String getHideIdCard(String idCard) {
        String idCardNew = "";
        if (idCard == null || "".equals(idCard)) {
            return "";
        }

        int len = idCard.length();
        // Only lengths 15 and 18 are masked, keeping the first and last character: 15 gives 1+13+1
        // and 18 gives 1+16+1. Any other length returns "".
        if (len == 15) {
            idCardNew = idCard.substring(0, 1) + "*************" + idCard.substring(len - 1, len);
        } else if (len == 18) {
            idCardNew = idCard.substring(0, 1) + "****************" + idCard.substring(len - 1, len);
        }

        return idCardNew;
    }

    /**
     * 获取隐藏后的手机号，显示前三位和后四位
     *
     * @param
     * @return
     */
    public static String getHidePhone(String phone) {
        String phoneNew = "";
        if (phone == null || "".equals(phone)) {
            return "";
        }

        int len = phone.length();
        // The phone needs at least four characters, or substring throws. For "13812345678" the
        // result is "138****5678".
        phoneNew = phone.substring(0, 3) + "****" + phone.substring(len - 4, len);

        return phoneNew;
    }





}
