/*
 * Input checks: a phone number must be 11 digits starting with 1, and a postal code must be
 * exactly six characters of any kind.
 */
package cn.zaltalor.sdk.wiiauth.util;

import android.text.TextUtils;

import androidx.annotation.Nullable;

public class Validator {

    /**
     * 验证手机号是否合法
     */
    public static boolean isValidPhoneNumber(@Nullable String phone) {
        // 检查是否为空
        if (TextUtils.isEmpty(phone)) {
            return false;
        }

        // 国内常见手机号正则
        String regex = "^1[0-9][0-9]\\d{8}$";
        return phone.matches(regex);
    }

    /**
     * 验证字符串是否非空且长度为六位
     */
    public static boolean isValidPostalCode(@Nullable String code) {
        return !TextUtils.isEmpty(code) && code.length() == 6;
    }

}
