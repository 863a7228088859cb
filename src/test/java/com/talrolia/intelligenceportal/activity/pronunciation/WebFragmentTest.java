package com.talrolia.intelligenceportal.activity.pronunciation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.talrolia.intelligenceportal_jiangning.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/**
 * The other version's page fragment, made by its newInstance as a tab would make it, shows the
 * title and loads the page.
 */
@RunWith(RobolectricTestRunner.class)
public class WebFragmentTest {

    @Test
    public void fragmentShowsTitleAndLoadsPage() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WebFragment fragment = WebFragment.newInstance("http://portal.example/news/index.html", "资讯", "jn_xwzx",
                false, false, false);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ShadowLooper.idleMainLooper();
        assertEquals("资讯", ((TextView) fragment.getView().findViewById(R.id.text_title)).getText().toString());
        WebView inner = (WebView) ((com.tencent.smtt.sdk.WebView) fragment.getView().findViewById(R.id.voice_webview)).getView();
        String last = Shadows.shadowOf(inner).getLastLoadedUrl();
        assertTrue(last, last != null && last.startsWith("http://portal.example/news/index.html"));
    }
}
