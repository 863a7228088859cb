/*
 * Exercises DormeNixLivebodyActivity, a face liveness screen started with username and password
 * extras, under Robolectric. Tests grant permissions, register a front camera with ShadowCamera
 * and drive the camera path by hand. They call surfaceCreated and surfaceChanged through a holder
 * wrapper, advance the countdown on the main looper, then feed onPreviewFrame an NV21-sized
 * buffer. The local PortalServer's p7_livebody endpoint judges each frame and records each
 * request, and the tests count those records. The activity finishes with detectResultCode and guid
 * extras. Because the answer comes asynchronously, tests alternate real sleeps with main-looper
 * idling until the expected state appears.
 */
package com.dormenix.livebodylibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import standin.PortalServer;


/**
 * The face liveness screen that registration opens with the account's name and password.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DormeNixLivebodyActivityTest {

    @Test
    public void countsDownThenWaitsForAFace() {
        Application app = RuntimeEnvironment.getApplication();
        // CALL_PHONE and the storage permissions are granted along with CAMERA so that no
        // permission prompt interrupts the flow under test.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.CALL_PHONE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent intent = new Intent(app, DormeNixLivebodyActivity.class)
                .putExtra("username", "张三").putExtra("password", "secret");
        // setup runs the full create-to-resume sequence, so the title and countdown views are
        // already bound.
        DormeNixLivebodyActivity activity = Robolectric.buildActivity(DormeNixLivebodyActivity.class, intent).setup().get();
        TextView title = activity.findViewById(R.id.tv_title);
        assertEquals("人脸识别", title.getText().toString());
        TextView countdown = activity.findViewById(R.id.tv_counttime);
        // Idling 1.5 seconds of virtual time lets the countdown post at least its first update, so
        // its label is no longer empty while detection has not yet closed the screen.
        ShadowLooper.idleMainLooper(1500, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertFalse(countdown.getText().toString().isEmpty());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void withoutAccountItCloses() {
        Application app = RuntimeEnvironment.getApplication();
        // No username or password extras are passed, and setup alone is enough for the activity to
        // finish.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        Intent intent = new Intent(app, DormeNixLivebodyActivity.class);
        DormeNixLivebodyActivity activity = Robolectric.buildActivity(DormeNixLivebodyActivity.class, intent).setup().get();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aFrameFromTheCameraIsJudgedByTheServiceAndHandedBack() throws Exception {
        PortalServer server = PortalServer.start();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.CALL_PHONE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Registers camera id 1 as front facing, so the activity's camera lookup finds a front
        // camera to open.
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(1, front);
        Intent intent = new Intent(app, DormeNixLivebodyActivity.class)
                .putExtra("username", "张三").putExtra("password", "secret");
        DormeNixLivebodyActivity activity = Robolectric.buildActivity(DormeNixLivebodyActivity.class, intent).setup().get();

        // The surface comes up: the camera opens and its preview starts with a 4:3 size.
        SurfaceView surfaceView = activity.findViewById(R.id.dormenix_surface);
        // The wrapper forwards callback registration to the view's own holder but supplies its own
        // SurfaceTexture-backed Surface and a fixed 640x480 frame.
        SurfaceHolder holder = new SurfaceWithHolder(surfaceView.getHolder());
        // The surface callbacks are called directly, which opens the camera and starts its
        // preview; 640x480 is the 4:3 size the comment above refers to.
        activity.surfaceCreated(holder);
        activity.surfaceChanged(holder, ImageFormat.NV21, 640, 480);
        assertFalse(activity.isFinishing());

        // After the four-second countdown the camera hands on a frame; the service passes it.
        ShadowLooper.idleMainLooper(4500, TimeUnit.MILLISECONDS);
        // Counting the records first makes the later check exact even if earlier tests sent
        // requests to the same server.
        int before = server.records("p7_livebody").size();
        // An NV21 frame holds width*height luma bytes plus half as many chroma bytes: 640*480*3/2
        // = 460800.
        activity.onPreviewFrame(new byte[640 * 480 * 3 / 2], null);
        // Up to 200 rounds of 50 ms real sleep, about ten seconds, give the service call time to
        // finish, and each idle runs whatever it posted back to the main looper.
        for (int i = 0; i < 200 && !activity.isFinishing(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(activity.isFinishing());
        // detectResultCode 1 with RESULT_OK is the passing outcome.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(1, result.getIntExtra("detectResultCode", -1));
        // The returned guid carries the account name, which ties the result to the account that
        // was sent.
        assertEquals("guid-张三", result.getStringExtra("guid"));
        List<JsonObject> sent = server.records("p7_livebody");
        assertEquals(before + 1, sent.size());
        // The request body carries both account extras exactly as they were passed in the intent.
        assertEquals("张三", sent.get(before).get("username").getAsString());
        assertEquals("secret", sent.get(before).get("password").getAsString());
    }

    @Test
    public void threeFramesThatFailEndTheDetectionAsFailed() throws Exception {
        PortalServer server = PortalServer.start();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.CALL_PHONE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(1, front);
        // The stand-in's service rejects this account's face (stubs/portal-data-p7.json).
        Intent intent = new Intent(app, DormeNixLivebodyActivity.class)
                .putExtra("username", "李四").putExtra("password", "secret");
        DormeNixLivebodyActivity activity = Robolectric.buildActivity(DormeNixLivebodyActivity.class, intent).setup().get();
        SurfaceView surfaceView = activity.findViewById(R.id.dormenix_surface);
        SurfaceHolder holder = new SurfaceWithHolder(surfaceView.getHolder());
        activity.surfaceCreated(holder);
        activity.surfaceChanged(holder, ImageFormat.NV21, 640, 480);
        ShadowLooper.idleMainLooper(4500, TimeUnit.MILLISECONDS);

        // A failed frame is tried again; the third ends the detection.
        int before = server.records("p7_livebody").size();
        // Frames go one at a time: after each one the loop waits until the server has recorded
        // that frame's request, so each frame yields exactly one request.
        for (int frame = 1; frame <= 3; frame++) {
            assertFalse(activity.isFinishing());
            activity.onPreviewFrame(new byte[640 * 480 * 3 / 2], null);
            for (int i = 0; i < 200 && server.records("p7_livebody").size() < before + frame; i++) {
                Thread.sleep(50);
            }
            // The extra 200 ms and an idle let the failed answer reach the main looper and be
            // handled before the next frame is fed.
            Thread.sleep(200);
            ShadowLooper.idleMainLooper();
        }
        // After the third failure, up to five more seconds are allowed for the activity to finish.
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(activity.isFinishing());
        // Exactly three requests were made: the third failure ends detection, with no fourth
        // attempt.
        assertEquals(3, server.records("p7_livebody").size() - before);
        Intent result = shadowOf(activity).getResultIntent();
        // 0 marks failure; a guid is still returned for the account.
        assertEquals(0, result.getIntExtra("detectResultCode", -1));
        assertEquals("guid-李四", result.getStringExtra("guid"));
    }

    /** The surface system's holder, with a surface to draw on. */
    private static class SurfaceWithHolder implements SurfaceHolder {
        /**
         * Callback registration goes to the real holder, so listeners attached by the view stay
         * with it.
         */
        private final SurfaceHolder holder;
        /**
         * The SurfaceTexture uses texture name 0 and is only there to give the Surface something
         * to wrap.
         */
        private final Surface surface = new Surface(new SurfaceTexture(0));

        SurfaceWithHolder(SurfaceHolder holder) {
            this.holder = holder;
        }

        @Override public void addCallback(Callback callback) { holder.addCallback(callback); }
        @Override public void removeCallback(Callback callback) { holder.removeCallback(callback); }
        /**
         * Returning false reports the surface as already created rather than still being set up.
         */
        @Override public boolean isCreating() { return false; }
        @Override public void setType(int type) { }
        @Override public void setFixedSize(int width, int height) { }
        @Override public void setSizeFromLayout() { }
        @Override public void setFormat(int format) { }
        @Override public void setKeepScreenOn(boolean screenOn) { }
        /**
         * Both lockCanvas forms return null, so nothing can draw on this surface.
         */
        @Override public android.graphics.Canvas lockCanvas() { return null; }
        @Override public android.graphics.Canvas lockCanvas(Rect dirty) { return null; }
        @Override public void unlockCanvasAndPost(android.graphics.Canvas canvas) { }
        /**
         * Matches the 640x480 size that the tests pass to surfaceChanged.
         */
        @Override public Rect getSurfaceFrame() { return new Rect(0, 0, 640, 480); }
        @Override public Surface getSurface() { return surface; }
    }
}
