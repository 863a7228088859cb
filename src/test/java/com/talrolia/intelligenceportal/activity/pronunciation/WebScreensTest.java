/*
 * Starts each web screen with Robolectric from an intent holding the extras its callers set. It
 * then checks the title view, the hosted fragment, or the URL the WebView loaded.
 * MoudleWebActivity's URL parameter parser is also called directly. WebViewLoadActivity is started
 * both by config key, which needs ConfigMethod to have parsed a config first, and by direct
 * address. Its WebViewClient callbacks are invoked by hand to show the error tip, reload, and
 * close the screen.
 */
package com.talrolia.intelligenceportal.activity.pronunciation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.talrolia.intelligenceportal.activity.webviewload.WebViewLoadActivity;
import com.talrolia.intelligenceportal_jiangning.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;

/**
 * The web screens open with the extras their callers put in the intent.
 */
@RunWith(RobolectricTestRunner.class)
public class WebScreensTest {

    @Test
    public void urlParametersOfQueryAndHash() {
        // Parameters are read from both the query and the part after the hash. The query gives
        // qid=1 and qt=2, and the hash part gives qt=3 and ts=4.
        ArrayList<MoudleWebActivity.WebParam> params =
                MoudleWebActivity.parasParams("http://portal.example/a?qid=1&qt=2#/page?qt=3&ts=4");
        assertEquals("1", MoudleWebActivity.getParam(params, "qid").getValue());
        // qt appears twice, and getParam answers the hash's 3, not the query's 2.
        assertEquals("3", MoudleWebActivity.getParam(params, "qt").getValue());
        assertEquals("4", MoudleWebActivity.getParam(params, "ts").getValue());
        // A name that appears nowhere gives null rather than an empty parameter.
        assertNull(MoudleWebActivity.getParam(params, "uid"));
    }

    @Test
    public void moduleWebShowsTitleAndHostsPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MoudleWebActivity.class);
        intent.putExtra("url", "http://portal.example/module/index.html");
        intent.putExtra("title", "我的江宁");
        // An empty key still opens the screen with its fragment and title.
        intent.putExtra("key", "");
        MoudleWebActivity activity = Robolectric.buildActivity(MoudleWebActivity.class, intent).setup().get();
        // The page is hosted by a MoudleWebFragmentNew placed in moudle_web_content.
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.moudle_web_content);
        assertTrue(fragment instanceof MoudleWebFragmentNew);
        TextView title = (TextView) activity.findViewById(R.id.text_title);
        assertEquals("我的江宁", title.getText().toString());
    }

    @Test
    public void agreementPageLoadsItsUrl() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyWebViewActivity.class);
        intent.putExtra("title", "隐私协议");
        intent.putExtra("url", "http://portal.example:8080/yszc/index.html");
        MyWebViewActivity activity = Robolectric.buildActivity(MyWebViewActivity.class, intent).setup().get();
        assertEquals("隐私协议", ((TextView) activity.findViewById(R.id.text_title)).getText().toString());
        // This screen's webview is a platform WebView, so it is shadowed directly without
        // unwrapping.
        ShadowWebView web = Shadows.shadowOf((android.webkit.WebView) activity.findViewById(R.id.webview));
        assertEquals("http://portal.example:8080/yszc/index.html", web.getLastLoadedUrl());
    }

    /**
     * As the settings' "诚邀合作" opens it: by key, the address coming from the config the home
     * screen fetched; a key the config lacks closes the screen; a page that ends the credit check
     * closes it too.
     */
    @Test
    public void webViewLoadOpensTheConfiguredPageOfItsKey() throws Exception {
        // Must run before the activity is built, because the key is looked up in this config when
        // the screen starts. and_cooperation maps to the coop page.
        com.talrolia.intelligenceportal.constants.ConfigMethod.getInstance(RuntimeEnvironment.getApplication())
                .parseConfig(new org.json.JSONObject("{\"ConfigList\":[{\"key\":\"and_cooperation\","
                        + "\"value\":\"http://portal.example/coop.html\"}]}"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewLoadActivity.class);
        intent.putExtra("WEBVIEW_TITLE", "诚邀合作");
        intent.putExtra("WEBVIEW_KEY", "and_cooperation");
        WebViewLoadActivity activity = Robolectric.buildActivity(WebViewLoadActivity.class, intent).setup().get();
        assertEquals("诚邀合作", ((TextView) activity.findViewById(R.id.text_title)).getText().toString());
        android.webkit.WebView webView = (android.webkit.WebView) activity.findViewById(R.id.webview);
        ShadowWebView web = Shadows.shadowOf(webView);
        assertEquals("http://portal.example/coop.html", web.getLastLoadedUrl());

        // a failed load shows the tip; a tap on it loads again
        web.getWebViewClient().onReceivedError(webView, -2, "offline", "http://portal.example/coop.html");
        assertEquals(android.view.View.VISIBLE, activity.findViewById(R.id.no_tip).getVisibility());
        activity.findViewById(R.id.no_tip).performClick();
        // One tap on the tip reloads once.
        assertEquals(1, web.getReloadInvocations());
        // Any new page start hides the tip, and an ordinary address leaves the screen open.
        web.getWebViewClient().onPageStarted(webView, "http://portal.example/coop2.html", null);
        assertEquals(android.view.View.GONE, activity.findViewById(R.id.no_tip).getVisibility());
        assertTrue(!activity.isFinishing());
        // This address ends the credit check, so the screen finishes, unlike the coop2 start
        // above.
        web.getWebViewClient().onPageStarted(webView, "http://portal.example/zmxy?result=T", null);
        assertTrue(activity.isFinishing());

        // Reuses the intent with a key the parsed config lacks, so the new screen finishes during
        // setup.
        intent.putExtra("WEBVIEW_KEY", "epay_about");
        WebViewLoadActivity missing = Robolectric.buildActivity(WebViewLoadActivity.class, intent).setup().get();
        assertTrue(missing.isFinishing());
    }

    @Test
    public void webViewLoadOpensGivenAddress() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewLoadActivity.class);
        intent.putExtra(WebViewLoadActivity.WEBVIEW_TITLE, "合作");
        // WEBVIEW_URL gives the address directly, so no config is parsed first.
        intent.putExtra(WebViewLoadActivity.WEBVIEW_URL, "http://portal.example/coop.html");
        WebViewLoadActivity activity = Robolectric.buildActivity(WebViewLoadActivity.class, intent).setup().get();
        ShadowWebView web = Shadows.shadowOf((android.webkit.WebView) activity.findViewById(R.id.webview));
        assertEquals("http://portal.example/coop.html", web.getLastLoadedUrl());
        assertNotNull(activity.findViewById(R.id.no_tip));
    }
}
