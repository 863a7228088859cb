/*
 * Opens the science article list against PortalServer, checks that its rows come from the server's
 * reply, and checks that tapping one starts a page with a title and a url. PortalServer is started
 * once for the class. The application's Volley queue is created if none is set, and the test then
 * polls the main looper until the list gets an adapter.
 */
package com.talrolia.intelligenceportal.activity.scientific;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.toolbox.Volley;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal_jiangning.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.PortalServer;

@RunWith(RobolectricTestRunner.class)
public class MoreScientificActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        PortalServer.start();
    }

    @Test
    public void listsArticlesAndOpensOne() throws Exception {
        // the request queue that the application keeps for its screens
        if (IpApplication.getHttpQueues() == null) {
            // A queue is created only when none is set, so an existing queue is kept.
            IpApplication.setHttpQueues(Volley.newRequestQueue(RuntimeEnvironment.getApplication()));
        }
        MoreScientificActivity a = Robolectric.buildActivity(MoreScientificActivity.class).setup().get();
        ListView list = a.findViewById(R.id.lv_scientific);
        // Runs up to 250 rounds of 20 ms sleep, about five seconds in all, and each round runs the
        // tasks posted to the main looper so far. The loop stops as soon as an adapter is set, and
        // the assertion after it fails if none arrives.
        for (int i = 0; i < 250 && list.getAdapter() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(list.getAdapter());
        // getCount includes header and footer rows, so they are subtracted to count only the
        // articles.
        assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        // The first data row sits right after the headers, at the position equal to the header
        // count.
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("冬季流感高发，勤洗手、多通风、按时接种疫苗。", ((TextView) row.findViewById(R.id.tv_content)).getText().toString());
        row.findViewById(R.id.rel_item).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("科普江宁", started.getStringExtra("title"));
        assertEquals("http://portal.example/science/1.html", started.getStringExtra("url"));
    }
}
