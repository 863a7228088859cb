/*
 * Builds a guest code by RSA-encrypting the device id joined with the current time, then Base64-
 * and URL-encoding the result. One lazily created instance serves all callers, and an empty string
 * signals failure.
 */
package com.talrolia.intelligenceportal.utils;

import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.utils.rsa.Base64Utils;
import com.talrolia.intelligenceportal.utils.rsa.RSAUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Date;

/**
 * 用于获取游客code
 */
public class TouristUtil {
    /**
     * 添加前缀来表明是游客登陆标识
     */
    public static final String TouristKey = "g-";
    private static TouristUtil mTouristUtil;

    /**
     * Public key handed to RSAUtils.encryptByPublicKey; changing it changes every generated code.
     */
    public String publicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCvcU4b67TM893babGOTANWsFlm2zyvhaOJg7eivbUfPO4oR7TYFYmTxekOKydQvlKns6+lPDvwCHpbSOuf7YpZgOsyJSUDNenBxdgYbrO4uuXIYNfGfgT6jiLv9T6R9xxkCyYqtXRZOSag+mMXa0zIM1jEBR5foPVzNZTt3WG4mQIDAQAB";

    public static TouristUtil getInstance() {
        if (mTouristUtil == null) {
            mTouristUtil = new TouristUtil();
        }
        return mTouristUtil;
    }


    /**
     * 根据当前app设备号构造出游客code
     */
    public String getTouristContent() {
        try {
            // The millisecond timestamp makes each call's plaintext differ, so repeated calls on
            // one device give different codes.
            String content = IpApplication.getInstance().getDeviceId_2() + "&" + new Date().getTime();
            byte[] encode = RSAUtils.encryptByPublicKey(content.getBytes("UTF-8"), publicKey);
            String encode64 = Base64Utils.encode(encode);
            // URL encoding turns the Base64 characters '+', '/' and '=' into percent escapes so
            // the value fits in a query string.
            encode64 = URLEncoder.encode(encode64, "utf-8");
            return encode64;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after an exception, so callers must treat an empty result as no code.
        return "";
    }

}
