/*
 * Drives the liveness screen LiveDetectActivity under Robolectric the way a caller would, through
 * hispLiveManager, either offline with an OfflineLiveConfig or online with a page URL that
 * PortalServer answers. Most flow tests grant the camera permission, register a front camera with
 * ShadowCamera, build a plain host Activity and let the manager start the screen. The test then
 * takes the intent the host recorded and builds LiveDetectActivity from it. The detect helper
 * feeds camera frames and advances the shadow clock on a side thread, recording each new prompt
 * until the callback hands back a result. THIDLiveDetectLibrary.placeFace is given a face box, and
 * in one test action ordinals, before the frames arrive. Other tests check CameraPreview rotation
 * and mirroring, AudioPlayer queueing and the bounds of getRandomActions.
 */
package com.dravelin.ivs.easy.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.hardware.Camera;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.dravelin.ivs.easy.api.OfflineLiveConfig;
import com.dravelin.ivs.easy.api.OfflineLiveResult;
import com.dravelin.ivs.easy.api.OfflineResultCallback;
import com.dravelin.ivs.easy.api.hispLiveManager;
import com.dravelin.ivs.easy.api.ResultCallback;
import com.dravelin.live.vl.sdk.THIDFaceRect;
import com.dravelin.live.vl.sdk.THIDLiveDetectLibrary;
import com.google.gson.JsonObject;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.CopyOnWriteArrayList;

import standin.PortalServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowCamera;

import app.audio.AudioPlayer;
import sign.FaceAction;
import sign.LivenessException;
import snake.CameraPreview;
import snake.PreviewConfig;

