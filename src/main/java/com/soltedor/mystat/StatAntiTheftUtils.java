package com.soltedor.mystat;

import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

/**
 * Guards the statistics traffic: requests are signed with the app key, behaviour batches are
 * AES-encrypted with the key and iv that came with the white-list (StatConst.k, iv).
 */
public class StatAntiTheftUtils {

    public static String appId;
    public static String appKey;

    /**
     * The url with AppID, a timestamp and sign = MD5(appId + timestamp + body + appKey) added.
     */
    public static String signUrl(String url, JSONObject data, int type) {
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        String sign = md5(appId + timestamp + String.valueOf(data) + appKey);
        return url + (url.contains("?") ? "&" : "?") + "AppID=" + appId + "&timestamp=" + timestamp + "&sign=" + sign;
    }

    /**
     * {"data": Base64(AES-CBC(content))} with the given key (or StatConst.k when null) and
     * StatConst.iv; null when there is no key or it fails.
     */
    public static JSONObject encrypt(String key, JSONObject content, int type) {
        String k = key != null ? key : StatConst.k;
        String iv = StatConst.iv;
        if (k == null || iv == null || content == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(k.getBytes("UTF-8"), "AES"),
                    new IvParameterSpec(iv.getBytes("UTF-8")));
            byte[] encrypted = cipher.doFinal(content.toString().getBytes("UTF-8"));
            JSONObject wrapper = new JSONObject();
            wrapper.put("data", Base64.encodeToString(encrypted, Base64.NO_WRAP));
            return wrapper;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
