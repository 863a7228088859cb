package com.talrolia.intelligenceportal.activity.personalcenter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.talrolia.intelligenceportal.utils.StandIn;
import com.talrolia.intelligenceportal_jiangning.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The personal centre, the real-name details and the scan records.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalCenterScreensTest {

    @Before
    public void standIn() {
        StandIn.start();
    }

    private static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static Intent intent(Class<?> cls) {
        return new Intent(RuntimeEnvironment.getApplication(), cls);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void personalCentreShowsItsTitle() {
        assertEquals("个人中心", text(start(PersonalCenterActivity.class, intent(PersonalCenterActivity.class)), R.id.text_title));
    }

    @Test
    public void realNameDetailsAreShown() {
        ShiMingActivity a = start(ShiMingActivity.class, intent(ShiMingActivity.class));
        assertEquals("实名信息", text(a, R.id.text_title));
        StandIn.await(() -> "张三".equals(text(a, R.id.textName)));
        assertEquals("张三", text(a, R.id.textName));
        assertEquals("13800000000", text(a, R.id.textTel));
        a.findViewById(R.id.relateCompany).performClick();
        ShadowLooper.idleMainLooper();
        PersonCenterDialog dialog = (PersonCenterDialog) a.getSupportFragmentManager().findFragmentByTag("");
        assertEquals("公司名称 ", dialog.getDialogTitle());
        assertEquals("江宁示例科技有限公司", dialog.getEditContent());
    }

    @Test
    public void scanRecordsAreListed() {
        ScanRecordActivity a = start(ScanRecordActivity.class, intent(ScanRecordActivity.class).putExtra("qrId", "Q1"));
        assertEquals("扫码记录", text(a, R.id.text_title));
        final ListView lv = a.findViewById(R.id.listViewRecord);
        StandIn.await(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > lv.getFooterViewsCount());
        assertEquals(1, lv.getAdapter().getCount() - lv.getFooterViewsCount());
    }
}
