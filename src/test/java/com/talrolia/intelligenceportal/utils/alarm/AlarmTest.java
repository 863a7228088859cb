/*
 * Checks reminders through CalendarEditActivity, SQLiteRing, Alarm and RemindEntity, reading the
 * scheduled alarms from Robolectric's ShadowAlarmManager. Most tests insert RingTime rows
 * directly, with a remind time given as JSON: a "temparray" whose entries hold "reminddata" as
 * "yyyy-MM-dd HH:mm" and a "remindisremind" flag. Remind times are built from the current clock
 * plus an hour or a day, so they stay in the future whenever the tests run. Firing an alarm and
 * idling the looper follows its PendingIntent through to the started AlarmAlert.
 */
package com.talrolia.intelligenceportal.utils.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talrolia.intelligenceportal.activity.my.calendar.CalendarEditActivity;
import com.talrolia.intelligenceportal.db.SQLiteRing;
import com.talrolia.intelligenceportal.model.my.calendar.RingTime;
import com.talrolia.intelligenceportal.utils.StandIn;
import com.talrolia.intelligenceportal_jiangning.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import standin.PortalServer;

/**
 * The calendar's reminders: a task saved with a reminder is kept in SQLiteRing, Alarm sets an
 * alarm for it, and the alarm, when it goes off, reaches CallAlarm, which shows AlarmAlert.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmTest {

    /** SQLiteRing stays open across the tests of the class: each begins with no reminders. */
    @Before
    public void standIn() {
        StandIn.start();
        SQLiteRing ring = SQLiteRing.getInstance(RuntimeEnvironment.getApplication());
        // Deleting every stored row by task id empties the table before each test.
        for (RingTime r : ring.querySql()) {
            ring.deleteSql(r.getTaskId());
        }
    }

    private static ShadowAlarmManager alarms(Application app) {
        // The cast is needed because getSystemService returns Object, and the shadow exposes the
        // alarms that were scheduled.
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    @Test
    public void savedReminderSetsAnAlarmThatFiresTheAlert() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Tomorrow's date, so that a reminder 10 minutes before any time on that day is still in
        // the future.
        String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 86400_000L));
        Intent i = new Intent(app, CalendarEditActivity.class).putExtra("flag", "add")
                .putExtra("currentDate", day + " 00:00:00");
        CalendarEditActivity a = Robolectric.buildActivity(CalendarEditActivity.class, i).setup().get();
        ((EditText) a.findViewById(R.id.edit_content)).setText("缴纳水费");
        // The expected createTime and trigger time are built from whatever time the screen shows
        // by default.
        String time = ((TextView) a.findViewById(R.id.text_time)).getText().toString();
        a.findViewById(R.id.linear_newremind).performClick();
        ListView choices = ShadowDialog.getLatestDialog().findViewById(R.id.registertype);
        // Position 2 of the reminder choices is the 10-minute-early option, as the next assertion
        // confirms.
        choices.performItemClick(choices.getAdapter().getView(2, null, choices), 2, 2);
        assertEquals("提前10分钟", ((TextView) a.findViewById(R.id.text_newremind)).getText().toString());

        a.findViewById(R.id.btn_save).performClick();
        // Saving sends the task and finishes the activity only after the reply, so the test waits
        // for the finish.
        StandIn.await(a::isFinishing);
        assertTrue(a.isFinishing());
        List<JsonObject> sent = PortalServer.start().records("calendar_tasks");
        assertEquals("缴纳水费", sent.get(0).get("taskContent").getAsString());
        // Example: a day of 2030-05-02 with a shown time of 09:30 must be sent as "2030-05-02
        // 09:30:00".
        assertEquals(day + " " + time + ":00", sent.get(0).get("createTime").getAsString());
        List<RingTime> rings = SQLiteRing.getInstance(app).querySql();
        assertEquals(1, rings.size());
        assertEquals("t2", rings.get(0).getTaskId());

        ShadowAlarmManager am = alarms(app);
        ShadowAlarmManager.ScheduledAlarm alarm = am.peekNextScheduledAlarm();
        // Example: 09:30 on that day gives a trigger at 09:20, parsed in the device's local time
        // zone.
        long at = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(day + " " + time).getTime() - 10 * 60_000L;
        assertEquals(at, alarm.getTriggerAtMs());
        // Firing sends the alarm's PendingIntent, and idling lets CallAlarm run and start
        // AlarmAlert.
        am.fireAlarm(alarm);
        ShadowLooper.idleMainLooper();
        // The alert is read from the application's shadow, since it is started from there and not
        // from the edit screen.
        Intent shown = shadowOf(app).getNextStartedActivity();
        assertEquals(AlarmAlert.class.getName(), shown.getComponent().getClassName());
        AlarmAlert alert = Robolectric.buildActivity(AlarmAlert.class, shown).setup().get();
        assertEquals("缴纳水费", ((TextView) alert.findViewById(R.id.text_content)).getText().toString());
    }

    /** An empty task is not sent; reminders that are switched off or already past set no alarm. */
    @Test
    public void emptyTasksAndPastOrSilentRemindersSetNoAlarm() {
        Application app = RuntimeEnvironment.getApplication();
        Intent i = new Intent(app, CalendarEditActivity.class).putExtra("flag", "add")
                .putExtra("currentDate", "2030-05-01 00:00:00");
        CalendarEditActivity a = Robolectric.buildActivity(CalendarEditActivity.class, i).setup().get();
        // With no content typed, save does nothing and the screen stays open.
        a.findViewById(R.id.btn_save).performClick();
        assertFalse(a.isFinishing());

        String future = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(System.currentTimeMillis() + 3600_000L));
        RingTime ring = new RingTime();
        ring.setTaskId("t1");
        ring.setTaskContent("缴纳水费");
        ring.setRemindFlagNew("1");
        // The past entry has reminding on and the future entry has it off, and neither gets an
        // alarm.
        ring.setRemindTime("{\"temparray\":[{\"reminddata\":\"2020-01-01 09:00\",\"remindisremind\":\"1\"},"
                + "{\"reminddata\":\"" + future + "\",\"remindisremind\":\"0\"}]}");
        SQLiteRing.getInstance(app).insertSql(ring);
        new Alarm(a).setAlarm();
        assertNull(alarms(app).peekNextScheduledAlarm());
    }

    /** A task whose text holds a comma still gets its alarm, with the whole text. */
    @Test
    public void taskWithACommaSetsItsAlarm() {
        Application app = RuntimeEnvironment.getApplication();
        String future = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(System.currentTimeMillis() + 3600_000L));
        RingTime ring = new RingTime();
        ring.setTaskId("t3");
        ring.setTaskContent("缴纳水费,电费");
        ring.setRemindTime("{\"temparray\":[{\"reminddata\":\"" + future + "\",\"remindisremind\":\"1\"}]}");
        SQLiteRing.getInstance(app).insertSql(ring);
        // A bare Activity is enough as the context for Alarm.
        new Alarm(Robolectric.buildActivity(android.app.Activity.class).setup().get()).setAlarm();
        ShadowAlarmManager.ScheduledAlarm alarm = alarms(app).peekNextScheduledAlarm();
        // The content extra of the alarm's saved intent must hold the whole text, comma included.
        assertEquals("缴纳水费,电费", shadowOf(alarm.operation).getSavedIntent().getStringExtra("content"));
    }

    /**
     * Setting the alarms again after a task is deleted leaves only the remaining task's alarm, and
     * switching reminding off cancels every alarm that was set, not only the last one.
     */
    @Test
    public void aDeletedTaskLeavesNoAlarmAndCloseAlarmCancelsEveryReminder() {
        Application app = RuntimeEnvironment.getApplication();
        String future = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(System.currentTimeMillis() + 3600_000L));
        for (String id : new String[] {"t4", "t5", "t6"}) {
            RingTime ring = new RingTime();
            ring.setTaskId(id);
            ring.setTaskContent("缴纳水费" + id);
            // All three tasks share the same future remind time.
            ring.setRemindTime("{\"temparray\":[{\"reminddata\":\"" + future + "\",\"remindisremind\":\"1\"}]}");
            SQLiteRing.getInstance(app).insertSql(ring);
        }
        Alarm alarm = new Alarm(Robolectric.buildActivity(android.app.Activity.class).setup().get());
        alarm.setAlarm();
        SQLiteRing.getInstance(app).deleteSql("t6");
        // With t6 deleted, the second setAlarm must leave two alarms, not five, so alarms from the
        // first call are not left behind.
        alarm.setAlarm();
        List<ShadowAlarmManager.ScheduledAlarm> left = alarms(app).getScheduledAlarms();
        assertEquals(2, left.size());
        for (ShadowAlarmManager.ScheduledAlarm set : left) {
            assertFalse("缴纳水费t6".equals(shadowOf(set.operation).getSavedIntent().getStringExtra("content")));
        }
        // closeAlarm must cancel both remaining alarms.
        alarm.closeAlarm();
        assertEquals(0, alarms(app).getScheduledAlarms().size());
    }

    /** Each reminder option is offset by the time its name gives, in minutes. */
    @Test
    public void reminderOptionsAreOffsetByTheirNamedTime() throws Exception {
        // getInstance() runs before the static jsonArrayRing is read.
        RemindEntity.getInstance();
        for (int i = 0; i < RemindEntity.jsonArrayRing.length(); i++) {
            JSONObject option = RemindEntity.jsonArrayRing.getJSONObject(i);
            if ("提前10小时".equals(option.getString("name"))) {
                // delayTime is in minutes before the task: ten hours is -600 and one day is -1440.
                // Options with other names are not checked.
                assertEquals(-600, option.getInt("delayTime"));
            } else if ("提前1天".equals(option.getString("name"))) {
                assertEquals(-1440, option.getInt("delayTime"));
            }
        }
    }
}
