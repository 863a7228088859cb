/*
 * Provides the static helpers behind the JavaScript bridge. fetchWhiteDomains downloads an
 * encrypted list of allowed domains and their levels, then decrypts it into domainLevels and
 * domainList. checkPermission calls selectDomainKey to match the page's domain against that list,
 * falling back to wider wildcards, and compares the result with the level that the calling bridge
 * method needs in JSsdkConfig. evaluateJsCallback and callJsReflect send a JSON result back to a
 * page callback. Matching and decryption leave their results in static StatConst fields, which
 * each later call overwrites.
 */
package com.soltedor.mystat.webjs;

import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.webkit.WebView;

import com.soltedor.mystat.JStatHttpUtils;
import com.soltedor.mystat.StatConst;
import com.soltedor.mystat.listener.OnKVListener;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;

public class WebJSUtils {

    /**
     * Both collections are filled together from one response, so every name in domainList has a
     * level. A second successful fetch appends the same names to the list again.
     */
    public static Map<String,Integer> domainLevels = Collections.synchronizedMap(new HashMap<String, Integer>()); //domain对应的权限级别，级别越高权限越多
    public static List<String> domainList = new CopyOnWriteArrayList<String>();
    /**
     * Set only after a successful fetch. While it is false, fetchWhiteDomains requests the list
     * again.
     */
    public static boolean whiteDomainLoaded = false;
    /**
     * Counts empty responses in requestWhiteDomain. It is not zero only while retries are running,
     * and fetchWhiteDomains starts no new request during that time.
     */
    private static int retryCount = 0;
    private static JStatHttpUtils httpUtils = new JStatHttpUtils();

