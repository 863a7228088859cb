/*
 * Tests the page bridge WebJsBase once it is installed by WebJSUtils.addJsInterface and read back
 * from the shadow WebView. The call helper resets the page to about:blank, invokes one bridge
 * method by reflection, idles the main looper and returns the last script loaded, or null. The
 * host is set directly through urlHost and checked against WebJSUtils.domainLevels, which
 * fetchWhiteDomains fills from the server. Further tests cover the StatConst.isNewsPage override,
 * answers routed through an x5 view, the name checks in JSsdkConfig.isAllowed and the logging of
 * WebViewAnalysisModule. domainLevels, whiteDomainLoaded, StatConst keys and isNewsPage are
 * static, so values set in one test remain visible to the others.
 */
package com.soltedor.mystat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.soltedor.mystat.listener.OnKVListener;
import com.pelrovo.agent.android.module.webview.WebViewAnalysisModule;
import com.soltedor.mystat.webjs.JSsdkConfig;
import com.soltedor.mystat.webjs.WebJSUtils;
import com.soltedor.mystat.webjs.WebJsBase;
import com.talrolia.intelligenceportal.utils.StandIn;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import standin.PortalServer;

/**
 * The statistics SDK's page bridge (installed as "jstv_android" by WebJSUtils.addJsInterface):
 * every method a page calls passes the domain check against the white-list the SDK fetches from
 * its server, and answers the page through appCallback / appFailCallback. No screen of this
 * version installs it (their pages use the screens' own bridges), so the tests install it as the
 * SDK's addJsInterface does. On the JVM the method's own level can't be read (checkPermission takes
 * the stack frame that ART's extra VMStack frame puts at [3]), so each check here holds for both.
 */
@RunWith(RobolectricTestRunner.class)
public class WebJsBaseTest {

    /**
     * The refusal script calls the page's fail callback with an empty key and code 100.
     */
    private static final String REFUSED = "javascript:appFailCallback('',{\"code\":100,\"msg\":\"权限不足\"})";

    private static Object install(WebView web, WebJsBase bridge) {
        WebJSUtils.addJsInterface(web, bridge);
        // Only the object registered under the name "jstv_android" is returned, which shows
        // addJsInterface used that name.
        return Shadows.shadowOf(web).getJavascriptInterface("jstv_android");
    }

    /** What the page sees after one call: the last script the bridge loaded into it, or null. */
    private static String call(WebView web, Object page, Method method) throws Exception {
        // Loading about:blank first lets an unchanged last URL mean that the bridge loaded
        // nothing.
        web.loadUrl("about:blank");
        // Bridge methods are assumed to take no arguments or one JSON string. Those that take one
        // receive a small object with a tag.
        if (method.getParameterCount() == 1) {
            method.invoke(page, "{\"tag\":\"p1\"}");
        } else {
            method.invoke(page);
        }
        // Answers are loaded through the main looper, so it must be idled before reading the last
        // URL.
        ShadowLooper.idleMainLooper();
        String last = Shadows.shadowOf(web).getLastLoadedUrl();
        return "about:blank".equals(last) ? null : last;
    }

