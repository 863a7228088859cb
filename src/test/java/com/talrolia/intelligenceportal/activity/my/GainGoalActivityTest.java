/*
 * Starts GainGoalActivity with a level URL and a step count, then reads back the URL its WebView
 * loaded. The steps parameter must decrypt, with AesUtil and the user id from IpApplication, to
 * the count that was passed in. A second start, with a URL that already has a query, checks the
 * joining character and that the back button finishes the activity.
 */
package com.talrolia.intelligenceportal.activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.utils.AesUtil;
import com.talrolia.intelligenceportal_jiangning.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The points page (from another version: nothing in this one opens it, so it starts with the
 * extras it reads): the level page loaded with the step count encrypted with the user id.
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
        // Adding 6, the length of steps=, skips the parameter name so only the encrypted value is
        // decrypted; 3000 in must give 3000 back.
        String steps = url.substring(url.indexOf("steps=") + 6);
        assertEquals("3000", AesUtil.decrypt(steps, IpApplication.getInstance().getUserId_2()));

        Intent more = new Intent(RuntimeEnvironment.getApplication(), GainGoalActivity.class)
                .putExtra("levelurl", "http://portal.example:8080/level.html?from=sports").putExtra("cursteps", 10);
        GainGoalActivity b = Robolectric.buildActivity(GainGoalActivity.class, more).setup().get();
        url = shadowOf((WebView) b.findViewById(R.id.webView)).getLastLoadedUrl();
        // This level URL already has a query, so steps must be joined with & instead of ?.
        assertTrue(url, url.startsWith("http://portal.example:8080/level.html?from=sports&steps="));
        b.findViewById(R.id.btn_left).performClick();
        assertTrue(b.isFinishing());
    }
}
