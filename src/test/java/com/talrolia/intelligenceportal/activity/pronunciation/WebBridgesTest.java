package com.talrolia.intelligenceportal.activity.pronunciation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.talrolia.intelligenceportal.activity.webviewload.WebViewMynjActivity;
import com.talrolia.intelligenceportal.activity.webviewload.WebViewLoadActivity;
import com.talrolia.intelligenceportal_jiangning.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/**
 * The pages' JavaScript bridges answer through the page, and the other web screens open the
 * pages their callers name.
 */
@RunWith(RobolectricTestRunner.class)
public class WebBridgesTest {

    private static WebView inner(View x5) {
        return (WebView) ((com.tencent.smtt.sdk.WebView) x5).getView();
    }

    @Test
    public void netStateBridgeCallsThePageBack() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MoudleWebActivity.class);
        intent.putExtra("url", "http://portal.example/module/index.html");
        intent.putExtra("title", "模块");
        intent.putExtra("key", "");
        MoudleWebActivity activity = Robolectric.buildActivity(MoudleWebActivity.class, intent).setup().get();
        MoudleWebFragmentNew fragment = (MoudleWebFragmentNew) activity.getSupportFragmentManager()
                .findFragmentById(R.id.moudle_web_content);
        fragment.new WIFIInterface().getNetState("onNet");
        ShadowLooper.idleMainLooper();
        String last = Shadows.shadowOf(inner(activity.findViewById(R.id.voice_webview))).getLastLoadedUrl();
        assertTrue(last, last.startsWith("javascript:onNet('"));
    }

    @Test
    public void ytbScreenOpensItsPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MoudleWebYTBActivity.class);
        intent.putExtra("url", "http://portal.example/ytb/index.html");
        intent.putExtra("title", "一体办");
        intent.putExtra("key", "");
        MoudleWebYTBActivity activity = Robolectric.buildActivity(MoudleWebYTBActivity.class, intent).setup().get();
        assertEquals("一体办", ((TextView) activity.findViewById(R.id.text_title)).getText().toString());
        String last = Shadows.shadowOf(inner(activity.findViewById(R.id.voice_webview))).getLastLoadedUrl();
        assertTrue(last, last.startsWith("http://portal.example/ytb/index.html"));
    }

    @Test
    public void mynjPageOpensGivenAddress() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewMynjActivity.class);
        intent.putExtra(WebViewLoadActivity.WEBVIEW_TITLE, "我的南京");
        intent.putExtra(WebViewLoadActivity.WEBVIEW_URL, "http://portal.example/mynj.html");
        WebViewMynjActivity mynj = Robolectric.buildActivity(WebViewMynjActivity.class, intent).setup().get();
        assertEquals("http://portal.example/mynj.html",
                Shadows.shadowOf((WebView) mynj.findViewById(R.id.webview)).getLastLoadedUrl());

    }

    @Test
    public void wechatPayPageSendsReferer() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayWebViewActivity.class);
        intent.putExtra("url", "https://wx.tenpay.com/pay?x=1");
        intent.putExtra("title", "微信支付");
        intent.putExtra(PayWebViewActivity.REFERER_KEY, "http://portal.example/shop");
        PayWebViewActivity activity = Robolectric.buildActivity(PayWebViewActivity.class, intent).setup().get();
        org.robolectric.shadows.ShadowWebView web = Shadows.shadowOf((WebView) activity.findViewById(R.id.webview));
        assertEquals("https://wx.tenpay.com/pay?x=1", web.getLastLoadedUrl());
        assertEquals("http://portal.example/shop", web.getLastAdditionalHttpHeaders().get("Referer"));
    }
}
