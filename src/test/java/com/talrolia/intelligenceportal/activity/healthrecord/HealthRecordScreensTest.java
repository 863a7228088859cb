/*
 * Opens the health record screen with answers served through StandIn, which is started before each
 * test. It checks the user name, the father's disease and a one-entry disease list, that the
 * details link starts HealthDetailsActivity with 13 rows, and that the living tab lists five rows.
 * A user whose ID number has no record must get the no-data message with the scroll view hidden.
 */
package com.talrolia.intelligenceportal.activity.healthrecord;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talrolia.intelligenceportal.utils.StandIn;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal_jiangning.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The health record that the stand-in answers: the disease and living tabs, and the personal
 * details.
 */
@RunWith(RobolectricTestRunner.class)
public class HealthRecordScreensTest {

    /**
     * Runs before each test, so every screen built here gets its answers from StandIn.
     */
    @Before
    public void standIn() {
        StandIn.start();
    }

    @Test
    public void recordShowsTheDiseasesAndTheDetails() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), HealthRecordActivity.class);
        HealthRecordActivity a = Robolectric.buildActivity(HealthRecordActivity.class, i).setup().get();
        // Waits with StandIn.await until the condition holds before any text is read.
        StandIn.await(() -> a.findViewById(R.id.tv_father) != null);
        assertEquals("张三", ((TextView) a.findViewById(R.id.tv_user_name)).getText().toString());
        assertEquals("高血压", ((TextView) a.findViewById(R.id.tv_father)).getText().toString());
        ListView diseases = a.findViewById(R.id.lv_disease);
        assertEquals(1, diseases.getAdapter().getCount());

        // Robolectric only records the started activity, so the next intent is taken from the
        // shadow and the details screen is built from it by hand.
        a.findViewById(R.id.tv_details).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(HealthDetailsActivity.class.getName(), next.getComponent().getClassName());
        HealthDetailsActivity d = Robolectric.buildActivity(HealthDetailsActivity.class, next).setup().get();
        assertEquals("详细信息", ((TextView) d.findViewById(R.id.text_title)).getText().toString());
        assertEquals(13, ((ListView) d.findViewById(R.id.lv_details)).getAdapter().getCount());
    }

    @Test
    public void livingTabShowsTheEnvironment() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), HealthRecordActivity.class);
        HealthRecordActivity a = Robolectric.buildActivity(HealthRecordActivity.class, i).setup().get();
        StandIn.await(() -> a.findViewById(R.id.tv_father) != null);
        // The tab click may post its work, so the main looper is idled before the rows are
        // counted.
        a.findViewById(R.id.lin_living).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(5, ((ListView) a.findViewById(R.id.lv_living)).getAdapter().getCount());
    }

    /** A user with no record on the stand-in sees its message instead of the record. */
    @Test
    public void userWithoutARecordSeesTheMessage() {
        // Set before the screen is built, so this ID number is in place when the screen loads the
        // record.
        IpApplication.getInstance().setIdNumber("320100199101010000");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), HealthRecordActivity.class);
        HealthRecordActivity a = Robolectric.buildActivity(HealthRecordActivity.class, i).setup().get();
        final TextView tip = a.findViewById(R.id.tv_no_data);
        // Waits on the message text itself, then checks that the no-data panel shows and the
        // record's scroll view is gone.
        StandIn.await(() -> "暂无您的健康档案".equals(tip.getText().toString()));
        assertEquals("暂无您的健康档案", tip.getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.lin_no_data).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.scrollView).getVisibility());
    }
}
