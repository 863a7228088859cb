/*
 * Holds the settings of one H5 navigation session (GPS frequency, a timeout in seconds, a key and
 * a url) and decides, from server replies, whether to keep navigating. Callers report each
 * coordinate upload. navigationUploadSuccess reads the reply JSON, then refreshes the last-success
 * time, plays a voice prompt or stops navigation, and forwards the fields to the page through
 * mynjNaviShow. navigationUploadFail stops navigation once the timeout has passed since the last
 * success. Start, stop and query results reach the active WebView from the WebViewStack given to
 * setStack as javascript: URLs, with string arguments escaped by jsString. startNavigationNotify
 * should run before any upload is reported, because it gives the timer its first real value.
 */
package com.talrolia.intelligenceportal.model.navigation;

import com.tencent.smtt.sdk.WebView;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.utils.WebViewStack;
import com.talrolia.intelligenceportal.utils.tts.TTSManager;

import org.json.JSONObject;

public class NavigationParams {
    /**
     * It starts at -1, so before startNavigationNotify or a success reply, isTimeOut sees about
     * the whole current epoch time as elapsed and returns true. A failure reported at that point
     * stops navigation at once.
     */
    private long lastNavigationSuccessTime = -1;
    private long lastGPSSuccessTime;
    private int frequency;//获取GPS频率
    public static final int DEFAULT_FREQUENCY = 5;
    public static final int DEFAULT_TIMEOUT = 300;
    /**
     * Makes startNavigationNotify run its body only once per instance; no shown code resets it.
     */
    private boolean isStartNavigationNotified = false;

    public int getFrequency() {
        return frequency;
    }

    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * The timeout is in seconds, because isTimeOut multiplies it by 1000 to compare with a
     * millisecond difference. The product is int arithmetic, so it must stay at or below 2147483
     * to remain positive.
     */
    private int timeout;
    private String key;
    private String url;

    public void gpsSuccess() {
        lastGPSSuccessTime = System.currentTimeMillis();
    }


    /**
     * A failure within the timeout is only logged; the log shows elapsed/limit in ms, for example
     * 120000/300000. Navigation stops only when isTimeOut is true.
     */
    public void navigationUploadFail() {
        TTSManager.getInstance(IpApplication.getInstance()).debugLog("navigation", "导航坐标上传失败:" + (System.currentTimeMillis() - lastNavigationSuccessTime) + "/" + timeout * 1000);
        if (isTimeOut()) {
            TTSManager.getInstance(IpApplication.getInstance()).debugLog("navigation", "导航坐标上传失败  超时停止导航");
            IpApplication.getInstance().stopH5Navigation();
        }
    }

    /**
     * Example: with timeout 300 the limit is 300000 ms, so a last success 301000 ms ago gives
     * true, and one 299000 ms ago gives false.
     */
    public boolean isTimeOut() {
        long timeDiff = System.currentTimeMillis() - lastNavigationSuccessTime;
        System.out.println("----navigation---isTimeOut--" + timeDiff + "||" + (timeDiff > timeout * 1000));
        return timeDiff > timeout * 1000;
    }


    /**
     * optString returns "" for missing keys, so the equals calls do not throw for an absent
     * retCode. "0" and "1" refresh the success time, and "1" also speaks content through TTS if it
     * is non-empty. "-1" stops navigation without refreshing. Any other code leaves the timer
     * alone. A null respData throws inside the try and is only logged, so the page is not
     * notified.
     */
    public void navigationUploadSuccess(JSONObject respData) {
        try {
            String retCode = respData.optString("retCode");
            String content = respData.optString("content");
            String retMessage = respData.optString("retMessage");
            String action = respData.optString("action");
            String lng = respData.optString("lng");
            String lat = respData.optString("lat");
            System.out.println("-----navigation---uploadSuccess------" + respData);
            if (retCode.equals("0")) {
                lastNavigationSuccessTime = System.currentTimeMillis();
                TTSManager.getInstance(IpApplication.getInstance()).debugLog("navigation", "导航数据请求返回 继续导航");
            } else if (retCode.equals("1")) {
                if (content != null && !content.equals("")) {
                    TTSManager.getInstance(IpApplication.getInstance()).playVoice(IpApplication.getInstance(), content);
                }
                TTSManager.getInstance(IpApplication.getInstance()).debugLog("navigation", "导航数据请求返回  导航语音播报 " + content);
                lastNavigationSuccessTime = System.currentTimeMillis();
            } else if (retCode.equals("-1")) {
                TTSManager.getInstance(IpApplication.getInstance()).debugLog("navigation", "导航数据请求返回 停止导航 ");
                IpApplication.getInstance().stopH5Navigation();
            }
            // This runs for every retCode, including after a "-1" stop, so the page always sees
            // the reply.
            gpsUploadSuccessNotify(retCode, retMessage, content, action, lng, lat);
        } catch (Exception e) {
            TTSManager.getInstance(IpApplication.getInstance()).debugLog("navigation", "导航数据请求返回  数据异常 ");
            e.printStackTrace();
        }
    }


