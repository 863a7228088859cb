/*
 * Loads MessageCenterActivity against PortalServer, waits for its list to fill, checks the first
 * row, and follows a tap on it to PushContentActivity. The server is started once for the class,
 * before any activity is built.
 */
package com.talrolia.intelligenceportal.activity.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talrolia.intelligenceportal.activity.jpushmsg.PushContentActivity;
import com.talrolia.intelligenceportal_jiangning.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.PortalServer;

@RunWith(RobolectricTestRunner.class)
public class MessageCenterActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        PortalServer.start();
    }

    @Test
    public void listsTheServersMessagesAndOpensOne() throws Exception {
        MessageCenterActivity a = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
        ListView list = a.findViewById(R.id.lv_msg);
        // Polls up to 250 times at 20 ms, about five seconds, idling the main looper each time so
        // that work posted back to the main thread runs. It stops early once the adapter holds two
        // rows; if it never does, the assertions below fail.
        for (int i = 0; i < 250 && (list.getAdapter() == null || list.getAdapter().getCount() < 2); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(list.getAdapter());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("停水通知", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("个人消息", ((TextView) row.findViewById(R.id.tv_msgtype)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.img_msg_read).getVisibility());

        // performItemClick counts header views in its position, so the first data row sits at
        // getHeaderViewsCount(), not at 0.
        int first = list.getHeaderViewsCount();
        list.performItemClick(row, first, first);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Other activities may have been started along the way, so intents are drained until
        // PushContentActivity's comes up, leaving null if none does.
        while (started != null && !PushContentActivity.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull(started);
        // The t and c extras carry the row's title and body.
        assertEquals("停水通知", started.getStringExtra("t"));
        assertEquals("12月18日东山街道计划停水，请提前储水。", started.getStringExtra("c"));
    }
}
