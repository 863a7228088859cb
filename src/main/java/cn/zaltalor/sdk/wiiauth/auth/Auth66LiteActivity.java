/*
 * Runs silent liveness detection on the camera preview, submits the best face crop for identity
 * authentication, reports the outcome through AuthUtils and closes. onCreate checks permissions.
 * initLiveness then parses the application response, prepares the model and license files, starts
 * SilentLivenessApi with livenessListener and launches a background loop that feeds it preview
 * frames. The listener shows positioning tips, and after a successful detection it crops, shrinks
 * and compresses the face before submitAuth uploads it. The UI thread and the feeding thread share
 * previewStopped: onPause sets it and shuts the executor down, and any pause that is not a finish
 * cancels the verification.
 */
package cn.zaltalor.sdk.wiiauth.auth;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zaltalor.http.okhttp.OkHttpUtils;
import cn.zaltalor.image.ImageLoader;
import cn.zaltalor.sdk.wiiauth.R;
import cn.zaltalor.sdk.wiiauth.WiiAuthConfig;
import cn.zaltalor.sdk.wiiauth.constant.SenseTimeStorage;
import cn.zaltalor.sdk.wiiauth.auth.entity.AuthResult;
import cn.zaltalor.sdk.wiiauth.net.AuthApi;
import cn.zaltalor.sdk.wiiauth.net.callback.ResponseCallback;
import cn.zaltalor.sdk.wiiauth.net.bean.resp.IDAuthApplResp;
import cn.zaltalor.sdk.wiiauth.net.bean.resp.IDAuthDataResp;
import cn.zaltalor.sdk.wiiauth.net.bean.resquest.IDAuthDataBean;
import cn.zaltalor.sdk.wiiauth.util.BitmapCompressor;
import cn.zaltalor.sdk.wiiauth.util.LocationUtils;
import cn.zaltalor.sdk.wiiauth.util.Logger;
import cn.zaltalor.sdk.wiiauth.util.AuthUtils;
import cn.zaltalor.sdk.wiiauth.util.WiiPrefs;
import cn.zaltalor.sdk.wiiauth.widget.CountDownView;
import cn.zaltalor.sdk.wiiauth.widget.loading.dialog.LoadingDialog;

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
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;