    /**
     * When no stack is set, the instance notify methods do nothing, so the page gets no callbacks.
     */
    private WebViewStack mStack;

    public WebViewStack getStack() {
        return mStack;
    }

    public void setStack(WebViewStack mStack) {
        this.mStack = mStack;
    }

    /**
     * Reports to the page whether the app holds NavigationParams: "0", "success" and the escaped
     * key, or "1", "fail" and an empty string. A null webView is ignored.
     */
    public static void naviQueryCallback(WebView webView) {
        if (webView == null) {
            return;
        }
        if (IpApplication.getInstance().getNavigationParams() != null) {
            webView.loadUrl("javascript:mynjNaviQuery('" + "0" + "','" + "success" + "'," + jsString(IpApplication.getInstance().getNavigationParams().getKey()) + ")");
        } else {
            webView.loadUrl("javascript:mynjNaviQuery('" + "1" + "','" + "fail" + "','" + "" + "')");
        }
    }

    /**
     * The page is told first (only if a stack and an active WebView exist), then the timeout clock
     * starts. The clock starts even when no page is notified. Later calls return at once, so the
     * clock is not reset by them.
     */
    public void startNavigationNotify() {
        if (isStartNavigationNotified) {
            return;
        }
        if (mStack != null) {
            WebView webview = mStack.getActivie();
            if (webview != null)
                naviStartCallback(webview, "0", "success", key);
        }
        lastNavigationSuccessTime = System.currentTimeMillis();
        isStartNavigationNotified = true;
    }

    /**
     * This has no once-only guard, so each call sends mynjNaviStop again.
     */
    public void stopNavigationNotify() {
        if (mStack != null) {
            WebView webview = mStack.getActivie();
            if (webview != null)
                naviStopCallback(webview);
        }
    }

    /**
     * Unlike the other static callbacks, this does not check webView for null; the instance caller
     * checks it first.
     */
    public static void naviStartCallback(WebView webView, String resultCode, String msg, String key) {
        IpApplication.getInstance().getNavigationParams();
        System.out.println("----navigation--start----resultCode:" + resultCode + "msg:" + msg + "key:" + key);
        webView.loadUrl("javascript:mynjNaviStart(" + jsString(resultCode) + "," + jsString(msg) + "," + jsString(key) + ")");
    }

    /**
     * Both branches report "0" and "success"; only the key differs, and it is empty when the app
     * holds no NavigationParams.
     */
    public static void naviStopCallback(WebView webView) {
        if (webView == null) {
            return;
        }
        if (IpApplication.getInstance().getNavigationParams() != null) {
            webView.loadUrl("javascript:mynjNaviStop('" + "0" + "','" + "success" + "'," + jsString(IpApplication.getInstance().getNavigationParams().getKey()) + ")");
        } else {
            webView.loadUrl("javascript:mynjNaviStop('" + "0" + "','" + "success" + "','" + "" + "')");
        }
    }

    public void gpsUploadSuccessNotify(String retCode, String retMessage, String content, String action, String lng, String lat) {
        if (mStack != null) {
            WebView webview = mStack.getActivie();
            if (webview != null)
                naviGPSUploadSuccessCallback(webview, retCode, retMessage, content, action, lng, lat);
        }
    }

    /**
     * Nothing is sent when the app's getNavigationParams() returns null, even if this instance is
     * still set up.
     */
    public void naviGPSUploadSuccessCallback(WebView webView, String resultCode, String resultMessage, String content, String action, String lng, String lat) {
        if (IpApplication.getInstance().getNavigationParams() != null) {
            IpApplication.getInstance().getNavigationParams();
            webView.loadUrl("javascript:mynjNaviShow(" + jsString(resultCode) + "," + jsString(resultMessage) + "," + jsString(content) + "," + jsString(action) + "," + jsString(lng) + "," + jsString(lat) + ")");
        }
    }

    private static String jsString(String value) {
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder("'");
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.append('\'').toString();
    }

    @Override
    public String toString() {
        // The four settings are joined as name=value pairs separated by &; values are not encoded,
        // and null prints as "null".
        return "frequency=" + frequency + "&timeout=" + timeout + "&key=" + key + "&url=" + url;
    }
}
