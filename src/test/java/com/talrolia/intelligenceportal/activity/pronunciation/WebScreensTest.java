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
        ArrayList<MoudleWebActivity.WebParam> params =
                MoudleWebActivity.parasParams("http://portal.example/a?qid=1&qt=2#/page?qt=3&ts=4");
        assertEquals("1", MoudleWebActivity.getParam(params, "qid").getValue());
        assertEquals("3", MoudleWebActivity.getParam(params, "qt").getValue());
        assertEquals("4", MoudleWebActivity.getParam(params, "ts").getValue());
        assertNull(MoudleWebActivity.getParam(params, "uid"));
    }

    @Test
    public void moduleWebShowsTitleAndHostsPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MoudleWebActivity.class);
        intent.putExtra("url", "http://portal.example/module/index.html");
        intent.putExtra("title", "我的江宁");
        intent.putExtra("key", "");
        MoudleWebActivity activity = Robolectric.buildActivity(MoudleWebActivity.class, intent).setup().get();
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
        ShadowWebView web = Shadows.shadowOf((android.webkit.WebView) activity.findViewById(R.id.webview));
        assertEquals("http://portal.example:8080/yszc/index.html", web.getLastLoadedUrl());
    }

    @Test
    public void webViewLoadOpensGivenAddress() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewLoadActivity.class);
        intent.putExtra(WebViewLoadActivity.WEBVIEW_TITLE, "合作");
        intent.putExtra(WebViewLoadActivity.WEBVIEW_URL, "http://portal.example/coop.html");
        WebViewLoadActivity activity = Robolectric.buildActivity(WebViewLoadActivity.class, intent).setup().get();
        ShadowWebView web = Shadows.shadowOf((android.webkit.WebView) activity.findViewById(R.id.webview));
        assertEquals("http://portal.example/coop.html", web.getLastLoadedUrl());
        assertNotNull(activity.findViewById(R.id.no_tip));
    }
}
