/*
 * Runs silent liveness over the camera preview and keeps the first cut image as the portrait.
 * onCreate clears the holder, checks the camera permission, colours the views, copies the model
 * from assets, calls SilentLivenessApi.init with the stored license and starts a worker thread
 * that feeds preview frames. The listener turns face state into tips and ends the screen through
 * finishWith. finishWith, back and onDestroy all set previewStopped, which makes the feeding loop
 * exit.
 */
package cn.zaltalor.sdk.wiiauth.senseid;

import android.Manifest;
import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zaltalor.sdk.wiiauth.R;
import cn.zaltalor.sdk.wiiauth.WiiAuthConfig;
import cn.zaltalor.sdk.wiiauth.constant.SenseTimeStorage;
import cn.zaltalor.sdk.wiiauth.util.Logger;
import cn.zaltalor.sdk.wiiauth.widget.CountDownView;

import com.sensetime.senseid.sdk.liveness.silent.LivenessActivity;
import com.sensetime.senseid.sdk.liveness.silent.OnLivenessListener;
import com.sensetime.senseid.sdk.liveness.silent.SilentLivenessApi;
import com.sensetime.senseid.sdk.liveness.silent.common.camera.CameraPreviewView;
import com.sensetime.senseid.sdk.liveness.silent.common.type.PixelFormat;
import com.sensetime.senseid.sdk.liveness.silent.common.type.ResultCode;
import com.sensetime.senseid.sdk.liveness.silent.common.type.Size;
import com.sensetime.senseid.sdk.liveness.silent.common.util.DeviceUtil;
import com.sensetime.senseid.sdk.liveness.silent.common.util.FileUtil;
import com.sensetime.senseid.sdk.liveness.silent.type.FaceDistance;
import com.sensetime.senseid.sdk.liveness.silent.type.FaceState;

import java.io.File;
import java.util.List;

/**
 * Portrait capture for the full (non-lite) flows, opened by BaseActivity.startLivenessCheck with
 * request code 60. On a pass the portrait is left in SenseIdKeyHolder and the result is RESULT_OK;
 * a failure, timeout or back gives RESULT_CANCELED.
 */
