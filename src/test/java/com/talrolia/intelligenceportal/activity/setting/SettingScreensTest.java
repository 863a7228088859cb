package com.talrolia.intelligenceportal.activity.setting;

import static org.junit.Assert.assertEquals;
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

import com.talrolia.intelligenceportal.activity.pronunciation.MyWebViewActivity;
import com.talrolia.intelligenceportal.model.setting.MsgEntity;
import com.talrolia.intelligenceportal.utils.ClickGuard;
import com.talrolia.intelligenceportal.utils.StandIn;
import com.talrolia.intelligenceportal_jiangning.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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

    private static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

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
        assertTrue(text(a, R.id.about_version).startsWith("V "));
        tap(a, R.id.protocol_view);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(MyWebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("使用协议", next.getStringExtra("title"));
    }

    @Test
    public void feedbackIsSentAndTheScreenCloses() {
        SettingFeedbackActivity a = start(SettingFeedbackActivity.class, intent(SettingFeedbackActivity.class));
        assertEquals("意见反馈", text(a, R.id.text_title));
        a.onPostHandle(292, null, true, 0, "");
        assertTrue(a.isFinishing());
    }

    @Test
    public void recommendFriendChecksItsInput() {
        SettingRecomFriendActivity a = start(SettingRecomFriendActivity.class, intent(SettingRecomFriendActivity.class));
        assertEquals("推荐好友", text(a, R.id.text_title));
        ((EditText) a.findViewById(R.id.edit_phone)).setText("123");
        ((EditText) a.findViewById(R.id.edit_sfz)).setText("320100199001011234");
        tap(a, R.id.btn_commit);
        assertEquals(false, a.isFinishing());
        a.onPostHandle(2619, null, true, 0, "");
        assertTrue(a.isFinishing());
    }

    @Test
    public void messageDetailShowsTheMessage() {
        MsgEntity msg = new MsgEntity();
        msg.setMsgCon("{\"content\":\"您的账单已出\"}");
        msg.setInsertTime("2024-05-01 10:00");
        MsgDetailActivity a = start(MsgDetailActivity.class, intent(MsgDetailActivity.class).putExtra("msgEntity", msg));
        assertEquals("消息通知", text(a, R.id.text_title));
        assertEquals("您的账单已出", text(a, R.id.text_content));
        assertEquals("2024-05-01 10:00", text(a, R.id.text_time));
    }

    @Test
    public void qrCodeShowsRecommendButtonForTheRole() {
        QRCodeActivity a = start(QRCodeActivity.class, intent(QRCodeActivity.class));
        assertNotNull((ImageView) a.findViewById(R.id.setting_qccode_imageView));
        final View recommend = a.findViewById(R.id.btn_commfriend);
        StandIn.await(() -> recommend.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, recommend.getVisibility());
    }

    @Test
    public void recommendHistoryListsTheFriends() {
        RecomHistoryActivity a = start(RecomHistoryActivity.class, intent(RecomHistoryActivity.class));
        assertEquals("推荐历史", text(a, R.id.text_title));
        final ListView lv = a.findViewById(R.id.listhistory);
        StandIn.await(() -> lv.getAdapter().getCount() > 0);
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
        lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(MsgDetailActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void passwordChangeChecksTheEntries() {
        SettingModPswActivity a = start(SettingModPswActivity.class, intent(SettingModPswActivity.class));
        assertEquals("修改密码", text(a, R.id.text_title));
        tap(a, R.id.confirm_mod_psw);
        assertEquals(false, a.isFinishing());
    }
}
