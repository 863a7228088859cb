/*
 * Runs a camera liveness check. After a four-second on-screen countdown, preview frames go one at
 * a time to a worker thread, which sends them to a remote detect call with the caller's username
 * and password, and the verdict is returned as an activity result. The camera follows the
 * SurfaceHolder callbacks: surfaceCreated opens it, surfaceChanged sizes and starts the preview,
 * and surfaceDestroyed releases it. The detecting flag keeps one frame in flight, readyToDetect
 * holds frames back until the countdown ends, and a twenty-second timer raises a timeout dialog.
 * Worker results reach the main thread through handler, and handleDetectionCode stops the preview,
 * cancels the timer and finishes.
 */
package com.dormenix.livebodylibrary;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.dormenix.livebodylibrary.dialog.TimeoutDialog;
import com.dormenix.livebodylibrary.model.DetectResult;
import com.dormenix.livebodylibrary.model.ErrorMessages;
import com.dormenix.livebodylibrary.util.DebugLog;
import com.dormenix.livebodylibrary.util.LivebodyUtils;
import com.dormenix.livebodylibrary.util.PreviewSizeComparator;
import com.dormenix.livebodylibrary.util.RemoteApi;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;

public class DormeNixLivebodyActivity extends Activity implements Camera.PreviewCallback, SurfaceHolder.Callback {

    /**
     * Index passed both to Camera.open and to the display-orientation calculation, so the opened
     * camera and the orientation refer to the same device.
     */
    private int cameraId = 1;

    private SurfaceView surfaceView;

    /**
     * Set when a frame is handed to a DetectTask and cleared when that task ends or the preview
     * restarts; while it is set, onPreviewFrame drops every incoming frame.
     */
    private boolean detecting;

    private TextView stateView;

    private Timer timeoutTimer;

    private FrameLayout frameLayout;
    /**
     * Session token taken from each parsed detect response and sent with the next request; starts
     * null and is cleared again in onDestroy.
     */
    private String token = null;
    private String username, password;
    private Camera camera;
    private Handler handler;
    private int screenWidth;
    private int previewWidth;
    private int previewHeight;
    private float previewRatio;
    private TextView countdownView;// 倒计时
    /**
     * Counts frames that got a result code of 1, 0 or -1; for any other code the switch decrements
     * and the later increment restores it, so those frames do not count.
     */
    private int frameCount;// 检测次数
    private int passedCount;// 通过次数
    private Thread detectThread;
    private ImageButton closeButton;
    /**
     * Stays false until the countdown's finish message arrives on uiHandler, so no frame is
     * analysed while the countdown is showing.
     */
    private volatile boolean readyToDetect;
    private TextView titleView;
    private boolean networkConnected;
    /**
     * Copied from the latest parsed response and returned in the result intent; stays empty if no
     * response was ever parsed.
     */
    private String guid = "";
    /**
     * Requested together, but only CAMERA is checked before asking, and the permission callback
     * reads only grantResults[0], the CAMERA entry.
     */
    String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private final int permissionRequestCode = 3;

