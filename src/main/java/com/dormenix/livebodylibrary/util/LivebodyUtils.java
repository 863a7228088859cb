/*
 * Static helpers for the liveness camera screen: screen size and network state from system
 * services, the choice of preview size, the rotation to apply to the preview, and turning an NV21
 * frame into JPEG Base64. parseDetectResult fills a DetectResult from the service's reply JSON,
 * with defaults for missing keys.
 */
package com.dormenix.livebodylibrary.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;
import android.view.Surface;
import android.view.WindowManager;

import com.dormenix.livebodylibrary.model.DetectResult;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * Screen, camera and frame helpers of the liveness screen.
 */
public class LivebodyUtils {
    private static final int MAX_PREVIEW_WIDTH = 1280;

    public static Point getScreenSize(Context context) {
        Point point = new Point();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getSize(point);
        return point;
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and no active network both count as not connected.
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        return info != null && info.isConnected();
    }

    /**
     * The first size (the list comes sorted largest first) that is 4:3 and not wider than 1280,
     * else the first one.
     */
    public static Camera.Size getOptimalPreviewSize(List<Camera.Size> sizes) {
        for (Camera.Size size : sizes) {
            // For example, 1280x960 passes (1280 * 3 = 3840 = 960 * 4), while 1280x720 fails the
            // 4:3 test and 1920x1440 fails the width cap.
            if (size.width <= MAX_PREVIEW_WIDTH && size.width * 3 == size.height * 4) {
                return size;
            }
        }
        // When no size is 4:3 within the cap, the first entry is used; an empty list makes get(0)
        // throw IndexOutOfBoundsException.
        return sizes.get(0);
    }

    public static int getDisplayRotation(Activity activity) {
        switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                return 0;
        }
    }

    public static int getDisplayOrientation(int degrees, int cameraId) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // For the front camera the preview is mirrored, so the summed angle is inverted:
            // sensor 270 with display 0 gives 270, then (360 - 270) % 360 = 90.
            int result = (info.orientation + degrees) % 360;
            return (360 - result) % 360;
        }
        // For the back camera, sensor 90 with display 270 gives (90 - 270 + 360) % 360 = 180;
        // adding 360 keeps the value non-negative before the modulo.
        return (info.orientation - degrees + 360) % 360;
    }

    /**
     * Compresses an NV21 frame to JPEG, keeps it as files/test.jpg (the image handed back with the
     * result) and returns it in Base64.
     */
    public static String frameToBase64(Context context, byte[] nv21, int width, int height) throws IOException {
        YuvImage image = new YuvImage(nv21, ImageFormat.NV21, width, height, null);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        image.compressToJpeg(new Rect(0, 0, width, height), 80, out);
        byte[] jpeg = out.toByteArray();
        // Each call overwrites the file, so it holds only the latest frame; a write failure throws
        // IOException before any Base64 is returned.
        try (FileOutputStream file = new FileOutputStream(new File(context.getFilesDir(), "test.jpg"))) {
            file.write(jpeg);
        }
        return Base64.encodeToString(jpeg, Base64.NO_WRAP);
    }

    public static DetectResult parseDetectResult(String json) throws JSONException {
        JSONObject obj = new JSONObject(json);
        DetectResult result = new DetectResult();
        // Missing keys get defaults: resultCode becomes "-1", token becomes null, and guid and
        // message become empty strings. Text that is not valid JSON throws JSONException.
        result.setResultCode(obj.optString("resultCode", "-1"));
        result.setToken(obj.optString("token", null));
        result.setGuid(obj.optString("guid", ""));
        result.setMessage(obj.optString("message", ""));
        return result;
    }
}
