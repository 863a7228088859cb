/*
 * Checks how the app handles JPush pushes under Robolectric. deliver broadcasts the intent that
 * JPush's client would send, with a JSON extra whose "p" field picks the push kind and whose "d"
 * field is itself a JSON string. It then idles the main looper, so the app's receivers have run
 * before the test reads what they started. appIsRunning reports a task based on NewMainActivity;
 * with it, a tapped push opens its own screen, PushContentActivity for kind "1" or a web page for
 * kind "2". Without it, the started intent carries the push type, a notification flag and the raw
 * JSON. A received push for another user must lose its notification.
 */
package com.talrolia.intelligenceportal.activity.jpushmsg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;

import android.content.Intent;
import android.widget.TextView;

import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal_demo.NewMainActivity;
import com.talrolia.intelligenceportal_jiangning.R;

import cn.jpush.android.api.JPushInterface;

import java.util.Collections;

import org.robolectric.shadows.ShadowLooper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushScreensTest {

    @Test
    public void pushContentShowsTitleTimeAndText() {
        // "t", "ct" and "c" are the extras PushContentActivity shows as title, time and text, as
        // the asserts below check.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PushContentActivity.class)
                .putExtra("t", "停水通知").putExtra("ct", "2026-12-17 09:00").putExtra("c", "明日东山街道停水");
        PushContentActivity a = Robolectric.buildActivity(PushContentActivity.class, intent).setup().get();
        assertEquals("停水通知", ((TextView) a.findViewById(R.id.text_title)).getText().toString());
        assertEquals("2026-12-17 09:00", ((TextView) a.findViewById(R.id.tv_ct)).getText().toString());
        assertEquals("明日东山街道停水", ((TextView) a.findViewById(R.id.tv_c)).getText().toString());
        a.findViewById(R.id.btn_left).performClick();
        assertTrue(a.isFinishing());
    }

    /** What JPush's client hands the app's receivers when a push arrives or is tapped. */
    private static void deliver(String action, String extra, int notificationId) {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // setPackage limits the broadcast to this app's receivers.
        app.sendBroadcast(new Intent(action).setPackage(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_EXTRA, extra)
                .putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, notificationId)
                .putExtra(JPushInterface.EXTRA_MSG_ID, "1001"));
        // Receivers run on the main looper, so it must be idled before started activities or
        // notifications are read.
        ShadowLooper.idleMainLooper();
    }

    /** The system's record that the program was started: its home screen is a task's base. */
    private static void appIsRunning() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.baseActivity = new ComponentName(app, NewMainActivity.class);
        // After setTasks, the shadowed ActivityManager reports this single task as running.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    @Test
    public void theRegistrationIdIsKept() {
        // The first call lets any work it posts run on the idled looper; the assert then compares
        // a second call with the ID kept in IpApplication.registerId.
        JPushInterface.getRegistrationID(RuntimeEnvironment.getApplication());
        ShadowLooper.idleMainLooper();
        assertEquals(JPushInterface.getRegistrationID(RuntimeEnvironment.getApplication()), IpApplication.registerId);
    }

    @Test
    public void aTappedSystemPushShowsItsTextWhileTheAppRuns() {
        appIsRunning();
        // The inner JSON has an empty user "u", a title "a", a time "t" and text "c"; with p "1"
        // and the app running, the tap goes to PushContentActivity.
        deliver(JPushInterface.ACTION_NOTIFICATION_OPENED,
                "{\"p\":\"1\",\"d\":\"{\\\"u\\\":\\\"\\\",\\\"a\\\":\\\"停水通知\\\",\\\"t\\\":\\\"2026-12-17 09:00\\\",\\\"c\\\":\\\"明日东山街道停水\\\"}\"}", 7);
        // The activity is started from the application context, so the intent is read from the
        // application's shadow.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PushContentActivity.class.getName(), started.getComponent().getClassName());
        PushContentActivity a = Robolectric.buildActivity(PushContentActivity.class, started).setup().get();
        assertEquals("停水通知", ((TextView) a.findViewById(R.id.text_title)).getText().toString());
        assertEquals("明日东山街道停水", ((TextView) a.findViewById(R.id.tv_c)).getText().toString());
    }

    @Test
    public void aTappedWebPushOpensItsPageAndOneForAnotherUserIsRemoved() {
        appIsRunning();
        // With p "2", the "h" field holds the page address, which is passed on as the "url" extra
        // to MoudleWebActivity.
        deliver(JPushInterface.ACTION_NOTIFICATION_OPENED,
                "{\"p\":\"2\",\"d\":\"{\\\"u\\\":\\\"\\\",\\\"a\\\":\\\"防汛提示\\\",\\\"h\\\":\\\"http://city.example/flood.html\\\"}\"}", 8);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.talrolia.intelligenceportal.activity.pronunciation.MoudleWebActivity", started.getComponent().getClassName());
        assertEquals("http://city.example/flood.html", started.getStringExtra("url"));
        // A push received for someone else is taken off the status bar.
        android.app.Application app = RuntimeEnvironment.getApplication();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posts notification 9 so there is one to remove; deliver passes the same id 9 as
        // EXTRA_NOTIFICATION_ID.
        nm.notify(9, new android.app.Notification());
        // "u" names a user other than the signed-in one, where the other pushes use an empty user.
        deliver(JPushInterface.ACTION_NOTIFICATION_RECEIVED,
                "{\"p\":\"1\",\"d\":\"{\\\"u\\\":\\\"someone-else\\\",\\\"a\\\":\\\"x\\\"}\"}", 9);
        assertNull(shadowOf(nm).getNotification(9));
    }

    @Test
    public void openedNotificationStartsTheAppWithThePush() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // appIsRunning is not called, so no task reports the app as started.
        deliver(JPushInterface.ACTION_NOTIFICATION_OPENED,
                "{\"p\":\"1\",\"d\":\"{\\\"k\\\":\\\"\\\",\\\"u\\\":\\\"\\\",\\\"a\\\":\\\"停水通知\\\"}\"}", 7);
        Intent started = org.robolectric.Shadows.shadowOf(app).getNextStartedActivity();
        org.junit.Assert.assertNotNull(started);
        // push_type copies "p", and jsonContent holds the payload text including the title.
        assertEquals("1", started.getStringExtra("push_type"));
        assertTrue(started.getBooleanExtra("notification", false));
        assertTrue(started.getStringExtra("jsonContent").contains("停水通知"));
    }
}