    /**
     * Reads the whole file into a buffer sized from the file length and returns it Base64-encoded
     * with DEFAULT flags; on any exception it returns the literal text "File Exception" rather
     * than null.
     */
    private String encodeFileToBase64(String filePath) {
        File file = new File(filePath);
        try {
            FileInputStream inputStream = new FileInputStream(file);
            byte[] buffer = new byte[(int) file.length()];
            inputStream.read(buffer);
            inputStream.close();
            return Base64.encodeToString(buffer, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
            return "File Exception";
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dormenix_livebody_act);
        // The request is asynchronous; until CAMERA is granted, surfaceCreated returns without
        // opening the camera, and onRequestPermissionsResult opens it later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) !=
                    PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, permissions, permissionRequestCode);
            }
        }
        stateView = findViewById(R.id.state_tv);
        closeButton = findViewById(R.id.close_lv);
        Intent intent = getIntent();
        username = intent.getStringExtra("username");
        password = intent.getStringExtra("password");
        titleView = findViewById(R.id.tv_title);
        // finish() only schedules the close, so the views, listener and countdown below are still
        // set up in this call.
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            Log.e("Lumora", "username or password is null");
            finish();
        }
        initViews();
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("Lumora", "cancel imgbutton click");
                // Cancelled first so the pending twenty-second task cannot post a timeout dialog
                // after the user has cancelled.
                cancelTimeoutTimer();
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        });
        handler = new Handler();
        //倒计时4秒再开始检测
        countDownTimer = new LivenessCountdown(4000, 1000);
        countDownTimer.start();
    }


    /**
     * Sizes both the preview surface and the overlay frame to full screen width with a 4:3 height,
     * centred vertically; for a 1080x2340 screen that gives 1080x1440 with topMargin (2340-1440)/2
     * = 450.
     */
    private void initViews() {
        surfaceView = findViewById(R.id.dormenix_surface);
        frameLayout = findViewById(R.id.dormenix_frame);
        countdownView = (TextView) findViewById(R.id.tv_counttime);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) surfaceView.getLayoutParams();

        Point p = LivebodyUtils.getScreenSize(DormeNixLivebodyActivity.this);
        layoutParams.width = p.x;
        layoutParams.height = layoutParams.width * 4 / 3;
        layoutParams.topMargin = (p.y - layoutParams.height) / 2;
        surfaceView.setLayoutParams(layoutParams);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) frameLayout.getLayoutParams();
        params.width = LivebodyUtils.getScreenSize(DormeNixLivebodyActivity.this).x;
        params.height = params.width * 4 / 3;
        params.topMargin = (LivebodyUtils.getScreenSize(DormeNixLivebodyActivity.this).y - params.height) / 2;
        frameLayout.setLayoutParams(params);
    }

    /**
     * Removing handler callbacks drops any posted detection result or timeout, so
     * handleDetectionCode does not run on a destroyed activity.
     */
    protected void onDestroy() {
        token = null;
        cancelTimeoutTimer();
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * Only the preview stops here; the camera stays open until surfaceDestroyed, and onResume
     * restarts the preview through startCameraPreview.
     */
    protected void onPause() {
        super.onPause();
        if (camera != null) {
            camera.stopPreview();
        }
    }

    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Registers the callbacks that open and size the camera; until surfaceCreated runs, camera
        // stays null and preview calls are skipped.
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);
        surfaceHolder.setFormat(ImageFormat.NV21);
        screenWidth = LivebodyUtils.getScreenSize(DormeNixLivebodyActivity.this).x;
        setFullBrightness();
        timeoutTimer = new Timer();
        // Timer tasks run on a background thread, so the timeout is posted to handler; it fires
        // after 20000 ms unless handleDetectionCode, the close button or onDestroy cancels the
        // timer first.
        timeoutTimer.schedule(new TimerTask() {
            public void run() {
                handler.post(new Runnable() {
                    public void run() {
                        handleDetectionCode(3);
                    }
                });
            }
        }, 20000);
        // Checked once; DetectTask reads this stored value, so if the device was offline here, no
        // request is sent and each frame just clears detecting.
        networkConnected = LivebodyUtils.isNetworkConnected(this.getApplicationContext());
        if (!networkConnected) {
            Toast.makeText(this, "请连接网络后重试.", Toast.LENGTH_SHORT).show();
        }
    }

    public void onPreviewFrame(byte[] data, Camera camera) {
        // Checked first so frames that arrive while a task is running are dropped rather than
        // queued.
        if (detecting) {
            return;
        }

        if (data != null && readyToDetect) {
            detecting = true;
            // Joins any earlier worker before starting the next one, so only one DetectTask thread
            // exists at a time.
            waitForDetectThread();
            detectThread = new Thread(new DetectTask(data));
            detectThread.start();
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == permissionRequestCode) {// 摄像头权限申请
            if (grantResults != null && grantResults.length != 0) {
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(DormeNixLivebodyActivity.this, "请申请相关权限", Toast.LENGTH_SHORT).show();
                    finish();
                } else if (camera == null && surfaceView.getHolder().getSurface().isValid()) {
                    SurfaceHolder holder = surfaceView.getHolder();
                    surfaceCreated(holder);
                    surfaceChanged(holder, ImageFormat.NV21, surfaceView.getWidth(), surfaceView.getHeight());
                }
            }
        }
    }

    protected void onResume() {
        super.onResume();
        // Skipped when onCreate has already called finish; startCameraPreview also does nothing on
        // the first resume because the camera opens later, in surfaceCreated.
        if (!isFinishing()) {
            DebugLog.trace("startPreview");
            startCameraPreview();
        }
    }

    protected void onStop() {
        super.onStop();
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Returns while the camera is not open yet, e.g. before the CAMERA permission is granted.
        if (holder.getSurface() == null || camera == null) {
            return;
        }
        try {
            // The preview must be stopped before preview size or focus parameters are changed. If
            // the camera is not open yet, this waits until the camera permission is granted.
            camera.stopPreview();
            applyCameraPreview(width, height);
            setDisplayOrientation();
            DebugLog.trace("surfaceChanged:send");
            startCameraPreview();
        } catch (Exception e) {
            Log.d("lumora", "surfaceChanged--Exception" + e.getMessage());
            setResult(Activity.RESULT_CANCELED);
            finish();
        }
    }

    public void surfaceCreated(SurfaceHolder holder) {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) !=
                PackageManager.PERMISSION_GRANTED) {
            return;
        }
        try {
            camera = Camera.open(cameraId);
            DebugLog.trace("open camera");
            camera.setPreviewDisplay(surfaceView.getHolder());
        } catch (Exception e) {
            Log.e("lumora", "failed to open camera" + e.getMessage());
            setResult(Activity.RESULT_CANCELED);
            finish();
        }
    }

    public void surfaceDestroyed(SurfaceHolder holder) {
        if (camera != null) {
            // Callbacks are cleared before release so no frame or error is delivered to a released
            // camera; nulling the field makes every other method skip it.
            camera.setPreviewCallbackWithBuffer(null);
            camera.setErrorCallback(null);
            camera.release();
            camera = null;
        }
    }

    private void applyCameraPreview(int width, int height) {
        if (camera != null) {
            Camera.Parameters parameters = camera.getParameters();
            // The width and height passed here are only logged; the size comes from the sorted
            // list of supported sizes.
            setOptimalPreviewSize(parameters, width, height); //获取一个最优的预览尺寸
            setFocusModel(parameters);
            camera.setParameters(parameters);
        }
    }

    /**
     * 设置对焦模式
     */
    private void setFocusModel(Camera.Parameters parameters) {
        // Continuous-picture focus is set only when the device lists it; otherwise the camera
        // keeps its current focus mode.
        List<String> focusModes = parameters.getSupportedFocusModes();
        if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        }
    }

    //设置最优的预览尺寸大小
    private void setOptimalPreviewSize(Camera.Parameters parameters, int width, int height) {
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();

        // 对所有的尺寸进行排序
        Collections.sort(sizes, new PreviewSizeComparator());
        DebugLog.log(" width = " + width + "; height " + height);
        // previewWidth and previewHeight are also the dimensions DetectTask uses to convert raw
        // frames, so they must match the size set on the parameters below.
        Camera.Size optimalSize = LivebodyUtils.getOptimalPreviewSize(sizes);
        previewWidth = optimalSize.width;
        previewHeight = optimalSize.height;
        DebugLog.log("setOptimalPreviewSize: " + previewWidth + "----" + previewHeight);
        // Preview height over screen width, e.g. 720 / 1080 = 0.667; screenWidth is set in
        // onPostCreate before any surfaceChanged call.
        previewRatio = previewHeight / (float) screenWidth;
        parameters.setPreviewSize(optimalSize.width, optimalSize.height);
    }

    /**
     * Maximum brightness applies to this window only, through its layout attributes.
     */
    private void setFullBrightness() {
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.screenBrightness = 1.0F;
        getWindow().setAttributes(attributes);
    }

    private void setDisplayOrientation() {
        // Combines the current display rotation with the camera index so the preview appears
        // upright on screen.
        int orientation = LivebodyUtils.getDisplayOrientation(LivebodyUtils.getDisplayRotation(this), cameraId);
        camera.setDisplayOrientation(orientation);
    }

    private void startCameraPreview() {
        if (camera != null) {
            // Reset here so the first frame after a restart can start a new DetectTask.
            detecting = false;
            camera.startPreview();
            camera.setPreviewCallback(this);
        }
    }

    /**
     * If the earlier thread has already ended, detectThread keeps that reference and the caller
     * simply replaces it; an interrupted join leaves the reference in place.
     */
    private void waitForDetectThread() {
        if (detectThread == null) {
            return;
        }
        if (detectThread.isAlive()) {
            try {
                detectThread.join();
                detectThread = null;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Safe to call more than once: the field is nulled after cancel, so later calls do nothing.
     */
    private void cancelTimeoutTimer() {
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
            timeoutTimer.purge();
            timeoutTimer = null;
        }
    }

    /**
     * Runs on the main thread. Code 0 returns result 0, code 1 returns result 1, code 3 shows the
     * timeout dialog, and code 4 returns result 2 with an error message; any other code only stops
     * the preview and cancels the timer.
     */
    private void handleDetectionCode(int code) {
        if (camera != null) {
            camera.stopPreview();
        }
        cancelTimeoutTimer();
        switch (code) {
            case 0:
                finishWithResult(0);
                break;
            case 1:
                finishWithResult(1);
                break;
            case 3:// 超时
                final TimeoutDialog timeoutDialog = new TimeoutDialog();
                timeoutDialog.show(getFragmentManager(), "timeoutDialog");
                timeoutDialog.setTimeoutListener(new TimeoutDialog.TimeoutListener() {
                    @Override
                    public void onTimeout() {
                        timeoutDialog.dismiss();
                        Log.d("lumora", "time out");
                        setResult(Activity.RESULT_CANCELED);
                        finish();
                    }
                });
                break;
            case 4:
                finishWithResult(2);
                break;
        }
    }

    /**
     * Every result carries detectResultCode, guid, errorMessage, the fixed path of test.jpg in the
     * app files directory and that file's Base64 content.
     */
    public void finishWithResult(int result){
        Intent intent = new Intent();
        String errorMessage = "";
        if(result == 2){
            // Only result 2 carries text; results 0 and 1 send an empty errorMessage.
            errorMessage = errorMessages.getMessage();
        }
        intent.putExtra("errorMessage", errorMessage);
        intent.putExtra("detectResultCode", result);
        intent.putExtra("guid", guid);
        intent.putExtra("imagePath", getApplicationContext().getFilesDir().getAbsolutePath() + "/test.jpg");
        // If the file cannot be read, this extra holds the text "File Exception" instead of image
        // data.
        intent.putExtra("imageBase64",encodeFileToBase64(getApplicationContext().getFilesDir().getAbsolutePath() + "/test.jpg"));
        setResult(RESULT_OK, intent);
        finish();
    }

    LivenessCountdown countDownTimer;

    ErrorMessages errorMessages = new ErrorMessages();

    /**
     * Sends messages to uiHandler instead of touching views directly, so all countdown view
     * changes happen in handleMessage.
     */
    class LivenessCountdown extends CountDownTimer {

        public LivenessCountdown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            Message msg = new Message();
            msg.what = finishWhat;
            uiHandler.obtainMessage(msg.what).sendToTarget();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            Message msg = new Message();
            msg.what = tickWhat;
            // Integer division of the milliseconds left, e.g. 2999 / 1000 gives "2".
            msg.obj = String.valueOf(millisUntilFinished / 1000);
            uiHandler.sendMessage(msg);
        }
    }

    /**
     * Values 10 and 11 keep clear of the status codes 3, 7 and 8 that uiHandler also handles.
     */
    private final int tickWhat = 10;
    private final int finishWhat = 11;
    /**
     * Created with no looper argument while the activity is being constructed, so it handles
     * messages on that thread, where the views live.
     */
    Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case tickWhat:
                    countdownView.setText((String) msg.obj);
                    break;
                case finishWhat:
                    countdownView.setVisibility(View.INVISIBLE);
                    //设置可检测状态
                    readyToDetect = true;
                    break;
                case 7:
                    stateView.setText("");
                    break;
                case 3:
                    stateView.setText("识别中 请正对取景框");
                    break;
                case 8:
                    stateView.setText("识别中 请保持光线良好");
                    break;
            }
        }
    };

    /**
     * Carries one preview frame off the camera callback thread, so the conversion and the blocking
     * network call do not stall the preview.
     */
    class DetectTask implements Runnable {

        private byte[] frameData;

        public DetectTask(byte[] data) {
            this.frameData = data;
        }

        public void run() {
            String b64Image = "";
            try {
                // If conversion throws, b64Image stays empty and that empty string is still sent
                // when the network is up.
                b64Image = LivebodyUtils.frameToBase64(getApplicationContext(), frameData, previewWidth, previewHeight);
            } catch (IOException e) {
                e.printStackTrace();
            }
            DetectResult result = null;
            try {
                Log.d("Lumora", "network ---->" + networkConnected);
                if (networkConnected) {
                    String miniResultStr = RemoteApi.detect(b64Image, username, password, token);
                    Log.d("Lumora", "miniResultStr ---->" + miniResultStr);
                    if (!TextUtils.isEmpty(miniResultStr)) {
                        result = LivebodyUtils.parseDetectResult(miniResultStr);
                        // Token and guid are overwritten by every parsed response, so the next
                        // request and the final result carry the latest values.
                        token = result.getToken();
                        guid = result.getGuid();
                    } else {
                        Log.d("ContentValues", "empty response.");
                    }
                } else {
                    Log.d("ContentValues", " internet not connected.");
                }
            } catch (JSONException | IOException e) {
                e.printStackTrace();
            }
            // A null result (offline, empty response, or a parse or IO error) leaves both counters
            // unchanged, so the next frame simply tries again.
            if (result != null) {
                int finishCode = -9;
                int resultCode = Integer.parseInt(result.getResultCode());
                DebugLog.log("resultCode --->" + resultCode);
                switch (resultCode) {
                    case 1:
                        passedCount++;
                        break;
                    case 0:
                        break;
                    case -1:
                        break;
                    default:
                        frameCount--;
                }
                frameCount++;

                // For example, codes 0, -1, 0 bring frameCount to 3 with no pass and give failure
                // code 0, while a single code 1 on any frame gives pass code 1.
                if (frameCount == 3 && passedCount < 1) {
                    finishCode = 0;
                }

                if (passedCount >= 1) {
                    finishCode = 1;
                }
                if (finishCode != -9) {
                    final int handledCode = finishCode;
                    // Posted because handleDetectionCode works with the camera, the timer and
                    // activity results, which are handled on the main thread.
                    handler.post(new Runnable() {
                        public void run() {
                            handleDetectionCode(handledCode);
                        }
                    });
                }
            }
            // Cleared last on every path, so the next preview frame can start a new task.
            detecting = false;
        }
    }
}