public class Auth66LiteActivity extends LivenessActivity {
    /**
     * Empty until initLiveness parses the extras, so the permission failure in onCreate reports
     * its code with an empty token.
     */
    private String certToken = "";
    private CameraPreviewView cameraPreview = null;
    private CountDownView countDownView;
    private ImageView blurMaskView;
    private TextView tipsView;
    private IDAuthApplResp applResp;
    private AuthResult authResult = new AuthResult();
    /**
     * Main-thread handler; stopDetection removes everything posted to it.
     */
    private Handler handler = new Handler();
    /**
     * Volatile because onPause sets it on the UI thread while the executor thread polls it. It
     * starts true, so the loop cannot run before startDetection clears it.
     */
    private volatile boolean previewStopped = true;
    /**
     * A single thread, so only one frame-feeding loop runs at a time; stopDetection shuts it down
     * and sets it to null.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wa_activity_liveness_lite);
        // Without camera and storage permission, the screen reports code 10008 and finishes before
        // any liveness or camera setup.
        if (!checkPermission(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            AuthUtils.sendAuthResult(certToken, 10008);
            finish();
            return;
        }
        // initLiveness can end the screen through cancelVerification, but initCamera still runs
        // afterwards in this method.
        initLiveness();

        initCamera();
    }

    private void initCamera() {
        // Preview frames are requested at 640x480, the same size the feeding loop declares to
        // SilentLivenessApi.
        initCameraView(R.id.camera_preview, true, new Size(640, 480), DeviceUtil.getScreenSize(this));
        //背景虚化效果处理
        blurMaskView = findViewById(R.id.blur_mask);
        // 被检图像预览view
        cameraPreview = findViewById(R.id.camera_preview);
        //底部容器
        RelativeLayout rlBottom = findViewById(R.id.rl_bottom);
        //提示语view
        tipsView = findViewById(R.id.tips);
        // Tips, back arrow and countdown all use the configured theme colour.
        tipsView.setTextColor(WiiAuthConfig.getColorInt());
        //返回按钮
        ImageView backView = findViewById(R.id.iv_back);
        backView.setColorFilter(WiiAuthConfig.getColorInt());
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelVerification();
            }
        });

        // Adds a small, centred, two-line credit label at the bottom of the bottom container.
        TextView tv = new TextView(this);
        tv.setTextSize(10);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(5, 5, 5, 5);
        tv.setTextColor(getResources().getColor(R.color.wa_text_copyright));
        tv.setText("示例实验室\n示例软件工作室");
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);//设置居中
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);//置底
        tv.setLayoutParams(new RelativeLayout.LayoutParams(lp));
        rlBottom.addView(tv);
        //倒计时view
        countDownView = findViewById(R.id.countdown);
        // The countdown runs for the configured timeout, the same value initLiveness sets as the
        // detection timeout.
        countDownView.setFinishTime(WiiAuthConfig.getTimeout());
        countDownView.setTextColor(WiiAuthConfig.getColorInt());
        countDownView.start();
    }

    /**
     * Callbacks from SilentLivenessApi. Tips go through showTips, which posts to the UI thread, so
     * these callbacks do not touch views directly.
     */
    private OnLivenessListener livenessListener = new OnLivenessListener() {
        @Override
        public void onStatusUpdate(FaceState faceState, FaceDistance faceDistance) {
            String state = "null";
            String distance = "null";

            if (faceState != null) {
                state = faceState.name();
                // Any face state other than NORMAL or UNKNOWN asks the user to face the phone. For
                // those two states the distance picks the tip, and a null distance falls back to
                // the same facing prompt; for example, NORMAL with FAR shows the move-closer tip.
                switch (faceState) {
                    default:
                        String tips = "请正脸面对手机";
                        showTips(tips);
                        break;
                    case NORMAL:
                    case UNKNOWN:
                        if (faceDistance != null) {
                            distance = faceDistance.name();
                            switch (faceDistance) {
                                case FAR: //请靠近一些
                                    tips = "请靠近一些";
                                    showTips(tips);
                                    break;
                                case CLOSE: //请远离一些
                                    tips = "请远离一些";
                                    showTips(tips);
                                    break;
                                case NORMAL: //活体检测中
                                    tips = "活体检测中";
                                    showTips(tips);
                                    break;
                                default:
                                    tips = "请退出重试";
                                    showTips(tips);
                                    break;
                            }
                        } else {
                            tips = "请正脸面对手机";
                            showTips(tips);
                        }
                        break;
                }
            }
            // state and distance stay the literal text null when their value is absent or the
            // distance is never read.
            Logger.debug("State:" + state + "  Distance:" + distance);
        }

        @Override
        public void onError(ResultCode resultCode) {
            // 取消活体检测
            cancelVerification();
        }


        // 检测结束：裁剪最佳人脸图，显示虚化背景并提交认证
        @Override
        public void onDetectOver(ResultCode resultCode, byte[] data, List cutImgs, Rect bestRect) {
            Logger.debug("onDetectOver");

            if (resultCode == ResultCode.OK) {

                // Needs a non-empty first crop and a best rectangle; only the first cut image is
                // ever used.
                boolean noData = cutImgs == null || cutImgs.size() <= 0 || cutImgs.get(0) == null || ((byte[]) cutImgs.get(0)).length <= 0 || bestRect == null;
                if (noData) {
                    cancelVerification();
                } else {
                    Bitmap bitmap = BitmapFactory.decodeByteArray((byte[]) cutImgs.get(0), 0, ((byte[]) cutImgs.get(0)).length);
                    //向外扩展裁剪区域：上方120，其余三边30
                    Rect rect = new Rect(bestRect.left - 30, bestRect.top - 120, bestRect.right + 30, bestRect.bottom + 30);
                    // Clamps the expanded box to the bitmap: a negative left or top becomes 0, and
                    // right and bottom are capped at the bitmap width and height before being
                    // turned into sizes. For example, bestRect 100,200,300,400 on a 480x640 image
                    // gives 70,80 to 330,430, a 260x350 crop.
                    int x = rect.left < 0 ? 0 : rect.left;
                    int y = rect.top < 0 ? 0 : rect.top;
                    int width = rect.right > bitmap.getWidth() ? bitmap.getWidth() : rect.right;
                    int height = rect.bottom > bitmap.getHeight() ? bitmap.getHeight() : rect.bottom;
                    width -= x;
                    height -= y;
                    bitmap = Bitmap.createBitmap(bitmap, x, y, width, height);

                    // Scales and centre-crops to 150x200 and recycles the intermediate bitmap.
                    bitmap = ThumbnailUtils.extractThumbnail(bitmap, 150, 200, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);

                    // The same compressed bytes feed both the blur background and the upload, so
                    // the mask shows exactly the submitted image.
                    byte[] bytes = BitmapCompressor.compressForUpload(bitmap);

                    showBlurBackground(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
                    submitAuth(applResp, bytes);
                }
            } else {
                cancelVerification();
            }
        }

        @Override
        public void onAligned() {
            Logger.debug("onAligned");
        }

        @Override
        public void onMotionSet(int idx, int type) {
            Logger.debug("index:" + idx + " motion:" + type);
        }
    };

    /**
     * Prepares and starts detection. A failed license or model init ends the screen through
     * cancelVerification before detection starts.
     */
    private void initLiveness() {
        LocationUtils.requestLocationOnce();

        // A stored license string, if non-empty, goes to AuthUtils.saveLicense before
        // SilentLivenessApi.init reads the license path.
        String licenseStr = WiiPrefs.getDefault().getString("LicenseStr");
        if (!TextUtils.isEmpty(licenseStr)) {
            AuthUtils.saveLicense(licenseStr);
        }

        // The extras must hold an application response with authorization info; the token read
        // here is the one every later result code carries.
        applResp = AuthUtils.parseIdAuthAppResp(getIntent().getExtras());
        certToken = applResp.getAuthorizInfo().getCertToken();

        // The storage directory must exist before the model asset is copied into it.
        File file = new File(SenseTimeStorage.senseTimeDir);
        if (!file.exists()) {
            file.mkdirs();
        }

        FileUtil.copyAssetsToFile(Auth66LiteActivity.this, "Wa_SenseID_Silent_Liveness.model", SenseTimeStorage.senseTimeDir + "Wa_SenseID_Silent_Liveness.model");
        // Init takes the license and model paths and the listener. A non-OK code cancels before
        // the timeout is set or detection starts.
        ResultCode resultCode = SilentLivenessApi.init(Auth66LiteActivity.this, SenseTimeStorage.senseTimeDir + "Wa_SenseID_Liveness.lic",
                SenseTimeStorage.senseTimeDir + "Wa_SenseID_Silent_Liveness.model", livenessListener);
        // 检查使用的人脸识别使用的授权文件正确性
        if (resultCode != ResultCode.OK) {
            cancelVerification();
            return;
        }
        // 配置最大检测时间
        SilentLivenessApi.setDetectTimeout(WiiAuthConfig.getTimeout());

        startDetection();
    }

    @Override
    protected void onPause() {
        // Set first, so the feeding loop exits at its next check, before the API is cancelled and
        // the executor shut down.
        previewStopped = true;
        SilentLivenessApi.cancel();
        stopDetection();

        // Leaving the screen without finishing, for example moving to the background, counts as
        // cancellation, not a pause that can be resumed.
        if (!isFinishing()) {
            cancelVerification();
        }
        super.onPause();
    }


    /**
     * Clears the stop flag and submits one loop that polls preview frames until previewStopped is
     * set, sleeping 10 ms whenever no frame is ready.
     */
    private void startDetection() {
        previewStopped = false;

        executor.execute(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    if (previewStopped) {
                        return;
                    }

                    byte[] data = getPreviewData();
                    if (null == data) {
                        SystemClock.sleep(10);
                        continue;
                    }

                    SilentLivenessApi.inputData(
                            data,
                            PixelFormat.NV21,
                            new Size(640, 480),
                            DeviceUtil.getScreenSize(Auth66LiteActivity.this),
                            new Size(cameraPreview.getWidth(), cameraPreview.getHeight()),
                            true, getCameraOrientation());
                    // Checked again after each frame, so a stop that arrives during inputData ends
                    // the loop before another frame is read.
                    if (previewStopped) {
                        return;
                    }
                }
            }
        });
    }

    /**
     * A second call returns at the null check. Otherwise it waits at most 100 ms for the loop to
     * exit, then drops the executor either way.
     */
    private void stopDetection() {
        if (executor == null) {
            return;
        }
        executor.shutdown();
        try {
            executor.awaitTermination(100, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        executor = null;
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Does nothing when tips are turned off in the config; otherwise it posts the text, so callers
     * on other threads can use it.
     */
    private void showTips(final String tips) {
        if (!WiiAuthConfig.isShowTips()) {
            return;
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tipsView.setText(tips);
            }
        });
    }

    /**
     * Runs only in blur mode, loading the image into the mask view on the UI thread.
     */
    private void showBlurBackground(final Bitmap bitmap) {
        if (!WiiAuthConfig.isBlurMode()) {
            return;
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ImageLoader
                        .with(Auth66LiteActivity.this)
                        .load(bitmap)
                        .into(blurMaskView);
            }
        });
    }

    /**
     * Builds the same upload as the capture screen. Here the loading dialog is posted to the UI
     * thread, and a network failure reports code 10004 and finishes instead of showing a retry.
     */
    private void submitAuth(IDAuthApplResp applResp, byte[] portrait) {
        showTips("身份认证中");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LoadingDialog.make(Auth66LiteActivity.this)
                        .setMessage(getString(R.string.wa_loading_default))
                        .show();
            }
        });

        IDAuthDataBean dataBean = new IDAuthDataBean();
        IDAuthDataBean.AuthDataBean authDataBean = new IDAuthDataBean.AuthDataBean();
        authDataBean.setAuthMode(applResp.getAuthData().getMode());
        authDataBean.setIdInfo(applResp.getIdInfo());
        authDataBean.setPortrait(Base64.encodeToString(portrait, Base64.NO_WRAP));
        dataBean.setClientType("sdk");
        dataBean.setApiVersion("3.2.0");
        dataBean.setAuthorizInfo(applResp.getAuthorizInfo());
        dataBean.setAuthData(authDataBean);

        AuthApi.getIdAuthData(this, dataBean, new ResponseCallback<IDAuthDataResp>() {
            @Override
            public void onSuccess(IDAuthDataResp resp, String resString, int retCode) {
                LoadingDialog.cancel();
                Logger.json(resString);
                authResult.setRetCode(retCode);
                authResult.setAuthStr(resp.getResStr());
                authResult.setRetMessage(resp.getRetMessage());
                // Set here because returnResult reads the token back from authResult.
                authResult.setCertToken(certToken);
                // Both branches hand the reply to returnResult, which splits by code.
                if (retCode != 0) {
                    returnResult(authResult);
                } else {
                    returnResult(authResult);
                }
            }

            @Override
            public void onFailure(Call call, Exception e) {
                LoadingDialog.cancel();
                AuthUtils.sendAuthResult(certToken, 10004);
                finish();
            }
        });
    }


    /**
     * A zero return code is reported as 10000; any other code is passed through with the server
     * message. The screen finishes in both cases.
     */
    protected void returnResult(AuthResult authResult) {
        int resCode = authResult.getRetCode();
        String certToken = authResult.getCertToken();
        String message = authResult.getRetMessage();
        if (resCode == 0) {
            AuthUtils.sendAuthResult(certToken, 10000);
        } else {
            AuthUtils.sendAuthResultWithMessage(certToken, resCode, message);
        }
        finish();
    }

    /**
     * Reports code 10015 and finishes. Reached from back, detection errors, unusable detection
     * data, a failed init and a pause that is not a finish.
     */
    private void cancelVerification() {
        AuthUtils.sendAuthResult(certToken, 10015);
        finish();
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        cancelVerification();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // countDownView is still null if onCreate returned early because permissions were missing.
        if (countDownView != null) {
            countDownView.cancel();
        }
        // Stops location updates and cancels OkHttp requests tagged with this activity.
        LocationUtils.stopLocationUpdates();
        OkHttpUtils.getInstance().cancelTag(this);
    }
}
