/*
 * Robolectric tests drive the personal centre, the real-name details screen and the scan-record
 * list, then check both what each screen shows and what PortalServer recorded. Each test builds
 * the activity through start, acts on its views or on the dialog fragment it opens, and runs
 * pending main-looper work before reading a dialog. Where a screen updates later, the test waits
 * with StandIn.await on a condition. The app side is set first, through the "data" preferences or
 * IpApplication's user id, because that decides whose data a screen fetches.
 */
package com.talrolia.intelligenceportal.activity.personalcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.components.ConfirmLoginDialog;
import com.talrolia.intelligenceportal.utils.SettingSharedPreferUtil;
import com.talrolia.intelligenceportal.utils.StandIn;
import com.talrolia.intelligenceportal.utils.gird.GridInputActivity;
import com.talrolia.intelligenceportal_jiangning.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import standin.PortalServer;

/**
 * The personal centre, the real-name details and the scan records.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalCenterScreensTest {

    /**
     * Runs before every test, so each one begins after StandIn.start.
     */
    @Before
    public void standIn() {
        StandIn.start();
    }

    private static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setup carries the activity through create, start and resume, so its views are laid out
        // when the test reads them.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static Intent intent(Class<?> cls) {
        // An explicit intent against the application context, which is enough for starting the
        // activity under Robolectric.
        return new Intent(RuntimeEnvironment.getApplication(), cls);
    }

    private static String text(Activity a, int id) {
        // The view with that id must be a TextView, or the cast throws.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * The gesture switch asks for the login password again: an empty entry sends nothing; the
     * typed one is checked on the stand-in, the switch is then turned on there and, with no
     * gesture kept yet, the gesture screen opens.
     */
    @Test
    public void gestureSwitchAsksForThePasswordFirst() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The dialog reads this saved name, which is why it shows "登录名:13800000000" below.
        app.getSharedPreferences("data", Context.MODE_PRIVATE).edit().putString("username", "13800000000").commit();
        PersonalCenterActivity a = start(PersonalCenterActivity.class, intent(PersonalCenterActivity.class));
        assertEquals("个人中心", text(a, R.id.text_title));
        assertEquals(View.GONE, a.findViewById(R.id.grid_password_changer).getVisibility());

        a.findViewById(R.id.isgrid_check_image).performClick();
        // Lets the dialog fragment's show transaction run, so the fragment manager can return it.
        ShadowLooper.idleMainLooper();
        ConfirmLoginDialog dialog = (ConfirmLoginDialog) a.getSupportFragmentManager().findFragmentByTag("");
        assertEquals("登录名:13800000000", ((TextView) dialog.getDialog().findViewById(R.id.text_username)).getText().toString());
        dialog.getDialog().findViewById(R.id.left_btn).performClick();
        ShadowLooper.idleMainLooper();
        // With nothing typed, VerifyType stays empty and PortalServer holds no login record.
        assertEquals("", SettingSharedPreferUtil.getParam(app, "String", "VerifyType"));
        assertTrue(PortalServer.start().records("logins").isEmpty());

        a.findViewById(R.id.isgrid_check_image).performClick();
        ShadowLooper.idleMainLooper();
        dialog = (ConfirmLoginDialog) a.getSupportFragmentManager().findFragmentByTag("");
        ((EditText) dialog.getDialog().findViewById(R.id.edit_psw)).setText("abc123");
        dialog.getDialog().findViewById(R.id.left_btn).performClick();
        // The password check finishes later, so the test waits until VerifyType becomes "1" before
        // reading the screen.
        StandIn.await(() -> "1".equals(SettingSharedPreferUtil.getParam(app, "String", "VerifyType")));
        assertEquals(View.VISIBLE, a.findViewById(R.id.grid_password_changer).getVisibility());
        // No gesture is saved in this fresh app, so turning the switch on is expected to start
        // GridInputActivity next.
        assertEquals(GridInputActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // records may throw before anything has arrived; the catch treats that as not ready yet
        // rather than failing the wait.
        StandIn.await(() -> {
            try {
                return !PortalServer.start().records("gesture_switch").isEmpty();
            } catch (Exception e) {
                return false;
            }
        });
        // Pins the switchFlag value and login name sent, as PortalServer stored them in its first
        // records.
        assertEquals("0", PortalServer.start().records("gesture_switch").get(0).get("switchFlag").getAsString());
        assertEquals("13800000000", PortalServer.start().records("logins").get(0).get("loginName").getAsString());
    }

    @Test
    public void realNameDetailsAreShownAndTheCompanyEdited() throws Exception {
        // The user id picks whose real-name details the screen fetches; this one has a name, phone
        // and company.
        IpApplication.getInstance().setUserId("u-13800000000");
        ShiMingActivity a = start(ShiMingActivity.class, intent(ShiMingActivity.class));
        assertEquals("实名信息", text(a, R.id.text_title));
        // The details arrive after setup, so the wait comes before the assertions.
        StandIn.await(() -> "张三".equals(text(a, R.id.textName)));
        assertEquals("张三", text(a, R.id.textName));
        assertEquals("13800000000", text(a, R.id.textTel));
        a.findViewById(R.id.relateCompany).performClick();
        ShadowLooper.idleMainLooper();
        PersonCenterDialog dialog = (PersonCenterDialog) a.getSupportFragmentManager().findFragmentByTag("");
        // The expected title keeps its trailing space.
        assertEquals("公司名称 ", dialog.getDialogTitle());
        assertEquals("江宁示例科技有限公司", dialog.getEditContent());
        ((EditText) dialog.getDialog().findViewById(R.id.editContent)).setText("江宁新材料有限公司");
        dialog.getDialog().findViewById(R.id.left_btn).performClick();
        // The company text changes only after the edit is saved, so the test waits for the new
        // value.
        StandIn.await(() -> "江宁新材料有限公司".equals(text(a, R.id.textCompany)));
        assertEquals("江宁新材料有限公司", text(a, R.id.textCompany));
        // The first real_info record carries the edited company, showing that the change reached
        // PortalServer.
        assertEquals("江宁新材料有限公司", PortalServer.start().records("real_info").get(0).get("company").getAsString());
    }

    /** The real-name details are the signed-in user's; none for a user whom the data has none of. */
    @Test
    public void realNameDetailsAreTheSignedInUsers() {
        IpApplication.getInstance().setUserId("u-13900000000");
        ShiMingActivity a = start(ShiMingActivity.class, intent(ShiMingActivity.class));
        StandIn.await(() -> "李四".equals(text(a, R.id.textName)));
        assertEquals("13900000000", text(a, R.id.textTel));
        assertEquals("江宁示例商贸有限公司", text(a, R.id.textCompany));
        // A user with no real-name data, so the screen started next is expected to show a toast
        // instead of details.
        IpApplication.getInstance().setUserId("u-13600000000");
        start(ShiMingActivity.class, intent(ShiMingActivity.class));
        StandIn.await(() -> "未查询到实名信息".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("未查询到实名信息", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void scanRecordsAreListed() {
        // The qrId extra chooses whose scan records are fetched.
        ScanRecordActivity a = start(ScanRecordActivity.class, intent(ScanRecordActivity.class).putExtra("qrId", "Q1"));
        assertEquals("扫码记录", text(a, R.id.text_title));
        final ListView lv = a.findViewById(R.id.listViewRecord);
        // Footer views count as adapter items, so records are counted only beyond them; for "Q1"
        // one record is expected.
        StandIn.await(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > lv.getFooterViewsCount());
        assertEquals(1, lv.getAdapter().getCount() - lv.getFooterViewsCount());
    }
}
