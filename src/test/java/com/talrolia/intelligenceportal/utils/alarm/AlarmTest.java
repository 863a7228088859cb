package com.talrolia.intelligenceportal.utils.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.talrolia.intelligenceportal.db.SQLiteRing;
import com.talrolia.intelligenceportal.model.my.calendar.RingTime;
import com.talrolia.intelligenceportal_jiangning.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Calendar reminders: a stored reminder sets an alarm, the alarm's broadcast opens AlarmAlert,
 * which shows the task.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmTest {

    @Test
    public void storedReminderSetsAnAlarmThatShowsTheTask() {
        Application app = RuntimeEnvironment.getApplication();
        String at = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(System.currentTimeMillis() + 3600_000L));
        RingTime ring = new RingTime();
        ring.setTaskId("t1");
        ring.setTaskContent("缴纳水费");
        ring.setRemindFlagNew("1");
        ring.setRemindTime("{\"temparray\":[{\"reminddata\":\"" + at + "\",\"remindisremind\":\"1\"}]}");
        SQLiteRing.getInstance(app).insertSql(ring);
        assertEquals(1, SQLiteRing.getInstance(app).querySql().size());

        ActivityController<AlarmAlert> c = Robolectric.buildActivity(AlarmAlert.class,
                new Intent(app, AlarmAlert.class).putExtra("content", "缴纳水费"));
        AlarmAlert alert = c.setup().get();
        new Alarm(alert).setAlarm();
        AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        assertTrue(shadowOf(am).getNextScheduledAlarm() != null);
        assertEquals("缴纳水费", ((TextView) alert.findViewById(R.id.text_content)).getText().toString());

        new CallAlarm().onReceive(app, new Intent().putExtra("_id", 32).putExtra("content", "缴纳水费"));
        Intent shown = shadowOf(app).getNextStartedActivity();
        assertEquals(AlarmAlert.class.getName(), shown.getComponent().getClassName());
        assertEquals("缴纳水费", shown.getStringExtra("content"));
    }
}
