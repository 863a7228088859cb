/*
 * Starts the video-call screen from the notification_extras JSON a call notification carries, with
 * the caller's title and text, meeting type and id and a millisecond timestamp, and checks each
 * stage of the call. The timestamp decides whether the call is still live: the first three tests
 * use the current time, the last one a call begun 150 s earlier. With permissions not granted, the
 * screen asks with request code 22 and explains a denial in a dialog; with both granted it rings,
 * answers into its control panel, mutes and ends. The answered panels must also survive the
 * activity going to the background and back.
 */
package com.calrato.videocall.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;

import com.calrato.videocall.ui.VideoChatViewActivity;
import com.talrolia.intelligenceportal.utils.KeywordUtil;
import com.talrolia.intelligenceportal.utils.filemanager.FileUtils;
import com.talrolia.intelligenceportal.view.filechoose.FileChooseViewActivity;
import com.talrolia.intelligenceportal.view.filechoose.helper.FileSelector;
import com.talrolia.intelligenceportal.view.filechoose.widget.FileSelectorLayout;
import com.talrolia.intelligenceportal_jiangning.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileWriter;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoChatViewActivityTest {
    @Test
    public void videoCallShowsCallerAndAsksForPermissions() {
        // The timestamp is the current time, so the call counts as new.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoChatViewActivity.class)
                .putExtra("notification_extras", "{\"title_name\":\"王主任\",\"title_content\":\"邀请您视频通话\","
                        + "\"meetingType\":\"video\",\"meetingId\":\"m1\",\"timestamp\":" + System.currentTimeMillis() + "}");
        VideoChatViewActivity activity = Robolectric.buildActivity(VideoChatViewActivity.class, intent).setup().get();
        assertEquals("王主任", ((TextView) activity.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("邀请您视频通话", ((TextView) activity.findViewById(R.id.tv_sub_name)).getText().toString());

        // Nothing has been granted, so the screen requests permissions during setup, with code 22.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertNotNull(request);
        assertEquals(22, request.requestCode);

        // Robolectric does not answer permission requests itself, so the denial is delivered by
        // calling the callback directly with both permissions refused.
        activity.onRequestPermissionsResult(22,
                new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO},
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        TextView message = dialog.findViewById(android.R.id.message);
        assertEquals("请至<示例应用>打开相机、音频录制权限", message.getText().toString());
    }

    @Test
    public void aGrantedCallRingsIsAnsweredAndEnded() {
        // Both permissions are granted before setup, unlike the first test, so the screen goes
        // straight to ringing.
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoChatViewActivity.class)
                .putExtra("notification_extras", "{\"title_name\":\"王主任\",\"title_content\":\"邀请您视频通话\","
                        + "\"meetingType\":\"video\",\"meetingId\":\"m1\",\"timestamp\":" + System.currentTimeMillis() + "}");
        VideoChatViewActivity activity = Robolectric.buildActivity(VideoChatViewActivity.class, intent).setup().get();
        // Ringing: the answer panel shows.
        assertEquals(android.view.View.VISIBLE, activity.findViewById(R.id.ll_call_answer).getVisibility());
        assertEquals(android.view.View.VISIBLE, activity.findViewById(R.id.control_panel1).getVisibility());
        // Answering swaps control_panel1 for control_panel.
        activity.findViewById(R.id.btn_call).performClick();
        assertEquals(android.view.View.VISIBLE, activity.findViewById(R.id.control_panel).getVisibility());
        assertEquals(android.view.View.GONE, activity.findViewById(R.id.control_panel1).getVisibility());
        android.widget.FrameLayout local = activity.findViewById(R.id.local_video_view_container);
        // The answered call puts one view into the local video container.
        assertEquals(1, local.getChildCount());
        activity.findViewById(R.id.btn_mute).performClick();
        // getCreatedFromResId gives the resource the button's current drawable came from, so the
        // mute click must have set btn_mute.
        assertEquals(R.drawable.btn_mute, shadowOf(((android.widget.ImageView) activity.findViewById(R.id.btn_mute)).getDrawable()).getCreatedFromResId());
        activity.findViewById(R.id.btn_end1).performClick();
        // Ending removes the local view and finishes the screen.
        assertEquals(0, local.getChildCount());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anAnsweredCallKeepsItsControlsAfterTheUserComesBack() {
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoChatViewActivity.class)
                .putExtra("notification_extras", "{\"title_name\":\"王主任\",\"title_content\":\"邀请您视频通话\","
                        + "\"meetingType\":\"video\",\"meetingId\":\"m1\",\"timestamp\":" + System.currentTimeMillis() + "}");
        // The controller is kept so the lifecycle can be driven again after setup.
        org.robolectric.android.controller.ActivityController<VideoChatViewActivity> controller =
                Robolectric.buildActivity(VideoChatViewActivity.class, intent).setup();
        VideoChatViewActivity activity = controller.get();
        activity.findViewById(R.id.btn_call).performClick();
        // The user switches to another app and comes back to the live call.
        controller.pause().stop().restart().resume();
        // After resume the answered panels must still show, not the ringing ones.
        assertEquals(android.view.View.VISIBLE, activity.findViewById(R.id.control_panel).getVisibility());
        assertEquals(android.view.View.GONE, activity.findViewById(R.id.control_panel1).getVisibility());
    }

    @Test
    public void aCallOlderThanTwoMinutesClosesTheScreen() {
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoChatViewActivity.class)
                .putExtra("notification_extras", "{\"title_name\":\"王主任\",\"title_content\":\"邀请您视频通话\","
                        + "\"meetingType\":\"video\",\"meetingId\":\"m1\",\"timestamp\":" + (System.currentTimeMillis() - 150000) + "}");
        VideoChatViewActivity activity = Robolectric.buildActivity(VideoChatViewActivity.class, intent).setup().get();
        // The timeout toast is already shown once setup returns, before any looper time passes.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.connect_time_out), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // Moves the main looper 3 s forward so the screen's delayed close runs and the activity is
        // finishing.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(activity.isFinishing());
    }
}
