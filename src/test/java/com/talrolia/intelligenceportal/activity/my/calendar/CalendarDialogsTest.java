/*
 * Opens each calendar picker over a bare Activity and checks what its confirm path reports. The
 * date and time dialogs are shown before their listener is set, and the click on left_btn comes
 * after that, so the listener is in place when it fires. The reminder sheet gets its rows from
 * NewCalendarEntity's remind list and reports the tapped position as an int.
 */
package com.talrolia.intelligenceportal.activity.my.calendar;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ListView;

import com.talrolia.intelligenceportal.utils.calendar.NewCalendarEntity;
import com.talrolia.intelligenceportal.utils.datecontroller.DateDialog;
import com.talrolia.intelligenceportal.utils.datecontroller.TimeDialog;
import com.talrolia.intelligenceportal_jiangning.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The calendar's pickers: the date and time dialogs hand back what they were opened with, and the
 * reminder sheet reports the row that was tapped.
 */
@RunWith(RobolectricTestRunner.class)
public class CalendarDialogsTest {

    @Test
    public void dateDialogGivesBackTheDate() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        // The date goes in as year, month and day written with Chinese unit characters, and
        // getDate must return the same day separated by dashes.
        CalendarDateDialog d = new CalendarDateDialog(a, "2024年05月01日");
        final String[] picked = new String[1];
        d.show();
        d.setClicklistener(new CalendarDateDialog.ClickListenerInterface() {
            @Override
            public void doConfirm(DateDialog datePicker) {
                picked[0] = datePicker.getDate();
            }

            @Override
            public void doCancel() {
            }
        });
        // In these dialogs left_btn is the button that leads to doConfirm; doCancel is left empty.
        d.findViewById(R.id.left_btn).performClick();
        assertEquals("2024-05-01", picked[0]);
    }

    @Test
    public void timeDialogGivesBackTheTime() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        // The time goes in and must come back in the same 09:30 form.
        CalendarTimeDialog d = new CalendarTimeDialog(a, "09:30");
        final String[] picked = new String[1];
        d.show();
        d.setClicklistener(new CalendarTimeDialog.ClickListenerInterface() {
            @Override
            public void doConfirm(TimeDialog timePicker) {
                picked[0] = timePicker.getTime();
            }

            @Override
            public void doCancel() {
            }
        });
        d.findViewById(R.id.left_btn).performClick();
        assertEquals("09:30", picked[0]);
    }

    @Test
    public void reminderSheetReportsTheChoice() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        NotificationTimeDialog d = new NotificationTimeDialog(a, NewCalendarEntity.getInstance().getRemindList());
        // Starts at -1, so a listener that never fires fails the check instead of matching row 0.
        final int[] which = { -1 };
        d.setItemClicklistener(new NotificationTimeDialog.ItemClickListenerInterface() {
            @Override
            public void doConfirm(int w) {
                which[0] = w;
            }
        });
        d.show();
        ListView list = d.findViewById(R.id.registertype);
        // The adapter counts footer views, so they are taken off to leave the seven reminder
        // choices.
        assertEquals(7, list.getAdapter().getCount() - list.getFooterViewsCount());
        // Row 2 is passed as both position and id, and the listener must report 2 unchanged.
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        assertEquals(2, which[0]);
    }
}
