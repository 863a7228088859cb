/*
 * Starts the bill activity under Robolectric, then checks three things: its title, the address its
 * embedded page loads, and that the page's exit link ends the activity.
 */
package com.talrolia.intelligenceportal.activity.my.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.tencent.smtt.sdk.WebView;
import com.talrolia.intelligenceportal_jiangning.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The mobile bill (IntentActivityUtil.parseLiantong builds its intent; nothing calls that method
 * in this version): the bill page with its query 3DES-encrypted, closed by the page's exit link.
 */
@RunWith(RobolectricTestRunner.class)
public class MobileBillActivityTest {

    @Test
    public void billPageLoadsTheEncryptedQueryAndClosesOnExit() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), MobileBillActivity.class);
        // setup() takes the activity through create, start, resume and visible, so any page load
        // issued while starting is already recorded when the checks run.
        MobileBillActivity a = Robolectric.buildActivity(MobileBillActivity.class, i).setup().get();
        assertEquals("手机帐单", ((TextView) a.findViewById(R.id.text_title)).getText().toString());
        WebView web = a.findViewById(R.id.webview);
        // The test casts the SDK WebView's inner view to the platform WebView, because the
        // Robolectric shadow of that view records loaded URLs and the installed client.
        android.webkit.WebView page = (android.webkit.WebView) web.getView();
        String url = shadowOf(page).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://www.bill-portal.example:8080/unicombill/index.action?"));
        // A plaintext sn= pair anywhere in the loaded address fails this check.
        assertFalse(url, url.contains("sn="));
        // Hands the exit address straight to the page's client, as a navigation in the page would;
        // this address is the case that finishes the activity.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://www.bill-portal.example:8080/unicombill/exitUnicomBill.action");
        assertTrue(a.isFinishing());
    }
}
