/*
 * Tests the calendar screens against the server that StandIn.start() runs before each test.
 * CalendarActivity's month view has an own tab and a public tab that fill one shared ListView.
 * CalendarEditActivity runs in add, edit or comm mode depending on its "flag" extra, and
 * CommActivity shows a MyCalendarEntity passed as an extra. VcData builds the month grid. The
 * tests read the shown text, poll with StandIn.await until replies arrive, and follow the intents
 * each screen starts through its shadow. The deletion test also checks the request the server
 * kept.
 */
package com.talrolia.intelligenceportal.activity.my.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.talrolia.intelligenceportal.model.my.CalendarInfo;
import com.talrolia.intelligenceportal.model.my.calendar.MyCalendarEntity;
import com.talrolia.intelligenceportal.utils.StandIn;
import com.talrolia.intelligenceportal.utils.calendar.VcData;
import com.talrolia.intelligenceportal_jiangning.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.PortalServer;


/**
 * The calendar: the month view with its day lists, a new or prefilled task, and a public
 * activity's detail.
 */
@RunWith(RobolectricTestRunner.class)
public class CalendarScreensTest {

    /**
     * Runs before every test, so the server is up even for tests that never call it.
     */
    @Before
    public void standIn() {
        StandIn.start();
    }

    /**
     * setup() drives the activity through create, start and resume, so its views are ready when it
     * is returned.
     */
    private static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static Intent intent(Class<?> cls) {
        return new Intent(RuntimeEnvironment.getApplication(), cls);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * The calendar lists the day's own tasks from the stand-in; the public tab lists the day's
     * public activities, one of which opens its detail; the plus button opens a new task.
     */
    private static String row(ListView lv) {
        // Passes a null convertView so that position 0 is inflated afresh, then reads its
        // text_content. The adapter must hold at least one row.
        return ((TextView) lv.getAdapter().getView(0, null, lv).findViewById(R.id.text_content)).getText().toString();
    }

    @Test
    public void calendarListsTheDaysTasksAndActivities() {
        CalendarActivity a = start(CalendarActivity.class, intent(CalendarActivity.class));
        assertEquals("我的日历", text(a, R.id.text_title));
        // Both tabs fill this same ListView, so after switching tabs the test waits for the row
        // text to change, not for a count.
        final ListView lv = a.findViewById(R.id.listview_activityinfo);
        a.findViewById(R.id.linear_mycalendar).performClick();
        // The own tab must hold exactly one task.
        StandIn.await(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 1);
        assertEquals("缴纳水费", row(lv));

        a.findViewById(R.id.linear_publicactivity).performClick();
        StandIn.await(() -> "社区义诊".equals(row(lv)));
        assertEquals("社区义诊", row(lv));
        lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity can still
        // return it on the next line.
        StandIn.await(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(CommActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("江宁市民广场", ((MyCalendarEntity) detail.getSerializableExtra("MyCalendarEntity")).getAddress());

        // On the calendar screen the plus button opens the editor in add mode.
        a.findViewById(R.id.btn_plus).performClick();
        Intent add = shadowOf(a).getNextStartedActivity();
        assertEquals(CalendarEditActivity.class.getName(), add.getComponent().getClassName());
        assertEquals("add", add.getStringExtra("flag"));
    }

    @Test
    public void newTaskStartsWithoutReminder() {
        // currentDate sets the day that the editor shows in its own format; a new task has no
        // reminder.
        Intent i = intent(CalendarEditActivity.class).putExtra("flag", "add").putExtra("currentDate", "2024-05-01 00:00:00");
        CalendarEditActivity a = start(CalendarEditActivity.class, i);
        assertEquals("新建日程", text(a, R.id.text_title));
        assertEquals("无", text(a, R.id.text_newremind));
        assertEquals("2024年05月01日", text(a, R.id.text_date));
    }

    /** An own task opens with the stand-in's detail; deleting it asks first, then the stand-in drops it. */
    @Test
    public void ownTaskIsLoadedAndDeleted() throws Exception {
        // taskID together with flag edit makes the editor load that task from the server, so the
        // test waits for the content to arrive.
        Intent i = intent(CalendarEditActivity.class).putExtra("taskID", "t1").putExtra("flag", "edit");
        CalendarEditActivity a = start(CalendarEditActivity.class, i);
        assertEquals("编辑日程", text(a, R.id.text_title));
        final EditText content = a.findViewById(R.id.edit_content);
        StandIn.await(() -> "缴纳水费".equals(content.getText().toString()));
        assertEquals("09:30", text(a, R.id.text_time));
        assertEquals("无", text(a, R.id.text_newremind));
        // In edit mode btn_plus is the delete button, and it opens a confirmation dialog before
        // anything is sent.
        a.findViewById(R.id.btn_plus).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        StandIn.await(a::isFinishing);
        assertTrue(a.isFinishing());
        // The first kept calendar_deleted record must name the task t1.
        assertEquals("t1", PortalServer.start().records("calendar_deleted").get(0).get("taskId").getAsString());
    }

    @Test
    public void publicActivityCanBeAddedAsATask() {
        // In comm mode the time shown comes from createTime, here 14:00, and the content comes
        // from comContent.
        Intent i = intent(CalendarEditActivity.class).putExtra("flag", "comm")
                .putExtra("createTime", "2024-05-01 14:00:00").putExtra("comContent", "社区义诊");
        CalendarEditActivity a = start(CalendarEditActivity.class, i);
        assertEquals("14:00", text(a, R.id.text_time));
        assertEquals("社区义诊", ((EditText) a.findViewById(R.id.edit_content)).getText().toString());
    }

    @Test
    public void publicActivityDetailShowsTheActivity() {
        // CommActivity needs no server, since every field it shows comes from this entity.
        MyCalendarEntity e = new MyCalendarEntity();
        e.setTaskName("社区义诊");
        e.setStartTime("2024-05-01 09:00");
        e.setEndTime("2024-05-01 11:00");
        e.setAddress("市民广场");
        e.setTaskContent("免费测血压");
        e.setTelphone("12345");
        CommActivity a = start(CommActivity.class, intent(CommActivity.class).putExtra("MyCalendarEntity", e));
        assertEquals("公共活动", text(a, R.id.text_title));
        assertEquals("社区义诊", text(a, R.id.text_comtitle));
        assertEquals("市民广场", text(a, R.id.text_comaddress));
        assertEquals("12345", text(a, R.id.text_comphone));
    }

    @Test
    public void monthEndingOnSaturdayMarksOnlyTodayAsToday() {
        // 31 May 2025 is a Saturday; the month view adds a whole row of June days after it.
        VcData data = VcData.getInstance();
        // VcData.getInstance returns a shared object, and the grid is compared against the today
        // fields set here.
        data.setTodayYear(2025);
        data.setTodayMonth(5);
        data.setTodayDay(31);
        int today = 0;
        // Counts every day in the returned grid that is flagged "1" as today, including the padded
        // days of the following month; exactly one may be flagged.
        for (CalendarInfo day : data.calendar(2025, 5, 31)) {
            if ("1".equals(day.getIsToday())) {
                today++;
            }
        }
        assertEquals(1, today);
    }

    /** The next month's page stays shown when the first of the two slide animations ends. */
    @Test
    public void nextMonthStaysShownWhenTheFirstSlideEnds() {
        CalendarActivity a = start(CalendarActivity.class, intent(CalendarActivity.class));
        // The flipper is the first child of calendar_main.
        ViewFlipper flipper = (ViewFlipper) ((ViewGroup) a.findViewById(R.id.calendar_main)).getChildAt(0);
        a.findViewById(R.id.btn_calendar_right).performClick();
        View next = flipper.getCurrentView();
        // Calls the activity's animationListener directly with null, standing for the end of the
        // first slide. The page shown after the right-arrow click must still be the current view.
        a.animationListener.onAnimationEnd(null);
        assertSame(next, flipper.getCurrentView());
    }
}
