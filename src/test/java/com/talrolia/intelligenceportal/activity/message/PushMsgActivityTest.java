/*
 * Checks how a pushed message reaches the user. PushMsgActivity builds a dialog from its msg_
 * extras, both when it is created and on newIntent, and finishes when btn_left is clicked.
 * PushMsgManager.receiveMsg parses a JSON string and posts a notification whose tap intent opens
 * PushMsgActivity. The notification settings are written through SettingSharedPreferUtil before
 * receiveMsg, so that the notification's defaults can then be checked. Robolectric's shadows
 * supply the latest dialog, the posted notifications and the intent saved in a PendingIntent.
 */
package com.talrolia.intelligenceportal.activity.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.talrolia.intelligenceportal_jiangning.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PushMsgActivityTest {

    @Test
    public void newPushShowsTheMessageDialog() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PushMsgActivity.class)
                .putExtra("msg_type", "1").putExtra("module_id", "")
                .putExtra("msg_content", "您的社保缴费已到账").putExtra("msg_title", "社保通知")
                .putExtra("msg_createtime", "2026-12-17 10:00");
        // setup() runs the creation steps, and newIntent then delivers the same intent again, the
        // way a push reaches a screen that is already open.
        ActivityController<PushMsgActivity> controller = Robolectric.buildActivity(PushMsgActivity.class, intent).setup();
        controller.newIntent(intent);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertEquals("社保通知", ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
        assertEquals("您的社保缴费已到账", ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
        // Clicking btn_left in the dialog finishes the activity.
        dialog.findViewById(R.id.btn_left).performClick();
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void aPushWithoutATypeOnlyClosesOnConfirm() {
        // No msg_type or module_id extras are given, yet the dialog still appears and confirming
        // it only finishes the screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PushMsgActivity.class)
                .putExtra("msg_title", "社保通知").putExtra("msg_content", "您的社保缴费已到账");
        PushMsgActivity activity = Robolectric.buildActivity(PushMsgActivity.class, intent).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_left).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aSecondPushToTheOpenScreenShowsTheNewMessage() {
        Intent first = new Intent(RuntimeEnvironment.getApplication(), PushMsgActivity.class)
                .putExtra("msg_type", "1").putExtra("msg_title", "社保通知").putExtra("msg_content", "您的社保缴费已到账");
        Intent second = new Intent(RuntimeEnvironment.getApplication(), PushMsgActivity.class)
                .putExtra("msg_type", "1").putExtra("msg_title", "停水通知").putExtra("msg_content", "明日停水");
        // The second intent reaches the screen while it is open, so the latest dialog must show
        // the second message, not the first.
        Robolectric.buildActivity(PushMsgActivity.class, first).setup().newIntent(second);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("停水通知", ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
        assertEquals("明日停水", ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
    }

    @Test
    public void aPushIsNotifiedWithoutVibrationOrSoundWhenBothAreSwitchedOff() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // Both settings are stored as the string "0", which switches vibration and ring off before
        // the message arrives.
        com.talrolia.intelligenceportal.utils.SettingSharedPreferUtil.setParam(app, "isvibrate", "0");
        com.talrolia.intelligenceportal.utils.SettingSharedPreferUtil.setParam(app, "is_ring", "0");
        com.talrolia.intelligenceportal.utils.xmpp.PushMsgManager.getInstance().receiveMsg(app,
                "{\"messageType\":\"1\",\"title\":\"社保通知\",\"content\":\"您的社保缴费已到账\"}");
        android.app.NotificationManager nm = (android.app.NotificationManager) app.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        android.app.Notification shown = org.robolectric.Shadows.shadowOf(nm).getAllNotifications().get(0);
        // Masks the defaults with both flags; zero means the notification asked for neither
        // vibration nor sound.
        assertEquals(0, shown.defaults & (android.app.Notification.DEFAULT_VIBRATE | android.app.Notification.DEFAULT_SOUND));
    }

    @Test
    public void aPushedMessageIsNotifiedAndItsTapOpensTheMessage() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        com.talrolia.intelligenceportal.utils.xmpp.PushMsgManager.getInstance().receiveMsg(app,
                "{\"messageType\":\"1\",\"title\":\"社保通知\",\"content\":\"您的社保缴费已到账\",\"moduleId\":\"\",\"createTime\":\"2026-12-17 10:00\"}");
        android.app.NotificationManager nm = (android.app.NotificationManager) app.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        // Exactly one notification is posted for the one message.
        java.util.List<android.app.Notification> shown = org.robolectric.Shadows.shadowOf(nm).getAllNotifications();
        assertEquals(1, shown.size());
        // Reads the intent saved inside the notification's PendingIntent, which is what a tap
        // would start.
        Intent tap = org.robolectric.Shadows.shadowOf(shown.get(0).contentIntent).getSavedIntent();
        assertEquals(PushMsgActivity.class.getName(), tap.getComponent().getClassName());
        // The tap intent goes through setup and newIntent like a direct push, so the dialog must
        // show the title and content from the JSON.
        ActivityController<PushMsgActivity> controller = Robolectric.buildActivity(PushMsgActivity.class, tap).setup();
        controller.newIntent(tap);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("社保通知", ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
        assertEquals("您的社保缴费已到账", ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
    }

    /**
     * receiveMsg lets the JSONException from parsing reach the caller, so the test expects it.
     */
    @Test(expected = org.json.JSONException.class)
    public void aMessageThatIsNoJsonIsRefused() throws Exception {
        com.talrolia.intelligenceportal.utils.xmpp.PushMsgManager.getInstance().receiveMsg(RuntimeEnvironment.getApplication(), "not json");
    }
}
