/*
 * Robolectric tests for HelpActivity, opened with a module id and a title. One test starts StandIn
 * and waits until the ViewFlow's adapter holds two pictures and the indicator is visible. The
 * other passes onPostHandle an empty JSONObject for request 154 and checks that the screen does
 * not finish.
 */
package com.talrolia.intelligenceportal.activity.family;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.talrolia.intelligenceportal.components.taptwo.ViewFlow;
import com.talrolia.intelligenceportal_jiangning.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The module help screen (IntentUtil opens it for guarded modules): its pictures come from
 * request 154.
 */
@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {

    @Test
    public void showsTheModulePictures() throws Exception {
        com.talrolia.intelligenceportal.utils.StandIn.start();
        Intent i = new Intent(RuntimeEnvironment.getApplication(), HelpActivity.class)
                .putExtra("moduleid", "jiadfcx").putExtra("title", "电费查询");
        HelpActivity a = Robolectric.buildActivity(HelpActivity.class, i).setup().get();
        assertEquals("电费查询", ((TextView) a.findViewById(R.id.text_title)).getText().toString());
        ViewFlow flow = a.findViewById(R.id.city_viewflow);
        // The pictures arrive asynchronously, so the test polls until the adapter exists and holds
        // two; the assertion below repeats the count check.
        com.talrolia.intelligenceportal.utils.StandIn.await(() -> flow.getAdapter() != null && flow.getAdapter().getCount() == 2);
        assertEquals(2, flow.getAdapter().getCount());
        assertEquals(View.VISIBLE, a.findViewById(R.id.city_viewflowindic).getVisibility());
    }

    @Test
    public void aReplyWithoutPicturesKeepsTheScreen() throws Exception {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), HelpActivity.class)
                .putExtra("moduleid", "jiadfcx").putExtra("title", "电费查询");
        HelpActivity a = Robolectric.buildActivity(HelpActivity.class, i).setup().get();
        // StandIn is not started in this test, and the reply passed straight in is a JSONObject
        // with no fields at all.
        a.onPostHandle(154, new org.json.JSONObject(), true, 0);
        assertEquals(false, a.isFinishing());
    }
}
