/*
 * Robolectric tests that start the settings activities with explicit intents and check their
 * screens, taps and requests. StandIn.start() runs before every test; answers that come later are
 * awaited with StandIn.await, and what a screen sent is read back with
 * PortalServer.start().records(name) as a list of JsonObject. tap() opens ClickGuard before each
 * click, and some tests first start NewMainActivity or set IpApplication.serverVersionCode so the
 * screen under test finds the state the home screen would have left.
 */
package com.talrolia.intelligenceportal.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.activity.pronunciation.MyWebViewActivity;
import com.talrolia.intelligenceportal.activity.updateapp.UpdDialogActivity;
import com.talrolia.intelligenceportal.model.setting.MsgEntity;
import com.talrolia.intelligenceportal.utils.ClickGuard;
import com.talrolia.intelligenceportal.utils.StandIn;
import com.talrolia.intelligenceportal_jiangning.R;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.PortalServer;

/**
 * The settings screens, each started by the intent its caller builds; server replies are handed
 * to onPostHandle as HttpManger delivers them.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingScreensTest {

    @Before
    public void standIn() {
        StandIn.start();
    }

    /**
     * setup() takes the activity through create, start and resume and makes it visible, so its
     * views can be read as soon as this returns.
     */
    private static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * An explicit intent for cls, built on the application context.
     */
    private static Intent intent(Class<?> cls) {
        return new Intent(RuntimeEnvironment.getApplication(), cls);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps closer than OnClickUtil's interval are dropped, so each tap comes after a pause. */
    private static void tap(Activity a, int id) {
        ClickGuard.open();
        a.findViewById(id).performClick();
    }

    @Test
    public void aboutShowsVersionAndOpensTheAgreement() {
        SettingAboutActivity a = start(SettingAboutActivity.class, intent(SettingAboutActivity.class));
        assertEquals("关于", text(a, R.id.text_title));
        // Only the V prefix of the version text is fixed; the number follows the build.
        assertTrue(text(a, R.id.about_version).startsWith("V "));
        tap(a, R.id.protocol_view);
        // The agreement opens in MyWebViewActivity, and its heading travels in the title extra.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(MyWebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("使用协议", next.getStringExtra("title"));
    }

    /**
     * 版本更新 asks the stand-in for the current version: a newer one than the installed app opens
     * the update prompt, the installed one itself is up to date.
     */
    @Test
    public void aboutUpdateOffersOnlyANewerVersion() {
        // This is set before start because the screen fills version_detail while starting; 99 is
        // above the installed version code, which gives 版本需要更新.
        IpApplication.serverVersionCode = 99; // as the home screen's version check left it
        SettingAboutActivity a = start(SettingAboutActivity.class, intent(SettingAboutActivity.class));
        assertEquals("版本需要更新", text(a, R.id.version_detail));
        tap(a, R.id.update_manage);
        // peekNextStartedActivity leaves the intent queued, so the wait doesn't consume the prompt
        // read on the next line.
        StandIn.await(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent prompt = shadowOf(a).getNextStartedActivity();
        assertEquals(UpdDialogActivity.class.getName(), prompt.getComponent().getClassName());
        // The prompt's versionName and url come from the version answer.
        assertEquals("9.9", prompt.getStringExtra("versionName"));
        assertEquals("http://city.example:8080/app/jiangning.apk", prompt.getStringExtra("url"));

        // Raising the installed package's versionCode to 99 makes it equal to the offered version,
        // and 99 is not newer than 99, so the next tap ends in the up-to-date toast, not a prompt.
        shadowOf(a.getPackageManager()).getInternalMutablePackageInfo(a.getPackageName()).versionCode = 99;
        tap(a, R.id.update_manage);
        StandIn.await(() -> "你当前是最新版本，无需更新".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("你当前是最新版本，无需更新", ShadowToast.getTextOfLatestToast());
    }

    /** Empty feedback is not sent; typed feedback of a signed-in user goes to the stand-in. */
    @Test
    public void feedbackIsSentAndTheScreenCloses() throws Exception {
        SettingFeedbackActivity a = start(SettingFeedbackActivity.class, intent(SettingFeedbackActivity.class));
        assertEquals("意见反馈", text(a, R.id.text_title));
        // The contact row starts hidden.
        assertEquals(View.GONE, a.findViewById(R.id.linearcontact).getVisibility());
        tap(a, R.id.btn_feedback);
        assertFalse(a.isFinishing());
        ((EditText) a.findViewById(R.id.edit_feedback)).setText("建议增加夜间公交线路");
        tap(a, R.id.btn_feedback);
        // The screen doesn't finish at once after a send, so the test awaits isFinishing.
        StandIn.await(a::isFinishing);
        assertTrue(a.isFinishing());
        // Exactly one feedback send was recorded, and its text is in the contend field.
        List<JsonObject> sent = PortalServer.start().records("feedback");
        assertEquals(1, sent.size());
        assertEquals("建议增加夜间公交线路", sent.get(0).get("contend").getAsString());
    }

    @Test
    public void recommendFriendChecksItsInput() throws Exception {
        SettingRecomFriendActivity a = start(SettingRecomFriendActivity.class, intent(SettingRecomFriendActivity.class));
        assertEquals("推荐好友", text(a, R.id.text_title));
        ((EditText) a.findViewById(R.id.edit_phone)).setText("123");
        ((EditText) a.findViewById(R.id.edit_sfz)).setText("320100199001011234");
        tap(a, R.id.btn_commit);
        assertEquals(false, a.isFinishing());
        ((EditText) a.findViewById(R.id.edit_phone)).setText("13900000000");
        ((EditText) a.findViewById(R.id.edit_sfz)).setText("32010019900101123x");
        tap(a, R.id.btn_commit);
        StandIn.await(a::isFinishing);
        assertTrue(a.isFinishing());
        List<JsonObject> sent = PortalServer.start().records("tuijian");
        assertEquals("13900000000", sent.get(0).get("phone").getAsString());
    }

    @Test
    public void messageDetailShowsTheMessage() {
        MsgEntity msg = new MsgEntity();
        // msgCon is itself JSON, and the screen shows only its content field, while insertTime is
        // shown as given.
        msg.setMsgCon("{\"content\":\"您的账单已出\"}");
        msg.setInsertTime("2024-05-01 10:00");
        // The entity travels to the screen as the msgEntity extra.
        MsgDetailActivity a = start(MsgDetailActivity.class, intent(MsgDetailActivity.class).putExtra("msgEntity", msg));
        assertEquals("消息通知", text(a, R.id.text_title));
        assertEquals("您的账单已出", text(a, R.id.text_content));
        assertEquals("2024-05-01 10:00", text(a, R.id.text_time));
    }

    @Test
    public void qrCodeShowsTheShareCodeAndRecommendButtonForTheRole() {
        // the share address comes with the start-up config that the home screen fetches
        start(com.talrolia.intelligenceportal_demo.NewMainActivity.class, intent(com.talrolia.intelligenceportal_demo.NewMainActivity.class));
        // The home screen's start-up fetch fills IpApplication.configMap, and the QR screen is
        // started only once qrcodeurl is present.
        StandIn.await(() -> com.talrolia.intelligenceportal.IpApplication.configMap.containsKey("qrcodeurl"));
        QRCodeActivity a = start(QRCodeActivity.class, intent(QRCodeActivity.class));
        android.graphics.drawable.Drawable code = ((ImageView) a.findViewById(R.id.setting_qccode_imageView)).getDrawable();
        // The code image is a BitmapDrawable 400 px wide.
        assertEquals(400, ((android.graphics.drawable.BitmapDrawable) code).getBitmap().getWidth());
        final View recommend = a.findViewById(R.id.btn_commfriend);
        // The recommend button isn't visible at once, so its visibility is awaited.
        StandIn.await(() -> recommend.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, recommend.getVisibility());
    }

    @Test
    public void recommendHistoryListsTheFriends() {
        RecomHistoryActivity a = start(RecomHistoryActivity.class, intent(RecomHistoryActivity.class));
        assertEquals("推荐历史", text(a, R.id.text_title));
        final ListView lv = a.findViewById(R.id.listhistory);
        StandIn.await(() -> lv.getAdapter().getCount() > 0);
        // text_num shows 1, matching the single data row left once the footer views are taken off
        // the adapter's count.
        assertEquals("1", text(a, R.id.text_num));
        assertEquals(1, lv.getAdapter().getCount() - lv.getFooterViewsCount());
    }

    @Test
    public void messagesOpenTheirDetail() {
        MsgListActity a = start(MsgListActity.class, intent(MsgListActity.class));
        assertEquals("消息通知", text(a, R.id.text_title));
        final ListView lv = a.findViewById(R.id.list_msg);
        StandIn.await(() -> lv.getAdapter().getCount() > 0);
        assertEquals(1, lv.getAdapter().getCount() - lv.getFooterViewsCount());
        // Clicking position 0 opens MsgDetailActivity.
        lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(MsgDetailActivity.class.getName(), next.getComponent().getClassName());
    }

    /** Empty or unequal entries send nothing; a matching new password goes to the stand-in. */
    @Test
    public void passwordChangeChecksTheEntries() throws Exception {
        SettingModPswActivity a = start(SettingModPswActivity.class, intent(SettingModPswActivity.class));
        assertEquals("修改密码", text(a, R.id.text_title));
        tap(a, R.id.confirm_mod_psw);
        // With every field empty, the first check reports the missing current password.
        assertEquals("请输入当前密码", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.current_psw)).setText("abc12345");
        ((EditText) a.findViewById(R.id.new_psw)).setText("xyz12345");
        ((EditText) a.findViewById(R.id.confirm_new_psw)).setText("xyz12346");
        tap(a, R.id.confirm_mod_psw);
        // The entries xyz12345 and xyz12346 differ only in the last character and still give the
        // mismatch toast, whose text ends with a space; the screen stays.
        assertEquals("新密码两次输入内容不一致 ", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        ((EditText) a.findViewById(R.id.confirm_new_psw)).setText("xyz12345");
        // With both new entries equal, the change is sent, the screen finishes, and one
        // pwd_changes record carries newPwd.
        tap(a, R.id.confirm_mod_psw);
        StandIn.await(a::isFinishing);
        assertTrue(a.isFinishing());
        List<JsonObject> sent = PortalServer.start().records("pwd_changes");
        assertEquals(1, sent.size());
        assertEquals("xyz12345", sent.get(0).get("newPwd").getAsString());
    }
}
