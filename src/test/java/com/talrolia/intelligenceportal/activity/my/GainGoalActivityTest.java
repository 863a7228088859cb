package com.talrolia.intelligenceportal.activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.talrolia.intelligenceportal_jiangning.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The points page: the level page loaded with the encrypted step count.
 */
@RunWith(RobolectricTestRunner.class)
public class GainGoalActivityTest {

    @Test
    public void levelPageGetsTheSteps() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), GainGoalActivity.class)
                .putExtra("levelurl", "http://portal.example:8080/level.html").putExtra("cursteps", 3000);
        GainGoalActivity a = Robolectric.buildActivity(GainGoalActivity.class, i).setup().get();
        assertEquals("积分", ((TextView) a.findViewById(R.id.text_title)).getText().toString());
        String url = shadowOf((WebView) a.findViewById(R.id.webView)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://portal.example:8080/level.html?steps="));
    }
}