    /**
     * 对字符串进行解密
     *
     * @param sSrc 加密字符串
     * @return 解密后的字符串
     */
    public static String aesDecrypt(String sSrc, String k, String iv) {
        try {
            // The key and IV are stored in StatConst before decryption, so they are kept even if
            // decryption then fails.
            StatConst.k = k;
            StatConst.iv = iv;
            // The key's UTF-8 bytes must be 16, 24 or 32 long and the IV's must be 16, or init
            // throws and the method returns null.
            byte[] raw = k.getBytes("UTF-8");
            IvParameterSpec zeroIv = new IvParameterSpec(iv.getBytes("UTF-8"));
            SecretKeySpec key = new SecretKeySpec(raw, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7PADDING");
            cipher.init(Cipher.DECRYPT_MODE, key, zeroIv);
            byte[] encrypted1 = Base64.decode(sSrc, Base64.DEFAULT);
            byte[] original = cipher.doFinal(encrypted1);
            // The plaintext is decoded with the platform default charset. Any failure, including
            // bad Base64 or bad padding, returns null instead of throwing.
            String originalString = new String(original);
            return originalString;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * JavaScript与Native对接的方法入口，对接的接口名不可混淆
     */
    public static void addJsInterface(WebView page, WebJsBase sdk) {
        // js与本地对接的接口名
        page.addJavascriptInterface(sdk, "jstv_android");
    }

    public static void evaluateJsCallback(WebView webView, final JSONObject data, String callback) {

        // With callback cb and data {"a":1}, the script is javascript:cb('',{"a":1}): the first
        // argument is an empty string and the second is the JSON.
        final String script = "javascript:"+callback+"('',"+data.toString()+")";
        if (webView != null) {
            // loadUrl is posted to the view's own thread because WebView methods must run on the
            // UI thread. A null view sends nothing.
            webView.post(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl(script);
                }
            });
        }

    }

    /**
     * Sends the same callback script as evaluateJsCallback to any object whose named class has
     * public post(Runnable) and loadUrl(String) methods, found by reflection. Every reflection
     * error is printed and ignored, so a wrong class name or a view of another class sends
     * nothing.
     */
    public static void callJsReflect(Object view, String className, final JSONObject data, String callback) {
        final String script = "javascript:"+callback+"('',"+data.toString()+")";

        final Object common = view;
        try {
            // 调用post
            Class<?> commonClass = Class.forName(className);
            final Method postCallable = commonClass.getMethod("post", Runnable.class);
            postCallable.setAccessible(true);
            // 调用loadUrl
            final Method loadUrlCallable = commonClass.getMethod("loadUrl", String.class);
            loadUrlCallable.setAccessible(true);

            postCallable.invoke(common, new Runnable() {
                @Override
                public void run() {
                    try {
                        loadUrlCallable.invoke(common, script);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Looks for the domain in domainList, trying wider and wider wildcards. For a.b.example.org
     * the tries are a.b.example.org, *.b.example.org, *.example.org, *.org and then *.
     * StatConst.selectKey holds the first match found, or null or empty if nothing matched.
     */
    public static void selectDomainKey(String domain) {
        if (TextUtils.isEmpty(domain)) {
            return;
        }
        String matchDomainStar = "";
        String matchDomain = null;
        String deepMatchDomain = domain;
        if ("*".equals(deepMatchDomain)) {
            matchDomainStar = "";
        } else {
            String[] ss = deepMatchDomain.replace("*." , "").split("\\.", 2);
            if (ss != null) {
                if (ss.length>1) {
                    matchDomainStar = "*." + ss[1];
                } else if (ss.length==1) {
                    // A name with no dot, such as org, falls back to the global wildcard *.
                    matchDomainStar = "*";
                } else {
                    matchDomainStar = "";
                }
            }
        }

        // 进行全路径匹配
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            for (String item : domainList) {
                if (domain.equals(item)) {
                    matchDomain = item;
                    break;
                }
            }
        } else {
            // findFirst on an exact-match filter gives the same result as the loop above, except
            // that orElse turns a miss into an empty string rather than null.
            matchDomain = domainList.stream().filter(new Predicate<String>() {
                @Override
                public boolean test(String s) {
                    return domain.equals(s);
                }
            }).findFirst().orElse("");
        }
        // 如果精准匹配无命中，则用上一级通配域名再次匹配
        StatConst.selectKey = matchDomain;
        // selectKey is written at every level of the recursion, so a match found at a wider level
        // replaces the miss stored at a narrower one.
        if (TextUtils.isEmpty(matchDomain)) {
            if ("*".equals(domain)) {
                // 已是全局通配，不再继续匹配
            } else {
                // The recursion always ends: each step removes one label from the front, and * or
                // an empty string stops it.
                selectDomainKey(matchDomainStar);
            }
        }
    }

    public static void fetchWhiteDomains(final String appId, final String jbhUri, final OnKVListener callback) {
        //如果传入了默认key，不需要远程参数时，可以直接返回
        if (callback!=null && whiteDomainLoaded) {
            callback.onkv("0","0");
            return;
        }

        // 异步请求参数
        if (retryCount==0) {

            // A request starts only when retryCount is 0. While an earlier request is retrying, a
            // caller with a callback gets null,null at once.
            new Thread() {
                @Override
                public void run() {
                    try {
                        String data = requestWhiteDomain(appId, jbhUri);
                        // retryCount is reset as soon as requestWhiteDomain returns, even with an
                        // empty result, so a later call can start a new request.
                        retryCount = 0;
                        JSONObject jo = new JSONObject(data);
                        JSONObject jdata = jo.getJSONObject("data");
                        JSONArray jaaesKeys = jdata.getJSONArray("aesKey");
                        JSONArray jaaesIVs = jdata.getJSONArray("aesIV");
                        String domain = jdata.getString("domain");

                        // Only the odd indices are kept, and then in reverse order. From an array
                        // of four parts p0 to p3, the result is p3 followed by p1.
                        List<String> aesKeysOdd = new ArrayList<>();
                        List<String> aesIVsOdd = new ArrayList<>();
                        // 取aesKey 的奇数
                        for (int i=0 ;i<jaaesKeys.length();i++) {
                            if ((i%2) != 0) {
                                aesKeysOdd.add(jaaesKeys.getString(i));
                            }
                        }
                        // 取aesIV 的奇数
                        for (int i=0;i<jaaesIVs.length();i++) {
                            if ((i%2) != 0) {
                                aesIVsOdd.add(jaaesIVs.getString(i));
                            }
                        }
                        // 逆序
                        Collections.reverse(aesKeysOdd);
                        Collections.reverse(aesIVsOdd);
                        // 组装
                        StringBuffer aesKey = new StringBuffer();
                        StringBuffer aesIV = new StringBuffer();
                        for (String ks : aesKeysOdd) {
                            aesKey.append(ks);
                        }
                        for (String ks : aesIVsOdd) {
                            aesIV.append(ks);
                        }
                        // 解密
                        String jsonStr = aesDecrypt(domain, aesKey.toString(), aesIV.toString());
                        // 解析域名与权限级别的对应关系
                        JSONObject json = new JSONObject(jsonStr);
                        // Each key of the decrypted object is a domain name or wildcard, and each
                        // value is an int level. A value that is not a number makes getInt throw,
                        // which leads to the catch block below.
                        Iterator<String> keys = json.keys();
                        while (keys.hasNext()) {
                            String key = keys.next();
                            int level = json.getInt(key);
                            domainLevels.put(key, level);
                            domainList.add(key);
                        }
                        // An empty mapping, and any failure in the catch below, leaves one
                        // built-in wildcard domain at level 0, so methods needing level 0 still
                        // work on pages that match it.
                        if (domainLevels.size()==0) {
                            domainLevels.put("*.media.example",0);
                            domainList.add("*.media.example");
                        }

                        whiteDomainLoaded = true;

                        // The callback gets 1,1 on success and null,null on failure.
                        if (callback!=null) {
                            callback.onkv("1", "1");
                        }
                        System.out.println("--------------------" + jsonStr);
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (domainLevels.size()==0) {
                            domainLevels.put("*.media.example",0);
                            domainList.add("*.media.example");
                        }
                        if (callback!=null) {
                            callback.onkv(null, null);
                        }
                    }
                }
            }.start();


        } else if (callback!=null) {
            callback.onkv(null, null);
        }
    }

    /**
     * Returns whether the bridge method that called this one may run on the page at url. The
     * domain's level, or -1 when unmatched, must be at least the method's level in JSsdkConfig.
     * Methods with no level count as 0, so an unmatched page is refused even for them.
     */
    public static boolean checkPermission(String url, WebView currentWebView) {

        //在新闻页面中，直接放行所有js sdk 权限
        if (StatConst.isNewsPage) {
            // News pages skip every check.
            return true;
        }
        // 匹配权限范围
        StatConst.selectKey = null;
        // Resets shared state so that a miss in selectDomainKey leaves level at -1 and not at the
        // previous page's level.
        StatConst.level = -1;
        selectDomainKey(url);
        if (!TextUtils.isEmpty(StatConst.selectKey)) {
            try {
                StatConst.level = domainLevels.get(StatConst.selectKey);
            } catch (Exception e) { e.printStackTrace();}
        }
        // 1. 获取方法名和行数


        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();

        // Frame 3 is treated as the bridge method. The check must therefore be called directly
        // from a method whose name is a key in JSsdkConfig.methodSchemas.
        if (stackTrace.length >= 3) {
            StackTraceElement caller = stackTrace[3];
            String callerClassName = caller.getClassName();
            String callerMethodName = caller.getMethodName();
            int callerLineNumber = caller.getLineNumber();

            // 2. 获取方法权限
            StatConst.defaultLevel = 0;
            MyMap jmap = null;
            try {
                // A true entry fails the cast to MyMap, and an unknown name gives null; in both
                // cases the required level stays at 0.
                jmap = (MyMap) JSsdkConfig.methodSchemas.get(callerMethodName);
            } catch (Exception e) {e.printStackTrace();}
            if (jmap != null) {
                try {
                    StatConst.defaultLevel = (Integer)jmap.get("level");
                } catch (Exception e) {
                    StatConst.defaultLevel = 0;
                    e.printStackTrace();
                }
            }


            // 3. 判断权限是否通过
            if (StatConst.level >= StatConst.defaultLevel) {
                // For example, a domain at level 1 passes getUserInfo, which needs 1, but not
                // getUserToken, which needs 10.
                return true;
            } else {

                // A refused call logs the calling class, method and line number.
                Log.d("" , "Caller is " + callerClassName + "." + callerMethodName + "() at line " + callerLineNumber);
            }
        }
        return false;
    }


    // 请求白名单信息
    private static String requestWhiteDomain(String appId, String jhbUri) {
        String result = null;

        String baseUri = jhbUri;
        // A blank base URI falls back to a built-in default host. One trailing slash is removed so
        // that the path joins with a single slash.
        if (TextUtils.isEmpty(jhbUri)) {
            baseUri = "https://publish.cm.media.example";
        } else if (jhbUri.endsWith("/")) {
            baseUri = jhbUri.substring(0, jhbUri.length()-1);
        }

        result = httpUtils.get(baseUri + "/whiteDomain?appId=" + appId);
        // An empty response is retried by recursion up to 50 more times, with no delay, for at
        // most 51 requests. The last result is returned even if it is still empty.
        if (TextUtils.isEmpty(result) && (retryCount<50)) {
            retryCount++;
            result = requestWhiteDomain(appId, jhbUri);
        }

        return result;
    }

}