    @Test
    public void pageOutsideTheWhiteListIsRefusedByEveryMethod() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WebView web = new WebView(activity);
        activity.setContentView(web);
        WebJsBase bridge = new WebJsBase(activity, web);
        bridge.urlHost = "evil.example";
        Object page = install(web, bridge);
        int methods = 0;
        // getMethods includes inherited public methods, but only those marked @JavascriptInterface
        // are counted and called.
        for (Method method : page.getClass().getMethods()) {
            if (!method.isAnnotationPresent(JavascriptInterface.class)) {
                continue;
            }
            methods++;
            String answer = call(web, page, method);
            if (method.getName().equals("jsbcJSSDKCanIUse")) {
                // The can-I-use query loads no script at all for a host outside the list, unlike
                // every other method.
                assertNull(answer);
            } else {
                assertEquals(method.toString(), REFUSED, answer);
            }
        }
        // The count pins the bridge at 77 page-callable methods, so adding or removing one fails
        // here.
        assertEquals(77, methods);
    }

    @Test
    public void whiteListFromTheServerLetsItsDomainsIn() throws Exception {
        StandIn.start();
        final List<String> answers = new ArrayList<>();
        OnKVListener listener = new OnKVListener() {
            @Override
            public void onkv(String k, String v) {
                synchronized (answers) {
                    answers.add(k + "," + v);
                }
            }
        };
        // no server to ask: the SDK's own media domains only, and the caller hears nothing came
        WebJSUtils.fetchWhiteDomains("jn-app", "https://127.0.0.1:9/", listener);
        StandIn.await(() -> answers.size() == 1);
        assertEquals("null,null", answers.get(0));
        assertFalse(WebJSUtils.whiteDomainLoaded);
        // Even after a failed fetch, the SDK's own media wildcard is present at level 0.
        assertEquals(Integer.valueOf(0), WebJSUtils.domainLevels.get("*.media.example"));

        // A null URL makes the fetch go to the SDK's default server, which answers "1,1" and sends
        // the key and IV.
        WebJSUtils.fetchWhiteDomains("jn-app", null, listener);
        StandIn.await(() -> answers.size() == 2);
        assertEquals("1,1", answers.get(1));
        // The key and IV from the white-list answer are stored in StatConst.
        assertEquals("0123456789abcdef", StatConst.k);
        assertEquals("fedcba9876543210", StatConst.iv);
        assertEquals(Integer.valueOf(1), WebJSUtils.domainLevels.get("portal.example"));
        // start() gives access to the running server here, so the records of the white-list
        // request can be read.
        List<JsonObject> asked = PortalServer.start().records("p6b_whitedomain");
        assertEquals("jn-app", asked.get(asked.size() - 1).get("appId").getAsString());
        WebJSUtils.fetchWhiteDomains("jn-app", null, listener);
        // Once the list has loaded, a further fetch answers "0,0" at once with no waiting.
        assertEquals("0,0", answers.get(2));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WebView web = new WebView(activity);
        activity.setContentView(web);
        // Only the Impl hooks are overridden. The domain check in front of them still runs.
        WebJsBase bridge = new WebJsBase(activity, web) {
            @Override
            public void getUserInfoImpl(String params) {
                try {
                    callBack(new JSONObject().put("userName", "张三"));
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }

            @Override
            public void getNetworkTypeImpl(String params) {
                try {
                    callBack(new JSONObject().put("networkType", "wifi"));
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
        };
        Object page = install(web, bridge);
        Method getUserInfo = page.getClass().getMethod("getUserInfo", String.class);
        bridge.urlHost = "portal.example";
        assertEquals("javascript:appCallback('',{\"userName\":\"张三\"})", call(web, page, getUserInfo));
        // a sub-domain matches the list's wildcard, whose level 0 opens the level-0 methods
        bridge.urlHost = "news.media.example";
        assertEquals("javascript:appCallback('',{\"networkType\":\"wifi\"})",
                call(web, page, page.getClass().getMethod("getNetworkType")));
        // A host that merely begins with a listed domain is refused. The match runs from the end
        // of the host.
        bridge.urlHost = "portal.example.evil";
        assertEquals(REFUSED, call(web, page, getUserInfo));
    }

    @Test
    public void newsPageOpensEveryMethodWhateverItsDomain() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WebView web = new WebView(activity);
        activity.setContentView(web);
        WebJsBase bridge = new WebJsBase(activity, web) {
            @Override
            public void getUserTokenImpl(String params) {
                try {
                    callBack(new JSONObject().put("token", "t-1"));
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
        };
        Object page = install(web, bridge);
        // The flag is static, so the finally block resets it and other tests are not affected.
        StatConst.isNewsPage = true;
        try {
            assertEquals("javascript:appCallback('',{\"token\":\"t-1\"})",
                    call(web, page, page.getClass().getMethod("getUserToken")));
        } finally {
            StatConst.isNewsPage = false;
        }
    }

    @Test
    public void x5PageIsAnsweredThroughItsOwnClass() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        com.tencent.smtt.sdk.WebView x5 = new com.tencent.smtt.sdk.WebView(activity);
        activity.setContentView(x5);
        // The class name string tells the bridge which view class to answer through.
        WebJsBase bridge = new WebJsBase(activity, x5, "com.tencent.smtt.sdk.WebView");
        bridge.urlHost = "evil.example";
        bridge.scanQRCode("{}");
        ShadowLooper.idleMainLooper();
        // The answer is read from the android WebView that the x5 view returns from getView.
        ShadowWebView inner = Shadows.shadowOf((WebView) x5.getView());
        assertEquals(REFUSED, inner.getLastLoadedUrl());

        // without a class name the answer has nowhere to go and is dropped
        WebJsBase nameless = new WebJsBase(activity, x5, "");
        nameless.urlHost = "evil.example";
        x5.loadUrl("about:blank");
        nameless.scanQRCode("{}");
        ShadowLooper.idleMainLooper();
        assertEquals("about:blank", inner.getLastLoadedUrl());
        // For the bridge built with the x5 view, the android webView field stays null and answers
        // go through the x5 view.
        assertTrue(bridge.webView == null);

        // a failed sign-in is told to the page's success callback, under its key with the space
        bridge.loginFailure();
        ShadowLooper.idleMainLooper();
        // The failed sign-in goes to appCallback, not appFailCallback, and its key has a trailing
        // space.
        assertEquals("javascript:appCallback('',{\"loginFailure \":\"loginFailure\"})", inner.getLastLoadedUrl());
    }

    @Test
    public void canIUseKnowsMethodsAndTheirParameters() {
        assertTrue(JSsdkConfig.isAllowed("getUserInfo"));
        // Names are checked as a method, optionally followed by ".object." and a parameter. A
        // parameter not known for that method is refused, as are bare ".object" and anything after
        // an unknown method.
        assertTrue(JSsdkConfig.isAllowed("getUserInfo.object.showSecret"));
        assertTrue(JSsdkConfig.isAllowed("readArticle"));
        assertFalse(JSsdkConfig.isAllowed("getUserInfo.object.password"));
        assertFalse(JSsdkConfig.isAllowed("readArticle.object"));
        assertFalse(JSsdkConfig.isAllowed("deleteAccount"));
        assertFalse(JSsdkConfig.isAllowed("deleteAccount.readArticle"));
        assertFalse(JSsdkConfig.isAllowed("getUserInfo.level.object"));
        assertTrue(JSsdkConfig.isAllowed("setMenu.object.resolutionSelect"));
        // An empty name is refused.
        assertFalse(JSsdkConfig.isAllowed(""));
    }

    @Test
    public void webViewAnalysisModuleIsOffAndOnlyLogs() {
        WebViewAnalysisModule module = new WebViewAnalysisModule();
        module.init();
        assertEquals("com.pelrovo.agent.android.module.analysis", module.getId());
        // The module reports itself disabled even after init.
        assertFalse(module.enable());
        // The log is cleared first, so only the three lifecycle lines remain to be checked, in
        // call order.
        ShadowLog.clear();
        module.start();
        module.pause();
        module.stop();
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("PelrovoAgent")) {
            lines.add(item.msg);
        }
        assertEquals(java.util.Arrays.asList("module analysis started ... ", "module analysis pause ... ",
                "module analysis stop ... "), lines);
    }
}