import java.time.Duration;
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
    public void offlineLivenessShowsItsPromptAndReportsTheOutcome() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Without the camera permission the screen could not open its camera, so it is granted
        // before anything starts.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // The fake camera must be registered before the screen is built, because the screen opens
        // it during setup.
        frontCamera();
        // The host's shadow records each startActivity intent instead of launching it, which is
        // how the test gets the screen's intent later.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        final List<OfflineLiveResult> results = new ArrayList<>();
        OfflineLiveConfig config = new OfflineLiveConfig();
        config.actionList = new ArrayList<>(Arrays.asList("BlinkEye"));
        config.actionTimeout = 10;
        config.waitTimeout = 20;
        config.signKey = "sign-key";
        // The callback only appends, so results.get(0) below is the first outcome the screen
        // reported.
        hispLiveManager.getInstance().startLiveOffline(host, config, new OfflineResultCallback() {
            @Override
            public void onResult(OfflineLiveResult result) {
                results.add(result);
            }
        });
        // getNextStartedActivity also removes the intent from the shadow's queue.
        Intent started = shadowOf(host).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(LiveDetectActivity.class.getName(), started.getComponent().getClassName());

        // setup() runs create, start and resume, so the screen has opened its camera and shown its
        // first prompt when this returns.
        ActivityController<LiveDetectActivity> controller = Robolectric.buildActivity(LiveDetectActivity.class, started).setup();
        LiveDetectActivity activity = controller.get();
        // The view id is looked up by name at run time with getIdentifier, so the test needs no
        // compiled reference to the app's R class.
        TextView remind = activity.findViewById(app.getResources().getIdentifier("face_remind_text", "id", app.getPackageName()));
        // A prompt is already on screen right after resume, before any frame has been fed.
        assertFalse(remind.getText().toString().isEmpty());

        // Pausing the screen finishes it and reports a failed result whose message is "Break".
        controller.pause();
        assertTrue(activity.isFinishing());
        // leaving the screen reports the break
        assertFalse(results.get(0).success);
        assertEquals("Break", results.get(0).message);
        // and ends the voice prompts' thread
        Thread prompts = ReflectionHelpers.getField(ReflectionHelpers.getField(activity, "audioPlayer"), "workerThread");
        prompts.join(5000);
        assertFalse(prompts.isAlive());
    }

    /** Offline, the face is found but does not blink: the asked action times out. */
    @Test
    public void anActionThatIsNotDoneTimesOut() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        frontCamera();
        // Only a face box is placed here and no action ordinals, so the face is found but the
        // blink is never reported.
        THIDLiveDetectLibrary.placeFace(face());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // A CopyOnWriteArrayList is used because detect reads the list in its loop while the
        // callback may add to it from another thread.
        final List<OfflineLiveResult> results = new CopyOnWriteArrayList<>();
        OfflineLiveConfig config = new OfflineLiveConfig();
        config.actionList = new ArrayList<>(Arrays.asList("BlinkEye"));
        // actionTimeout is 3, which is why at least 3000 ms must pass (checked below) before the
        // timeout result arrives.
        config.actionTimeout = 3;
        config.waitTimeout = 20;
        hispLiveManager.getInstance().startLiveOffline(host, config, results::add);
        LiveDetectActivity activity = Robolectric.buildActivity(LiveDetectActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();

        long start = System.currentTimeMillis();
        // Only two prompts appear, the face-placement one and then the blink request, because the
        // action never completes and no later prompt is shown.
        assertEquals(Arrays.asList("请将脸部置于圆框内", "请眨眨眼"), detect(activity, results));
        assertTrue(System.currentTimeMillis() - start >= 3000);
        assertFalse(results.get(0).success);
        // A timed-out action is reported as a failure with this message, and the screen then
        // finishes.
        assertEquals("检测超时失败", results.get(0).message);
        assertTrue(activity.isFinishing());
    }

    /** Online, the face does each asked action: the result goes to the back end and back to the caller. */
    @Test
    public void eachAskedActionIsShownPassedAndTheResultUploaded() throws Exception {
        // PortalServer serves the liveness page and keeps a record of each upload by store name,
        // read below through records(...).
        PortalServer server = PortalServer.start();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        frontCamera();
        // the page asks to blink and shake the head; looking straight ahead (Still) comes last
        THIDLiveDetectLibrary.placeFace(face(), FaceAction.Blink.ordinal(), FaceAction.Shake.ordinal(), FaceAction.Still.ordinal());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> results = new CopyOnWriteArrayList<>();
        // startLive fetches the page asynchronously, so startedBy has to poll until the screen's
        // intent appears.
        hispLiveManager.getInstance().startLive(host, "https://city.example:8443/hisp/live/page",
                (isSuccess, error) -> results.add(isSuccess + ":" + error));
        LiveDetectActivity activity = Robolectric.buildActivity(LiveDetectActivity.class, startedBy(host)).setup().get();

        // These counts are taken before detect runs, so the checks below look only at the entries
        // this run adds.
        int photos = server.records("p7_liveoss").size();
        int pushes = server.records("p7_livepush").size();
        // All four prompts appear in order: face placement, blink, shake and hold still. This
        // matches the ordinals handed to placeFace above.
        assertEquals(Arrays.asList("请将脸部置于圆框内", "请眨眨眼", "请缓慢摇头", "活体检测中，请保持不动"),
                detect(activity, results));
        // The callback is recorded as "isSuccess:error". On success the message carries the token
        // that came with the page.
        assertEquals("true:活体检测通过 hisp-token-standin", results.get(0));
        // Index pushes is the first push added after the count taken before detection.
        JsonObject push = server.records("p7_livepush").get(pushes);
        assertEquals("hisp-token-standin", push.get("token").getAsString());
        assertEquals("Ok", push.get("result").getAsString());
        // A passed detection uploads exactly one photo.
        assertEquals(photos + 1, server.records("p7_liveoss").size());
    }

    /**
     * The face box spans x 120 to 360 and y 160 to 460, so it sits inside the 480x640 preview.
     */
    private static THIDFaceRect face() {
        THIDFaceRect box = new THIDFaceRect();
        box.x = 120;
        box.y = 160;
        box.width = 240;
        box.height = 300;
        return box;
    }

    /** The phone's front camera, which offers the screen's 480x640 preview. */
    private static void frontCamera() {
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        // An orientation of 270 with front facing is what the tests treat as the mirrored front
        // camera.
        front.orientation = 270;
        ShadowCamera.addCameraInfo(0, front);
        // The camera is opened once only to add 480x640 to its shadow parameters. It is then
        // released so the screen can open it, and the size added here is the one the screen later
        // finds offered.
        Camera camera = Camera.open(0);
        shadowOf(camera.getParameters()).addSupportedPreviewSize(480, 640);
        camera.release();
    }

    /**
     * Shows the screen's camera frames until a result is handed back; returns the prompts shown, in
     * order. The phone's clock runs on meanwhile, also while the screen waits for a voice prompt to
     * end (Robolectric's clock moves only when told).
     */
    private static List<String> detect(LiveDetectActivity activity, List<?> results) throws Exception {
        // The chain goes from the screen's liveCamera field, to its camera field (the preview
        // object), to that object's android Camera, whose shadow can push preview frames.
        Object preview = ReflectionHelpers.getField(ReflectionHelpers.getField(activity, "liveCamera"), "camera");
        Camera camera = ReflectionHelpers.getField(preview, "camera");
        TextView remind = activity.findViewById(activity.getResources().getIdentifier("face_remind_text", "id", activity.getPackageName()));
        // The prompt that is already showing is stored first, because the watcher only sees
        // changes made after it is attached.
        List<String> prompts = new ArrayList<>(Arrays.asList(remind.getText().toString()));
        remind.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence text, int start, int before, int count) {
            }

            public void afterTextChanged(Editable text) {
                String prompt = text.toString();
                // Empty text and repeats are skipped, so the list holds each prompt once, in the
                // order it first appeared.
                if (!prompt.isEmpty() && !prompts.contains(prompt)) {
                    prompts.add(prompt);
                }
            }
        });
        // The buffer is width*height*3/2 bytes, the 12-bits-per-pixel preview size: 480*640*3/2 =
        // 460800.
        byte[] frame = new byte[480 * 640 * 3 / 2];
        // Each 10 ms of real sleep advances the shadow clock by 10 ms. This keeps the screen's
        // timeouts and its waits for voice prompts moving roughly in step with real time.
        Thread clock = new Thread(() -> {
            try {
                while (true) {
                    Thread.sleep(10);
                    ShadowSystemClock.advanceBy(Duration.ofMillis(10));
                }
            } catch (InterruptedException stopped) {
            }
        });
        clock.start();
        try {
            // The loop runs at most 400 rounds of about 50 ms each, roughly 20 s in all, and stops
            // as soon as a result is recorded.
            for (int i = 0; i < 400 && results.isEmpty(); i++) {
                shadowOf(camera).invokePreviewCallback(frame);
                Thread.sleep(50);
                // Idling the main looper runs what the screen posted: prompt changes, timeouts and
                // the result callback.
                ShadowLooper.idleMainLooper();
            }
        } finally {
            // The interrupt ends the clock thread's loop through InterruptedException. join
            // ensures the clock has stopped advancing before the prompts are returned.
            clock.interrupt();
            clock.join();
        }
        return prompts;
    }

    /** Waits for the page's settings to arrive; returns the screen that the host then starts. */
    private static Intent startedBy(Activity host) throws InterruptedException {
        // This waits at most 100 rounds of 100 ms, about 10 s. peek leaves the intent in the
        // queue, and getNext below takes it out.
        for (int i = 0; i < 100 && shadowOf(host).peekNextStartedActivity() == null; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        return shadowOf(host).getNextStartedActivity();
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
        // The refusal is reported synchronously, so results holds it without any waiting.
        assertEquals("false:服务连接失败，请稍后再试", results.get(0));
        results.clear();

        // Registration hands over the url that the portal gave it; the page carries the settings.
        hispLiveManager.getInstance().startLive(host, "https://city.example:8443/hisp/live/page", callback);
        Intent started = startedBy(host);
        assertEquals(LiveDetectActivity.class.getName(), started.getComponent().getClassName());
        // The upload URL comes from the page, on the same host as the page URL.
        assertEquals("https://city.example:8443/hisp/live/upload", started.getStringExtra("pushURL"));
        // requestBody is a JSON string, and its token is the one used later in the log record.
        JSONObject params = new JSONObject(started.getStringExtra("requestBody"));
        assertEquals("hisp-token-standin", params.getString("token"));

        // This phone has no camera, so opening it fails (reason 3); with no frame taken there is
        // no photo for OSS, so the upload fails and the failure goes to the log service with the
        // page's token.
        int logsBefore = server.records("p7_livelog").size();
        int pushesBefore = server.records("p7_livepush").size();
        // frontCamera is not called in this test, so no camera is registered and opening one
        // fails.
        Robolectric.buildActivity(LiveDetectActivity.class, started).setup();
        for (int i = 0; i < 100 && results.isEmpty(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("false:上传失败，请稍后重试", results.get(0));
        // The log upload can land after the callback, so the server's log store is polled on its
        // own.
        for (int i = 0; i < 100 && server.records("p7_livelog").size() == logsBefore; i++) {
            Thread.sleep(100);
        }
        JsonObject log = server.records("p7_livelog").get(logsBefore);
        assertEquals("hisp-token-standin", log.get("requestId").getAsString());
        assertEquals("SystemError", log.get("status").getAsString());
        assertEquals("客户端异常，OSS无可用数据上传", log.getAsJsonObject("responseInfo").get("error").getAsString());
        // A failed upload adds no record to the push store.
        assertEquals(pushesBefore, server.records("p7_livepush").size());
    }

    /** A page without the capture settings fails the start, and the next start still goes ahead. */
    @Test
    public void aPageWithoutSettingsFailsAndTheNextStartStillRuns() throws Exception {
        // The server only needs to be running. The test reads none of its records.
        PortalServer.start();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> results = new CopyOnWriteArrayList<>();
        ResultCallback callback = (isSuccess, error) -> results.add(isSuccess + ":" + error);
        // The "/log" URL answers without the capture settings, so the start fails without opening
        // the screen.
        hispLiveManager.getInstance().startLive(host, "https://city.example:8443/hisp/live/log", callback);
        for (int i = 0; i < 100 && results.isEmpty(); i++) {
            Thread.sleep(100);
        }
        // Exactly one result arrives for the failed start.
        assertEquals(Arrays.asList("false:服务连接失败，请稍后再试"), results);

        // The second start still launches the screen, so the earlier failure left the manager able
        // to start again.
        hispLiveManager.getInstance().startLive(host, "https://city.example:8443/hisp/live/page", callback);
        assertEquals(LiveDetectActivity.class.getName(), startedBy(host).getComponent().getClassName());
    }

    @Test
    public void theCameraPreviewHandsOnUprightFramesOfItsSize() throws Exception {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        front.orientation = 270; // the framework reports a front sensor's 270 as 90
        // The back camera gets id 0 and the front camera id 1, so choosing the front camera must
        // pick id 1, as checked below.
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamera.addCameraInfo(1, front);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();

        // A size that the camera does not offer is refused.
        PreviewConfig odd = new PreviewConfig();
        // cameraFacing is a string, and "1" selects the front-facing camera.
        odd.cameraFacing = "1";
        odd.width = 4;
        odd.height = 2;
        try {
            // A 4x2 preview is not among the sizes the camera offers, so startCamera throws before
            // any frame flows.
            new CameraPreview(host, odd).startCamera();
            fail();
        } catch (LivenessException e) {
            assertEquals("camera error: invalid preview size", e.getMessage());
        }

        // The front camera's frames (sensor reported turned 90, phone upright) come out turned 270 and
        // mirrored: 640x480 becomes 480 wide and 640 high, the sensor's last pixel first.
        PreviewConfig config = new PreviewConfig();
        config.cameraFacing = "1";
        config.width = 640;
        config.height = 480;
        CameraPreview preview = new CameraPreview(host, config);
        // mirrored and rotation are set by the constructor, before startCamera opens anything.
        assertTrue(preview.mirrored);
        assertEquals(270, preview.rotation);
        final List<int[]> sizes = new ArrayList<>();
        final List<byte[]> frames = new ArrayList<>();
        preview.setFrameCallback((data, format, width, height) -> {
            sizes.add(new int[]{width, height});
            // Each frame is cloned so the stored copy is unaffected if the preview reuses its
            // buffer.
            frames.add(data.clone());
        });
        preview.startCamera();
        Camera camera = ReflectionHelpers.getField(preview, "camera");
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        assertTrue(shadowOf(camera).isPreviewing());
        byte[] frame = new byte[640 * 480 * 3 / 2];
        // Each byte holds its index mod 251. Since 251 does not divide 640, neighbouring rows and
        // columns hold different values, so a misplaced pixel shows up.
        for (int i = 0; i < frame.length; i++) frame[i] = (byte) (i % 251);
        shadowOf(camera).invokePreviewCallback(frame);
        assertArrayEquals(new int[]{480, 640}, sizes.get(0));
        byte[] upright = frames.get(0);
        // The sensor's last luma pixel is index 479*640+639 = 307199, and 307199 % 251 = 226, so
        // the upright frame must start with 226.
        assertEquals((byte) ((479 * 640 + 639) % 251), upright[0]);
        // 478*640+639 = 306559 and 306559 % 251 = 88. One step right in the output is one row up
        // in the sensor's last column.
        assertEquals((byte) ((478 * 640 + 639) % 251), upright[1]);   // along the sensor's last column
        // 479*640+638 = 307198 gives 225. Row 1 of the 480-wide output begins one column left on
        // the sensor's last row.
        assertEquals((byte) ((479 * 640 + 638) % 251), upright[480]); // down its last row

        // Once released, no frame reaches the detector.
        preview.releaseCamera();
        // The shadow confirms that releaseCamera released the android Camera.
        assertTrue(shadowOf(camera).isReleased());
    }

    /** A phone whose only camera, number 0, faces the user: its frames are mirrored. */
    @Test
    public void aFrontCameraNumberedZeroIsMirrored() {
        // Only camera 0 exists, and it faces front, so mirroring depends on facing and not on the
        // id being 1.
        frontCamera();
        PreviewConfig config = new PreviewConfig();
        config.cameraFacing = "1";
        config.width = 480;
        config.height = 640;
        assertTrue(new CameraPreview(Robolectric.buildActivity(Activity.class).setup().get(), config).mirrored);
    }

    /** Two prompts asked for at once: the second waits for the first to finish, then plays. */
    @Test
    public void aSecondPromptWaitsForTheFirstAndThenPlays() throws Exception {
        AudioPlayer player = new AudioPlayer(RuntimeEnvironment.getApplication());
        // Holding the player's monitor while calling play twice makes sure both requests are
        // queued before the worker can take up the first.
        Thread asker = new Thread(() -> {
            // Both are asked for before the prompt thread has taken up the first.
            synchronized (player) {
                player.play(1);
                player.play(2);
            }
        });
        asker.start();
        // Each round advances the shadow clock by 100 ms and waits up to 50 ms real, for at most
        // 100 rounds. The asker ends only once the second play returns after the first prompt
        // finishes.
        for (int i = 0; i < 100 && asker.isAlive(); i++) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(100));
            asker.join(50);
        }
        assertFalse(asker.isAlive());
    }

    @Test
    public void randomActionsAreDistinctAndAtMostSix() {
        // These are the six action names the random pick may draw from.
        List<String> all = Arrays.asList("NodHead", "ShakeHead", "BlinkEye", "OpenMouth", "LookLeft", "LookRight");
        List<String> three = hispLiveManager.getInstance().getRandomActions(3);
        assertEquals(3, three.size());
        assertEquals(3, new java.util.HashSet<>(three).size());
        assertTrue(all.containsAll(three));
        // Asking for 8 yields all 6 distinct names, so the count is capped at the six available.
        assertEquals(6, new java.util.HashSet<>(hispLiveManager.getInstance().getRandomActions(8)).size());
        // A request for zero actions returns an empty list.
        assertTrue(hispLiveManager.getInstance().getRandomActions(0).isEmpty());
    }
}
