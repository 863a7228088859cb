/*
 * Robolectric tests for SettingMainActivity and the screens it leads to: about, the feedback page
 * module, sign-out, feedback list and detail, login history and phone change. StandIn.start() runs
 * before each test; answers that come later are awaited with StandIn.await, and requests the
 * screens sent are read back through PortalServer.start().records(name). Each click is preceded by
 * ClickGuard.open(), and the feedback module test first starts NewMainActivity so the menu is
 * loaded.
 */
package com.talrolia.intelligenceportal.activity.setting.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.activity.login.LoginActivity;
import com.talrolia.intelligenceportal.activity.pronunciation.MoudleWebActivity;
import com.talrolia.intelligenceportal.activity.setting.SettingAboutActivity;
import com.talrolia.intelligenceportal.utils.ClickGuard;
import com.talrolia.intelligenceportal.utils.StandIn;
import com.talrolia.intelligenceportal_demo.NewMainActivity;
import com.talrolia.intelligenceportal_jiangning.R;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.PortalServer;

/**
 * The settings home and the screens it opens (feedback list and detail, login history, phone
 * change), started as their callers start them.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingNewsScreensTest {

    /**
     * This is called again before each test, not once per class.
     */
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
    public void settingsOpensAbout() {
        SettingMainActivity a = start(SettingMainActivity.class, intent(SettingMainActivity.class));
        assertEquals("设置", text(a, R.id.text_title));
        // ClickGuard.open() comes before the click so it isn't dropped as too close to an earlier
        // one.
        ClickGuard.open();
        a.findViewById(R.id.about_manage).performClick();
        assertEquals(SettingAboutActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    /** 意见反馈 opens the menu's feedback module (jn_yjfkx) once the program's start has the menu. */
    @Test
    public void settingsOpensTheFeedbackPage() {
        Robolectric.buildActivity(NewMainActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        // The feedback row looks up module jn_yjfkx, so the test waits until the home screen's
        // fetch has added it.
        StandIn.await(() -> IpApplication.getInstance().getModule("jn_yjfkx") != null);
        SettingMainActivity a = start(SettingMainActivity.class, intent(SettingMainActivity.class));
        ClickGuard.open();
        a.findViewById(R.id.feedback_manage).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(MoudleWebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("意见反馈", next.getStringExtra("title"));
        // The title and address in the extras come from that module.
        assertEquals("http://city.example:8080/yjfk/index.html", next.getStringExtra("url"));
    }

    /**
     * Signing out asks first; on confirming, the device's push id is dropped on the stand-in, the
     * sign-out is kept and the login screen opens.
     */
    @Test
    public void settingsSignsOut() throws Exception {
        SettingMainActivity a = start(SettingMainActivity.class, intent(SettingMainActivity.class));
        ClickGuard.open();
        a.findViewById(R.id.exit_apk).performClick();
        // Nothing happens until the sign-out is confirmed in the latest dialog.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("是否确认退出登录？", ((TextView) confirm.findViewById(R.id.tv_msg)).getText().toString());
        confirm.findViewById(R.id.tv_confirm).performClick();
        // Once confirmed, the screen finishes, LoginActivity starts and loginout in the data
        // preferences becomes 1; the 0 given to getInt is only the default for an absent key.
        assertTrue(a.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, a.getSharedPreferences("data", Context.MODE_PRIVATE).getInt("loginout", 0));
        // Any exception from the lookup counts as not yet, so the wait keeps polling until a
        // push_unregistered record exists.
        StandIn.await(() -> {
            try {
                return !PortalServer.start().records("push_unregistered").isEmpty();
            } catch (Exception e) {
                return false;
            }
        });
        // Exactly one unregistration was recorded.
        assertEquals(1, PortalServer.start().records("push_unregistered").size());
    }

    @Test
    public void feedbackListOpensTheReply() {
        SettingFeedbackListActivity a = start(SettingFeedbackListActivity.class, intent(SettingFeedbackListActivity.class));
        final ListView lv = a.findViewById(R.id.list_feedback);
        // A null adapter and one holding only footer views both count as not loaded.
        StandIn.await(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > lv.getFooterViewsCount());
        lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(SettingFeedbackDetailActivity.class.getName(), next.getComponent().getClassName());
        // The reply text travels to the detail as the content extra.
        assertEquals("已转交交通部门研究。", next.getStringExtra("content"));

        // The detail is started with the same intent the list sent, so it shows what the list
        // passed.
        SettingFeedbackDetailActivity d = start(SettingFeedbackDetailActivity.class, next);
        assertEquals("反馈详情", text(d, R.id.text_title));
        assertEquals("建议增加夜间公交线路", text(d, R.id.feedback_title));
        assertEquals("已转交交通部门研究。", text(d, R.id.feedback_detail));
    }

    @Test
    public void loginHistoryListsTheLogins() {
        SettingLoginHistoryActivity a = start(SettingLoginHistoryActivity.class, intent(SettingLoginHistoryActivity.class));
        assertEquals("登录历史", text(a, R.id.text_title));
        final ListView lv = a.findViewById(R.id.history_list);
        StandIn.await(() -> lv.getAdapter().getCount() > lv.getFooterViewsCount());
        // The list holds two login rows plus one footer view.
        assertEquals(2, lv.getAdapter().getCount() - lv.getFooterViewsCount());
        assertEquals(1, lv.getFooterViewsCount());
    }

    /**
     * Changing the phone number: the code is asked for the typed number; a number already
     * registered is refused by the stand-in and the screen stays; a new one is changed and the
     * user signs in again.
     */
    @Test
    public void modPhoneChangesTheNumber() throws Exception {
        SettingModPhoneActivity a = start(SettingModPhoneActivity.class, intent(SettingModPhoneActivity.class));
        assertEquals("修改手机号", text(a, R.id.text_title));
        EditText mobile = a.findViewById(R.id.editmoblie);
        mobile.setText("13800000000");
        ClickGuard.open();
        a.findViewById(R.id.tv_getvercode).performClick();
        // The code request counts as done once the button turns disabled, and the recorded
        // mobile_sms request carries the typed number.
        StandIn.await(() -> !a.findViewById(R.id.tv_getvercode).isEnabled());
        assertEquals("13800000000", PortalServer.start().records("mobile_sms").get(0).get("phone").getAsString());

        ((EditText) a.findViewById(R.id.editcode)).setText("123456");
        ClickGuard.open();
        a.findViewById(R.id.btn_save).performClick();
        // Saving with an already registered number brings a toast starting with 该手机号已被注册, and no
        // screen starts.
        StandIn.await(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("该手机号已被注册"));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("该手机号已被注册"));
        assertNull(shadowOf(a).getNextStartedActivity());

        // Only the number changes before the second save, and no new code is requested.
        mobile.setText("13900000000");
        ClickGuard.open();
        a.findViewById(R.id.btn_save).performClick();
        StandIn.await(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent login = shadowOf(a).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The login screen opens with gridtype 1, and the change is recorded once with the new
        // number.
        assertEquals("1", login.getStringExtra("gridtype"));
        List<JsonObject> changes = PortalServer.start().records("mobile_changes");
        assertEquals(1, changes.size());
        assertEquals("13900000000", changes.get(0).get("phone").getAsString());
    }
}