public class SilentLivenessActivity extends LivenessActivity {
    private CameraPreviewView cameraPreview;
    private CountDownView countDownView;
    private TextView tipsView;
    /**
     * Written on the UI thread and read by the worker thread; volatile makes the stop visible to
     * the loop without a lock. It starts true, so no frames are fed before startDetection.
     */
    private volatile boolean previewStopped = true;
    private Thread detectThread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wa_activity_liveness_lite);
        // Cleared first, so a portrait left by an earlier run cannot be mistaken for this run's
        // result.
        SenseIdKeyHolder.setKey(null);
        if (!checkPermission(Manifest.permission.CAMERA)) {
            // Returning here skips all view setup, so countDownView stays null; onDestroy checks
            // for that.
            finishWith(Activity.RESULT_CANCELED);
            return;
        }
        // The 640x480 preview size has to match the Size given to inputData, so that frames are
        // read at the size they were captured.
        initCameraView(R.id.camera_preview, true, new Size(640, 480), DeviceUtil.getScreenSize(this));
        cameraPreview = findViewById(R.id.camera_preview);
        tipsView = findViewById(R.id.tips);
        tipsView.setTextColor(WiiAuthConfig.getColorInt());
        ImageView backView = findViewById(R.id.iv_back);
        backView.setColorFilter(WiiAuthConfig.getColorInt());
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWith(Activity.RESULT_CANCELED);
            }
        });
        countDownView = findViewById(R.id.countdown);
        // The countdown and the detector both use WiiAuthConfig.getTimeout(), e.g. 30000 ms by
        // default, so the displayed time lines up with the detect timeout.
        countDownView.setFinishTime(WiiAuthConfig.getTimeout());
        countDownView.setTextColor(WiiAuthConfig.getColorInt());
        countDownView.start();

        // mkdirs creates any missing parent folders before the model is copied into the folder.
        File dir = new File(SenseTimeStorage.senseTimeDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        String modelPath = SenseTimeStorage.senseTimeDir + "Wa_SenseID_Silent_Liveness.model";
        FileUtil.copyAssetsToFile(this, "Wa_SenseID_Silent_Liveness.model", modelPath);
        // The license is read from the same folder that AuthUtils.saveLicense writes to. If it is
        // not there, init does not return OK and the screen ends with RESULT_CANCELED.
        ResultCode code = SilentLivenessApi.init(this, SenseTimeStorage.senseTimeDir + "Wa_SenseID_Liveness.lic",
                modelPath, listener);
        if (code != ResultCode.OK) {
            Logger.log("liveness init failed: " + code);
            finishWith(Activity.RESULT_CANCELED);
            return;
        }
        SilentLivenessApi.setDetectTimeout(WiiAuthConfig.getTimeout());
        startDetection();
    }

    private void startDetection() {
        // Set before the thread starts; otherwise the loop would see true and exit at once.
        previewStopped = false;
        detectThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!previewStopped) {
                    byte[] data = getPreviewData();
                    if (data == null) {
                        // No frame is ready yet, so the loop waits 10 ms instead of spinning on
                        // the CPU.
                        SystemClock.sleep(10);
                        continue;
                    }
                    // The preview view's current width and height are read for each frame, so the
                    // mapping follows the view's size on screen.
                    SilentLivenessApi.inputData(data, PixelFormat.NV21, new Size(640, 480),
                            DeviceUtil.getScreenSize(SilentLivenessActivity.this),
                            new Size(cameraPreview.getWidth(), cameraPreview.getHeight()),
                            true, getCameraOrientation());
                }
            }
        });
        detectThread.start();
    }

    private final OnLivenessListener listener = new OnLivenessListener() {
        @Override
        public void onStatusUpdate(FaceState faceState, FaceDistance faceDistance) {
            final String tips;
            // The face-state check wins over distance: a face that is turned away and also too far
            // gets the face-forward tip. UNKNOWN state falls through to the distance checks.
            if (faceState != FaceState.NORMAL && faceState != FaceState.UNKNOWN) {
                tips = "请正脸面对手机";
            } else if (faceDistance == FaceDistance.FAR) {
                tips = "请靠近一些";
            } else if (faceDistance == FaceDistance.CLOSE) {
                tips = "请远离一些";
            } else {
                tips = "活体检测中";
            }
            // The listener may run off the UI thread, so the TextView is updated through
            // runOnUiThread. With tips turned off, the text stays as it was.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (WiiAuthConfig.isShowTips()) tipsView.setText(tips);
                }
            });
        }

        @Override
        public void onError(ResultCode resultCode) {
            Logger.log("liveness error: " + resultCode);
            finishWith(Activity.RESULT_CANCELED);
        }

        @Override
        public void onDetectOver(ResultCode resultCode, byte[] data, List cutImgs, Rect bestRect) {
            // The checks run in order, so null, an empty list or a null first entry stop before
            // the cast. A zero-length first array also counts as no image.
            boolean hasImage = resultCode == ResultCode.OK && cutImgs != null && !cutImgs.isEmpty()
                    && cutImgs.get(0) != null && ((byte[]) cutImgs.get(0)).length > 0;
            if (hasImage) {
                // Only the first cut image is kept; the caller reads it from SenseIdKeyHolder
                // after RESULT_OK.
                SenseIdKeyHolder.setKey((byte[]) cutImgs.get(0));
                finishWith(Activity.RESULT_OK);
            } else {
                finishWith(Activity.RESULT_CANCELED);
            }
        }

        @Override
        public void onAligned() {
        }

        @Override
        public void onMotionSet(int idx, int type) {
        }
    };

    /**
     * Can be called from any thread. It stops the feeding loop at once, then sets the result on
     * the UI thread.
     */
    private void finishWith(final int resultCode) {
        previewStopped = true;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // If back and the end of detection both queue a finish, the first runnable sets
                // the result and the second returns here.
                if (isFinishing()) return;
                setResult(resultCode);
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        finishWith(Activity.RESULT_CANCELED);
    }

    @Override
    protected void onDestroy() {
        previewStopped = true;
        // Cancels the detector after the loop is told to stop. The countdown is cancelled only if
        // it was created, which it is not when the permission check failed.
        SilentLivenessApi.cancel();
        if (countDownView != null) {
            countDownView.cancel();
        }
        super.onDestroy();
    }
}
