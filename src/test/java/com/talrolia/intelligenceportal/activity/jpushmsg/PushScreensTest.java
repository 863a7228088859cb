package com.talrolia.intelligenceportal.activity.jpushmsg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.talrolia.intelligenceportal_jiangning.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushScreensTest {

    @Test
    public void pushContentShowsTitleTimeAndText() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PushContentActivity.class)
                .putExtra("t", "停水通知").putExtra("ct", "2026-12-17 09:00").putExtra("c", "明日东山街道停水");
        PushContentActivity a = Robolectric.buildActivity(PushContentActivity.class, intent).setup().get();
        assertEquals("停水通知", ((TextView) a.findViewById(R.id.text_title)).getText().toString());
        assertEquals("2026-12-17 09:00", ((TextView) a.findViewById(R.id.tv_ct)).getText().toString());
        assertEquals("明日东山街道停水", ((TextView) a.findViewById(R.id.tv_c)).getText().toString());
        a.findViewById(R.id.btn_left).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void openedNotificationStartsTheAppWithThePush() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        Intent opened = new Intent(cn.jpush.android.api.JPushInterface.ACTION_NOTIFICATION_OPENED)
                .putExtra(cn.jpush.android.api.JPushInterface.EXTRA_EXTRA,
                        "{\"p\":\"1\",\"d\":\"{\\\"k\\\":\\\"\\\",\\\"u\\\":\\\"\\\",\\\"a\\\":\\\"停水通知\\\"}\"}")
                .putExtra(cn.jpush.android.api.JPushInterface.EXTRA_NOTIFICATION_ID, 7)
                .putExtra(cn.jpush.android.api.JPushInterface.EXTRA_MSG_ID, "1001");
        new MyReceiver().onReceive(app, opened);
        Intent started = org.robolectric.Shadows.shadowOf(app).getNextStartedActivity();
        org.junit.Assert.assertNotNull(started);
        assertEquals("1", started.getStringExtra("push_type"));
        assertTrue(started.getBooleanExtra("notification", false));
        assertTrue(started.getStringExtra("jsonContent").contains("停水通知"));
    }
}
