package com.dravelin.ivs.easy.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.dravelin.ivs.easy.api.OfflineLiveConfig;
import com.dravelin.ivs.easy.api.OfflineLiveResult;
import com.dravelin.ivs.easy.api.OfflineResultCallback;
import com.dravelin.ivs.easy.api.hispLiveManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The action liveness screen, started offline through hispLiveManager as a caller would.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LiveDetectActivityTest {

    @Test
    public void offlineLivenessShowsItsPromptAndReportsTheOutcome() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        final List<OfflineLiveResult> results = new ArrayList<>();
        OfflineLiveConfig config = new OfflineLiveConfig();
        config.actionList = new ArrayList<>(Arrays.asList("BlinkEye"));
        config.actionTimeout = 10;
        config.waitTimeout = 20;
        config.signKey = "sign-key";
        hispLiveManager.getInstance().startLiveOffline(host, config, new OfflineResultCallback() {
            @Override
            public void onResult(OfflineLiveResult result) {
                results.add(result);
            }
        });
        Intent started = shadowOf(host).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(LiveDetectActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<LiveDetectActivity> controller = Robolectric.buildActivity(LiveDetectActivity.class, started).setup();
        LiveDetectActivity activity = controller.get();
        TextView remind = activity.findViewById(app.getResources().getIdentifier("face_remind_text", "id", app.getPackageName()));
        assertFalse(remind.getText().toString().isEmpty());

        controller.pause();
        assertTrue(activity.isFinishing());
        // Where RootDetector finds su (as on a root build machine) the SDK refuses to start and
        // that is reported; otherwise leaving the screen reports the break.
        assertFalse(results.isEmpty());
        assertFalse(results.get(0).success);
        assertTrue(Arrays.asList("Break", "SDK初始化失败").contains(results.get(0).message));
    }
}
