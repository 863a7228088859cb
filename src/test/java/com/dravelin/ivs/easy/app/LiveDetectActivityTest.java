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
import com.dravelin.ivs.easy.api.ResultCallback;
import com.google.gson.JsonObject;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.CopyOnWriteArrayList;

import standin.PortalServer;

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

    @Test
    public void onlineLivenessFetchesItsPageAndUploadsTheOutcome() throws Exception {
        PortalServer server = PortalServer.start();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> results = new CopyOnWriteArrayList<>();
        ResultCallback callback = (isSuccess, error) -> results.add(isSuccess + ":" + error);

        // A url that is not http(s) is refused before any request.
        hispLiveManager.getInstance().startLive(host, "ftp://city.example/hisp/live/page", callback);
        assertEquals("false:服务连接失败，请稍后再试", results.get(0));
        results.clear();

        // Registration hands over the url that the portal gave it; the page carries the settings.
        hispLiveManager.getInstance().startLive(host, "https://city.example:8443/hisp/live/page", callback);
        for (int i = 0; i < 100 && shadowOf(host).peekNextStartedActivity() == null; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(LiveDetectActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("https://city.example:8443/hisp/live/upload", started.getStringExtra("pushURL"));
        JSONObject params = new JSONObject(started.getStringExtra("requestBody"));
        assertEquals("hisp-token-standin", params.getString("token"));

        // RootDetector finds su on these (root) build machines, so the SDK refuses to start
        // (reason 2); with no frame taken there is no photo for OSS, so the upload fails and the
        // failure goes to the log service with the page's token.
        int logsBefore = server.records("p7_livelog").size();
        Robolectric.buildActivity(LiveDetectActivity.class, started).setup();
        for (int i = 0; i < 100 && results.isEmpty(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("false:上传失败，请稍后重试", results.get(0));
        for (int i = 0; i < 100 && server.records("p7_livelog").size() == logsBefore; i++) {
            Thread.sleep(100);
        }
        JsonObject log = server.records("p7_livelog").get(logsBefore);
        assertEquals("hisp-token-standin", log.get("requestId").getAsString());
        assertEquals("SystemError", log.get("status").getAsString());
        assertEquals("客户端异常，OSS无可用数据上传", log.getAsJsonObject("responseInfo").get("error").getAsString());
        assertTrue(server.records("p7_livepush").isEmpty());
    }
}
