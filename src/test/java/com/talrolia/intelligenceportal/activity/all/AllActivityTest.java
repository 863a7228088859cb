package com.talrolia.intelligenceportal.activity.all;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.talrolia.intelligenceportal.activity.searchservice.SearchServiceActivity;
import com.talrolia.intelligenceportal_jiangning.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.PortalServer;

@RunWith(RobolectricTestRunner.class)
public class AllActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        PortalServer.start();
    }

    @Test
    public void allServicesOpensSearchAndCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AllActivity.class).putExtra("title", "便民服务");
        AllActivity a = Robolectric.buildActivity(AllActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(a.findViewById(R.id.moreListView));
        a.findViewById(R.id.rel_search).performClick();
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(SearchServiceActivity.class.getName(), started.getComponent().getClassName());
        a.findViewById(R.id.lin_close).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void newAllServicesCloses() {
        AllActivityNew a = Robolectric.buildActivity(AllActivityNew.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(a.findViewById(R.id.moreListView));
        a.findViewById(R.id.imgClose).performClick();
        assertTrue(a.isFinishing());
    }
}
