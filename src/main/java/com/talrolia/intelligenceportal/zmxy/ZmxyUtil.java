/*
 * Builds and reads the deep-link and request parameters for a credit authorization flow.
 * getInstance hands out one lazily created shared object, and the scheme getters return fixed
 * scheme names. The two parsers pull key=value pairs out of a returned URI string. The three send
 * methods each put fixed keys into a fresh map and pass it to HttpManger.httpRequest under their
 * own request code. intentOutApp decides whether a URL should leave the app and launches the
 * external handler itself.
 */
package com.talrolia.intelligenceportal.zmxy;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.talrolia.intelligenceportal.net.HttpManger;

import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;

/**
 * @Title: 	芝麻信用参数传递设置
 * @Package com.talrolia.intelligenceportal.zmxy
 */
public class ZmxyUtil {

    /**
     * Null until the first getInstance call; every later call returns this same object.
     */
    private static ZmxyUtil mZmxyUtil;

    public static final String ZMXY_URL = "ZMXY_URL";
    public static final String USERNAME = "userName";
    public static final String IDNUMBER = "idNumber";
    public static final String SIGN = "sign";

    public static final String ZMXY_H5_CONTENT = "ZMXY_H5_CONTENT";
    /**
     * OEMID, PARAM and RETURNSCHEME are matched by getSchemeParams as substrings anywhere inside
     * each key=value pair, not as exact keys.
     */
    public static final String OEMID = "oemId";
    public static final String PARAM = "param";
    public static final String RETURNSCHEME = "returnScheme";

    /**
     * Checked before SIGN in getZmxySchemeParams, so a pair whose text contains both words is
     * taken as params.
     */
    public static final String PARAMS = "params";

    public static ZmxyUtil getInstance() {
        if (mZmxyUtil == null) {
            mZmxyUtil = new ZmxyUtil();
        }
        return mZmxyUtil;
    }

    /**
     * 获取芝麻信用scheme来源
     */
    public String getZmxyScheme() {
        return "myJnZmxy";
    }

    /**
     * 获取芝麻信用scheme来源 h5
     */
    public String getZmxySchemeH() {
        return "myJnZmxyH5";
    }

    /**
     * 获取芝麻信用scheme来源 app
     */
    public String getZmxySchemeApp() {
        return "myJnZmxyApp";
    }

    /**
     * 注册 按钮
     */
    public String getZmxySchemeRegister() {
        return "myJnZmxyRegister";
    }

    /**
     * Splits the URI text on the scheme (String.split treats it as a regex), then splits the rest
     * on '&'. Example: "myJnZmxy?oemId=7&param=x" becomes "?oemId=7" and "param=x", which yields
     * oemId "7" and param "x". Each slot stays "" when its key is absent. Any exception stops
     * parsing and returns what was found so far.
     */
    public String[] getSchemeParams(String schemert, String scheme) {
        String oemId = "";
        String param = "";
        String returnScheme = "";
        try {
            schemert = schemert.trim();
            String arrays[] = schemert.split(scheme);
            // When the scheme does not occur in the text, arrays has a single element and
            // arrays[1] throws, so the catch returns three empty strings.
            String[] params = arrays[1].split("&");
            for (int i = 0; i < params.length; i++) {
                if (params[i].contains(OEMID)) {
                    // A pair with the key but nothing after '=' splits to fewer than two elements,
                    // so [1] throws and no later pair is read.
                    oemId = params[i].split("oemId=")[1];
                } else if (params[i].contains(PARAM)) {
                    param = params[i].split("param=")[1];
                } else if (params[i].contains(RETURNSCHEME)) {
                    returnScheme = params[i].split("returnScheme=")[1];
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new String[]{oemId, param, returnScheme};
    }

    /**
     * 获取芝麻回调参数解析
     *
     * @param schemert
     * @param scheme
     * @return
     */
    public String[] getZmxySchemeParams(String schemert, String scheme) {
        String params = "";
        String sign = "";
        try {
            schemert = schemert.trim();
            String arrays[] = schemert.split(scheme);
            String[] plist = arrays[1].split("&");
            for (int i = 0; i < plist.length; i++) {
                if (plist[i].contains(PARAMS)) {
                    params = plist[i].split(PARAMS + "=")[1];
                } else if (plist[i].contains(SIGN)) {
                    sign = plist[i].split(SIGN + "=")[1];
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new String[]{params, sign};
    }

    /**
     * 请求生成认证链接地址（用户名、身份证号）
     */
    public void sendZmxyUrlAPP(HttpManger httpManger, String name, String idCard, String schem) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("userName", name);
        map.put("idNumber", idCard);
        map.put("schema", schem);
        httpManger.httpRequest(2995, map);
    }


    /**
     * 请求生成认证链接地址（oemId、param）
     */
    public void sendZmxyUrlThirdparty(HttpManger httpManger, String oemId, String param, String relateScheme) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("oemId", oemId);
        map.put("param", param);
        map.put("schema", relateScheme);
        httpManger.httpRequest(2996, map);
    }

    /**
     * 提交芝麻信用回调结果
     *
     * @param params 信用信息
     * @param sign   校验信息
     */
    public void sendZmxyResult(HttpManger httpManger, String oemId, String type, String sign, String params) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("oemId", oemId);
        map.put("type", type);
        map.put("sign", sign);
        map.put("params", params);
        httpManger.httpRequest(2997, map);
    }

    /**
     * 非 http 链接跳转到外部 APP，已处理时返回 true
     * 
     * @param activity
     * @param url
     */
    public boolean intentOutApp(Activity activity, String url) {
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            if (url.startsWith("intent://")) {
                try {
                    Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    intent.addCategory("android.intent.category.BROWSABLE");
                    // Clearing the component and the selector, and adding BROWSABLE, makes the
                    // intent resolve by its action, data and categories rather than to a specific
                    // class named in the URL.
                    intent.setComponent(null);
                    intent.setSelector(null);
                    // Request code -1 asks for no result. startActivityIfNeeded does not launch,
                    // and returns false, when this activity itself would be the one to handle the
                    // intent.
                    activity.startActivityIfNeeded(intent, -1);
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                return true;
            }
            // 默认打开
            Intent intent = new Intent();
            intent.setData(Uri.parse(url));
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
            return true;
        }
        return false;
    }



}
