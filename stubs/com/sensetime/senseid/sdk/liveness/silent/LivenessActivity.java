// Stand-in for the SenseID silent liveness SDK (com.sensetime.senseid, not served by any registry):
// the base of a liveness screen. Its camera hands out blank NV21 frames of the preview size,
// about 15 a second, as no real camera stands behind it.
package com.sensetime.senseid.sdk.liveness.silent;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.SystemClock;

import com.sensetime.senseid.sdk.liveness.silent.common.type.Size;

public class LivenessActivity extends Activity {
    private static final long FRAME_INTERVAL = 66;
    private Size previewSize = new Size(640, 480);
    private boolean frontCamera = true;
    private long lastFrameTime;

    public boolean checkPermission(String... permissions) {
        for (String permission : permissions) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }

    protected void initCameraView(int previewViewId, boolean useFrontCamera, Size previewSize, Size screenSize) {
        this.frontCamera = useFrontCamera;
        this.previewSize = previewSize;
    }

    protected byte[] getPreviewData() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastFrameTime < FRAME_INTERVAL) return null;
        lastFrameTime = now;
        return new byte[previewSize.getWidth() * previewSize.getHeight() * 3 / 2];
    }

    protected int getCameraOrientation() {
        return frontCamera ? 270 : 90;
    }
}
