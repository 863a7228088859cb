/*
 * Runs a camera face-liveness check in one activity: it configures a LivenessSession from the
 * launch extras, lays out the preview with a square face hole, turns the session's callbacks into
 * prompts, sounds and a progress ring, and reports one final result. Online mode reads a JSON
 * request, records a video, uploads images and video through HSOSSHelper, then posts a JSON
 * verdict with OkHttp and shows a countdown result page or calls the static ResultCallback.
 * Offline mode skips the network and hands an OfflineLiveResult to the static
 * OfflineResultCallback. The static setter called before launch picks the mode. onCreate must run
 * parseBundle, initFaceLiveSdk and initView in that order, and onResume starts detection. The
 * shared isFinishStart flag lets only the first ending path go ahead.
 */
package com.dravelin.ivs.easy.app;

import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import snake.LivenessCallback;
import snake.LivenessSession;
import snake.PreviewConfig;
import snake.PreviewLayout;

import com.dravelin.ivs.easy.api.OfflineLiveConfig;
import com.dravelin.ivs.easy.api.OfflineLiveResult;
import com.dravelin.ivs.easy.api.OfflineResultCallback;
import com.dravelin.ivs.easy.api.ResultCallback;
import com.dravelin.ivs.easy.view.FaceLayerView;
import com.dravelin.ivs.easy.view.HookAnimationView;
import com.dravelin.ivs.easy.view.RoundProgressBarView;

import sign.ActionType;
import sign.DetectConfig;
import sign.FaceAction;
import sign.FaceInfo;
import sign.FaceType;
import sign.LightType;
import sign.LiveConfig;
import sign.LivenessException;
import sign.LivenessState;

import notch.NotchScreenManager;

import progress.ProgressHUD;

import media.codec.RecordCallback;

import util.ArrayUtils;
import app.audio.AudioPlayer;
import app.audio.ResourceUtils;
import app.audio.ScreenUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the session's LivenessCallback for step and frame events and as its RecordCallback, so
 * sending the result can wait until the recording has closed.
 */
public class LiveDetectActivity extends Activity implements LivenessCallback, RecordCallback {
    private static final String TAG = LiveDetectActivity.class.getSimpleName();

    /**
     * Lowest zoom the back-camera slider starts at; initView raises any smaller stored value to
     * this, so a saved 3 becomes 8.
     */
    private final float CAMERA_BACK_ZOOM = 8.0f;
    /**
     * Preference key under which onPause saves the back-camera zoom and initView reads it back.
     */
    private final String CAMERA_BACK_ZOOM_KEY = "hs_camera_back_zoom_key";

    /**
     * Camera frame size passed to PreviewConfig and used for the preview container's aspect ratio;
     * a 720×1280 pair would also move the container up to a tenth of the screen height instead of
     * a sixth.
     */
    private int previewWidth = 480;
    private int previewHeight = 640;

    /**
     * Window brightness read in onCreate; onResume forces 0.8 and onPause puts this value back.
     */
    private float screenBrightness;
    /**
     * Back-camera zoom shared by the slider, startLiveDetect and onPause, which persists it.
     */
    private float cameraZoom;
    /**
     * Time of the last tip text change; showRemindWithType changes the tip at most once per 500
     * ms.
     */
    private long lastUpdateTime = 0L;
    /**
     * Set on each onResume; the result paths subtract it to get the capture time written to logs.
     */
    private long startTimeMills;

    private AudioPlayer audioPlayer;
    private LivenessSession liveCamera;
    private HookAnimationView successView;
    private FaceLayerView layerView;
    private RoundProgressBarView mRoundProgressBar;
    /**
     * Countdown timer of the result page; clearTimerDown cancels it and nulls it before the page
     * closes.
     */
    private Timer timerDown;
    /**
     * Built once by showProgressbar and restarted for each action step.
     */
    private ValueAnimator progressAnimator;
    private ValueAnimator colorAnimator;

    private RelativeLayout facePreviewContainer;
    private ImageView faceMaskRing;
    private RelativeLayout faceRingContainer;
    private RelativeLayout faceRemindContainer;
    private TextView remindText;
    private TextView tvTip;
    private LinearLayout faceResultContainer;
    private ImageView faceResultShow;
    private TextView faceResultTitle;
    private TextView faceResultMessage;
    private TextView faceResultTime;
    private Button faceResultExitBtn;

    private NotchScreenManager notchScreenManager = NotchScreenManager.getInstance();

    boolean showSuccessResult; //is show success page
    boolean showFailResult;   //is show fail page
    private boolean openLightLive;    //open anti camera hack (request param)
    private boolean openActionMutex;  //is enable action control (request param)
    private boolean checkNoneFace;    //is quit when no face (request param)
    private boolean checkMultiFace;   //is quit when multi face (request param)
    private boolean checkOcclusion;   //is detect occlusion (request param)
    private boolean highQualityPixel; //is high quality pixel
    private boolean isVideoRecordStart; //is video record start
    private boolean isCameraBack; //user back camera
    private boolean isNextAction;  //true while an action other than the first one runs
    private boolean isFinishStart; //Operation is completed
    /**
     * Set when the camera permission check fails, so createPushInfo reports UserReject instead of
     * PoorBrowser.
     */
    private boolean isUserRejectPermission;
    private boolean openSound;
    /**
     * Chooses the En-suffixed string resources, the English sound ids and English messages; only
     * the offline config sets it.
     */
    private boolean useEnglish;

    private float liveQualityThresh; //live quality threshold
    /**
     * Above zero, createPushInfo adds the photo and face box for pass and not-live verdicts;
     * offline it stays 0.
     */
    private float backLiveThresh;    //back live score threshold
    /**
     * Used only to decide flashEnabled, which needs a value above zero; offline it is fixed at 0,
     * so flash stays off there.
     */
    private float flashThresh;       //sdk flash color check threshold
    private float mouthThresh;       //sdk mouth brightness check threshold

    /**
     * Offline it comes from waitTimeout seconds, so 5 becomes 5000; online it keeps 30000.
     */
    private int guideTimeout = 30 * 1000;  //guide wait millis
    /**
     * Drives each step's DetectConfig timeout and the durations of the progress ring and color
     * animations; online it is read as-is from the timeout field, offline from seconds clamped to
     * 3..30.
     */
    private int actionTimeout = 12 * 1000;  //action timeout millis
    /**
     * Online it is overwritten from videoBps; offline recording keeps 300000.
     */
    private int videoBitRate = 300 * 1000; //video bitrate
    /**
     * Outcome code stored by update and endAction; onRecorderFinish routes on it, and -1 means no
     * outcome was stored yet.
     */
    private int liveErrorCode = -1;

    /**
     * Flash color count for LiveConfig, set only from the offline config's lightCount.
     */
    private int colorNumber;
    /**
     * Parsed launch request, kept so each log can echo it whole as requestParam.
     */
    private JSONObject requestJson;
    /**
     * Face type of the latest frame; createPushInfo reads it to word face and timeout failures.
     */
    private FaceType currentType;
    /**
     * Action most recently begun; notThroughWithReason saves the last frame under its name.
     */
    private FaceAction doingAction;
    private FaceAction firstAction;    //actions after this one count as next actions
    private FaceAction previousAction; //second to last action, passing it plays its own sound

    /**
     * Numbers from parseActions, each an index into FaceAction.values(); null when parsing failed
     * or no offline config was given.
     */
    private ArrayList<Integer> actionTypes;
    /**
     * Request token, sent as token in the push body and as requestId in logs.
     */
    String authToken;      //user auth key
    private String livePortraitPutUrl;
    /**
     * Entries holding action and url keys; when there is at least one, pass frames are saved to
     * disk for upload.
     */
    private JSONArray actionOssUrls;
    /**
     * Storage URL for the recorded video; createOssInfo adds a liveVideo entry only when it is
     * non-empty.
     */
    private String videoPutOssUrl;
    /**
     * Built online, with its https flag taken from the prefix of livePortraitPutUrl.
     */
    private HSOSSHelper ossHelper;

    private OkHttpClient okHttpClient; //send result
    private String uploadURL;  //handler result request

    String logURL;        //upload log request
    String captureVideoURL; //upload capture video log request

    private String saveActionFolder; //save action picture's folder
    /**
     * Labels appended by saveAction in pass order and sent as actions in the push body; an action
     * that passes twice appears twice.
     */
    private ArrayList<String> realActions; //the action list which is collected
    /**
     * Offline it is the caller's videoPath, where null means no recording; online initFaceLiveSdk
     * sets a new timestamped .mp4 path in the video cache folder.
     */
    private String localVideoPath;
    private String signKey;  //sign key
    /**
     * Latest frame from update; endAction and notThroughWithReason encode it to JPEG.
     */
    private Bitmap currentBitmap;

    /**
     * Static, so whichever setter ran last decides the mode of the next launch.
     */
    private static boolean isOfflineMode;
    /**
     * Final frame info kept by update while the recorder is still running, for onRecorderFinish to
     * send.
     */
    private FaceInfo mFaceQuality;

    /**
     * Online result receiver; static so it can be set before the activity exists.
     */
    static ResultCallback liveListener;
    private static OfflineResultCallback offlineListener;

    /**
     * Registers the online receiver and switches the next launch to online mode; call it before
     * starting the activity.
     */
    public static void setResultListener(ResultCallback listener) {
        liveListener = listener;
        isOfflineMode = false;
    }

    /**
     * Registers the offline receiver and switches the next launch to offline mode, which reads an
     * OfflineLiveConfig extra instead of a JSON request.
     */
    public static void setOfflineResultListener(OfflineResultCallback listener) {
        offlineListener = listener;
        isOfflineMode = true;
    }

    /**
     * Builds an ARGB int for a flash color; any type not listed gets alpha 0, which is transparent
     * black. Channels are rounded, so purple's 0.5 becomes (int)(127.5 + 0.5) = 128, giving alpha
     * 255, red 128, green 0 and blue 128.
     */
    private int parseLightColor(LightType type) {
        float a = 1.0F, r = 0.0F, g = 0.0F, b = 0.0F;
        if (type == LightType.LightWhite) {
            r = 1.0F;
            g = 1.0F;
            b = 1.0F;
        } else if (type == LightType.LightRed) {
            r = 1.0F;
        } else if (type == LightType.LightGreen) {
            g = 1.0F;
        } else if (type == LightType.LightBlue) {
            b = 1.0F;
        } else if (type == LightType.LightPurple) {
            r = 0.5F;
            b = 0.5F;
        } else {
            a = 0.0F;
        }
        int ir = (int) (r * 255.0F + 0.5F);
        int ig = (int) (g * 255.0F + 0.5F);
        int ib = (int) (b * 255.0F + 0.5F);
        int ia = (int) (a * 255.0F + 0.5F);
        // Packs alpha, red, green and blue from the high byte down, the layout Android's Color
        // ints use.
        return (ia << 24) | (ir << 16) | (ig << 8) | ib;
    }

    /**
     * Maps the coming flash color to a fixed mask background; LightWhite and any type not listed
     * give Color.WHITE. readyLight applies the result.
     */
    private int parseLightBgColor(LightType type) {
        if (type == LightType.LightRed) {
            return Color.parseColor("#F1C40B");
        } else if (type == LightType.LightGreen) {
            return Color.parseColor("#1FB643");
        } else if (type == LightType.LightBlue) {
            return Color.parseColor("#351DBE");
        } else if (type == LightType.LightPurple) {
            return Color.parseColor("#0E0E0E");
        } else {
            return Color.WHITE;
        }
    }

    /**
     * Color evaluator for ValueAnimator that blends in linear light: each color channel is raised
     * to the power 2.2, mixed linearly by fraction, then raised to 1/2.2 again, while alpha is
     * mixed directly. Halfway from red to green this gives red and green of about 186 each, where
     * a plain mix of the stored values would give 128.
     */
    private static class HSArgbEvaluator implements TypeEvaluator {
        /**
         * One shared instance; evaluate keeps no state in fields, so every animator can use it.
         */
        private static final HSArgbEvaluator sInstance = new HSArgbEvaluator();

        public static HSArgbEvaluator getInstance() {
            return sInstance;
        }

        @Override
        public Object evaluate(float fraction, Object obj1, Object obj2) {
            // Unpacks each 8-bit channel to the range 0..1 before the gamma step.
            int value1 = (int) obj1;
            float a1 = (float) ((value1 >> 24) & 255) / 255.0F;
            float r1 = (float) ((value1 >> 16) & 255) / 255.0F;
            float g1 = (float) ((value1 >> 8) & 255) / 255.0F;
            float b1 = (float) (value1 & 255) / 255.0F;
            r1 = (float) Math.pow(r1, 2.2D);
            g1 = (float) Math.pow(g1, 2.2D);
            b1 = (float) Math.pow(b1, 2.2D);
            int value2 = (int) obj2;
            float a2 = (float) ((value2 >> 24) & 255) / 255.0F;
            float r2 = (float) ((value2 >> 16) & 255) / 255.0F;
            float g2 = (float) ((value2 >> 8) & 255) / 255.0F;
            float b2 = (float) (value2 & 255) / 255.0F;
            r2 = (float) Math.pow(r2, 2.2D);
            g2 = (float) Math.pow(g2, 2.2D);
            b2 = (float) Math.pow(b2, 2.2D);
            // Linear mix; fraction 0 returns the start color and 1 the end color.
            float a = a1 + fraction * (a2 - a1);
            float r = r1 + fraction * (r2 - r1);
            float g = g1 + fraction * (g2 - g1);
            float b = b1 + fraction * (b2 - b1);
            a = a * 255.0F;
            // Back to stored values with exponent 1/2.2, scaled to 0..255 and rounded below.
            r = (float) Math.pow(r, 0.45454545454545453D) * 255.0F;
            g = (float) Math.pow(g, 0.45454545454545453D) * 255.0F;
            b = (float) Math.pow(b, 0.45454545454545453D) * 255.0F;
            int ia = Math.round(a);
            int ir = Math.round(r);
            int ig = Math.round(g);
            int ib = Math.round(b);
            return ia << 24 | ir << 16 | ig << 8 | ib;
        }
    }

    /**
     * Inflates the layout and sizes the overlay around the preview container: a square hole as
     * wide as the container and centered in it (three quarters as wide in landscape), a mask ring
     * 1.2 times the hole, a progress ring container one pixel bigger on each side, and a prompt
     * box above. It also wires the quit button, the back-camera zoom slider and an optional custom
     * view. It relies on initFaceLiveSdk having built liveCamera, because setCameraSurface
     * attaches the preview only when the session exists.
     */
    private void initView() {
        setContentView(ResourceUtils.getResId(this, "layout", "activity_livedetectv2"));
        adapterNotch();

        // Sizes the preview container and attaches the camera preview; the hole geometry below
        // reads the params set there.
        setCameraSurface();

        facePreviewContainer = findViewById(ResourceUtils.getResId(this, "id", "face_preview_container"));
        RelativeLayout.LayoutParams bg = (RelativeLayout.LayoutParams) facePreviewContainer.getLayoutParams();
        layerView = findViewById(ResourceUtils.getResId(this, "id", "face_mask_layer"));
        int width = bg.width;
        int left = bg.leftMargin;
        // Centers the square vertically: for a 648×864 container with top margin 300, the side is
        // 648 and the top is 300 + (864 - 648) / 2 = 408.
        int top = bg.topMargin + (bg.height - width) / 2;
        if (ScreenUtils.isLandscape(this)) {
            // Landscape shrinks the side to three quarters of the width and recenters it both
            // ways.
            width = bg.width * 3 / 4;
            left = bg.leftMargin + (bg.width - width) / 2;
            top = bg.topMargin + (bg.height - width) / 2;
        }
        layerView.drawHollowRect(new RectF(left, top, left + width, top + width));

        faceMaskRing = findViewById(ResourceUtils.getResId(this, "id", "face_mask_ring"));
        RelativeLayout.LayoutParams maskParams = (RelativeLayout.LayoutParams) faceMaskRing.getLayoutParams();
        // The ring is width/5 wider than the hole and shifted by width/10, so a 648 hole gets a
        // 777 ring starting 64 pixels further left and 64 pixels higher.
        maskParams.leftMargin = left - width / 10;
        maskParams.width = width + width / 5;
        maskParams.height = width + width / 5;
        maskParams.topMargin = top - (maskParams.width - width) / 2;
        faceMaskRing.setLayoutParams(maskParams);

        faceRingContainer = findViewById(ResourceUtils.getResId(this, "id", "face_ring_rl"));
        RelativeLayout.LayoutParams ring = (RelativeLayout.LayoutParams) faceRingContainer.getLayoutParams();
        // One pixel outside the hole on every side, so the progress ring wraps the hole edge.
        ring.topMargin = top - 1;
        ring.leftMargin = left - 1;
        ring.height = width + 2;
        ring.width = width + 2;
        faceRingContainer.setLayoutParams(ring);

        mRoundProgressBar = findViewById(ResourceUtils.getResId(this, "id", "face_progress_bar"));
        successView = findViewById(ResourceUtils.getResId(this, "id", "face_action_success"));

        faceRemindContainer = findViewById(ResourceUtils.getResId(this, "id", "face_remind_container"));
        RelativeLayout.LayoutParams remind = (RelativeLayout.LayoutParams) faceRemindContainer.getLayoutParams();
        // The prompt box sits a third of the hole width above it, 1.5 times as wide and shifted
        // left by width/4, which keeps it centered over the hole.
        remind.topMargin = top - width / 3;
        remind.width = width + width / 2;
        remind.leftMargin = left - width / 4;
        faceRemindContainer.setLayoutParams(remind);

        remindText = findViewById(ResourceUtils.getResId(this, "id", "face_remind_text"));
        // Shows the prepare prompt in the chosen language until the first step begins.
        remindText.setText(ResourceUtils.getResId(this, "string", useEnglish ? "facePrepareTextEn" : "facePrepareText"));
        remindText.setTextColor(getResources().getColor(ResourceUtils.getResId(this, "color", "remindTextColor")));
        tvTip = findViewById(ResourceUtils.getResId(this, "id", "face_toast_text"));
        tvTip.setTextColor(getResources().getColor(ResourceUtils.getResId(this, "color", "toastTextColor")));

        Button quit = findViewById(ResourceUtils.getResId(this, "id", "face_quit_button"));
        quit.setContentDescription(useEnglish ? "return" : "返回");//无障碍功能
        quit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quitDetect();
            }
        });

        // Controls below the ring start at its bottom edge; when the slider is shown it pushes the
        // custom view further down.
        int controlMarginTop = maskParams.topMargin + maskParams.height;
        if (isCameraBack) {
            LinearLayout slideLl = findViewById(ResourceUtils.getResId(this, "id", "face_slider_ll"));
            slideLl.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams slideParams = (RelativeLayout.LayoutParams) slideLl.getLayoutParams();
            // The slider sits a fifth of the ring height below the ring.
            slideParams.topMargin = controlMarginTop + maskParams.height / 5;
            slideLl.setLayoutParams(slideParams);
            SeekBar slideBar = findViewById(ResourceUtils.getResId(this, "id", "face_camera_slider"));
            // The stored zoom defaults to 0 and is raised to at least 8 before the slider shows
            // it.
            cameraZoom = PreferenceManager.getDefaultSharedPreferences(this).getFloat(CAMERA_BACK_ZOOM_KEY, 0f);
            cameraZoom = Math.max(cameraZoom, CAMERA_BACK_ZOOM);
            slideBar.setProgress((int) cameraZoom);
            slideBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (liveCamera != null) {
                        liveCamera.setZoom(progress);
                    }
                    cameraZoom = progress;
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            controlMarginTop = slideParams.topMargin + slideParams.height;
        }

        // The custom view layout is optional; any exception while resolving, inflating or adding
        // it is only logged and the screen works without it.
        try {
            RelativeLayout customContainer = findViewById(ResourceUtils.getResId(this, "id", "face_custom_container"));
            View userCustomView = LayoutInflater.from(this).inflate(ResourceUtils.getResId(this, "layout", "sdk_user_custom_view"), null);
            RelativeLayout.LayoutParams customParams = (RelativeLayout.LayoutParams) customContainer.getLayoutParams();
            customParams.topMargin = controlMarginTop;
            customContainer.setLayoutParams(customParams);
            customContainer.addView(userCustomView);
        } catch (Exception e) {
            Log.i(TAG, "sdk not find sdk_user_custom_view.xml");
        }

        // Result page views, filled and shown later by showResultView.
        faceResultContainer = findViewById(ResourceUtils.getResId(this, "id", "face_result_container"));
        faceResultShow = findViewById(ResourceUtils.getResId(this, "id", "face_result_showIv"));
        faceResultTitle = findViewById(ResourceUtils.getResId(this, "id", "face_result_titleTv"));
        faceResultMessage = findViewById(ResourceUtils.getResId(this, "id", "face_result_messageTv"));
        faceResultTime = findViewById(ResourceUtils.getResId(this, "id", "face_result_timeTv"));

        faceResultExitBtn = findViewById(ResourceUtils.getResId(this, "id", "face_result_exitBtn"));
    }

    /**
     * Recomputes the preview container and overlay for the current orientation after a
     * configuration change, with the same sizes as setCameraSurface and initView, except that here
     * the prompt box takes the hole's width and left edge. The camera preview view itself is not
     * re-created.
     */
    private void updatePreviewSize() {
        RelativeLayout.LayoutParams previewParams = (RelativeLayout.LayoutParams) facePreviewContainer.getLayoutParams();
        if (ScreenUtils.isLandscape(this)) {
            // Landscape: height is four fifths of the screen height and width follows the frame
            // aspect, so 864 high gives 864 * 480 / 640 = 648 wide.
            previewParams.height = ScreenUtils.getScreenHeight(this) * 4 / 5;
            previewParams.width = previewParams.height * previewWidth / previewHeight;
        } else {
            // Portrait: width is three fifths of the screen width, divided first, so 1080 gives
            // 648 and a height of 648 * 640 / 480 = 864.
            previewParams.width = ScreenUtils.getScreenWidth(this) / 5 * 3;
            previewParams.height = previewParams.width * previewHeight / previewWidth;
        }
        if (previewWidth == 720 && previewHeight == 1280) {
            previewParams.topMargin = ScreenUtils.getScreenHeight(this) / 10;
        } else {
            previewParams.topMargin = ScreenUtils.getScreenHeight(this) / 6;
        }
        // Centers the container horizontally; a container wider than the screen gets a negative
        // margin.
        previewParams.leftMargin = (ScreenUtils.getScreenWidth(this) - previewParams.width) / 2;
        facePreviewContainer.setLayoutParams(previewParams);

        int width = previewParams.width;
        int left = previewParams.leftMargin;
        int top = previewParams.topMargin + (previewParams.height - width) / 2;
        if (ScreenUtils.isLandscape(this)) {
            width = previewParams.width * 3 / 4;
            left = previewParams.leftMargin + (previewParams.width - width) / 2;
            top = previewParams.topMargin + (previewParams.height - width) / 2;
        }
        layerView.drawHollowRect(new RectF(left, top, left + width, top + width));

        RelativeLayout.LayoutParams maskParams = (RelativeLayout.LayoutParams) faceMaskRing.getLayoutParams();
        maskParams.leftMargin = left - width / 10;
        maskParams.width = width + width / 5;
        maskParams.height = width + width / 5;
        maskParams.topMargin = top - (maskParams.width - width) / 2;
        faceMaskRing.setLayoutParams(maskParams);

        RelativeLayout.LayoutParams ring = (RelativeLayout.LayoutParams) faceRingContainer.getLayoutParams();
        ring.topMargin = top - 1;
        ring.leftMargin = left - 1;
        ring.height = width + 2;
        ring.width = width + 2;
        faceRingContainer.setLayoutParams(ring);

        RelativeLayout.LayoutParams remind = (RelativeLayout.LayoutParams) faceRemindContainer.getLayoutParams();
        remind.topMargin = top - width / 3;
        remind.width = width;
        remind.leftMargin = left;
        faceRemindContainer.setLayoutParams(remind);
    }

    /**
     * Reads launch settings into fields, offline from the liveConfig extra and online from the
     * pushURL and requestBody extras. It must run before initFaceLiveSdk, which builds the session
     * from these fields.
     */
    private void parseBundle() {
        Intent intent = getIntent();
        // Offline mode fixes the face checks on, the quality threshold at 0.65 and the flash
        // threshold at 0, which keeps flashEnabled false in initFaceLiveSdk.
        if (isOfflineMode) {
            checkNoneFace = true;
            checkMultiFace = true;
            checkOcclusion = true;
            openActionMutex = true;
            mouthThresh = 0.3f;
            liveQualityThresh = 0.65f;
            flashThresh = 0.0f;
            OfflineLiveConfig liveConfig = (OfflineLiveConfig) intent.getSerializableExtra("liveConfig");
            // With no config every optional field keeps its default, actionTypes stays null and
            // setActionConfigs falls back to a single Still step.
            if (liveConfig != null) {
                openLightLive = liveConfig.openLightLive;
                useEnglish = liveConfig.useEnglish;
                signKey = liveConfig.signKey;
                localVideoPath = liveConfig.videoPath;
                colorNumber = liveConfig.lightCount;
                // A malformed action list only prints a stack trace; actionTypes then stays null.
                try {
                    JSONArray actions = new JSONArray(liveConfig.actionList);
                    actionTypes = parseActions(actions);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Seconds in 3..30 become milliseconds, so 8 becomes 8000; anything else falls
                // back to 12000.
                if (liveConfig.actionTimeout >= 3 && liveConfig.actionTimeout <= 30) {
                    actionTimeout = liveConfig.actionTimeout * 1000;
                } else {
                    actionTimeout = 12 * 1000;
                }
                // A negative value means the 30 s default; 0 or more is taken as seconds, so 0
                // gives a zero guide timeout.
                if (liveConfig.waitTimeout < 0) {
                    guideTimeout = 30 * 1000;
                } else {
                    guideTimeout = liveConfig.waitTimeout * 1000;
                }
            }
        } else {
            // Keys are read in order; the first missing or mistyped key throws, and every field
            // after it keeps its default or null value.
            try {
                uploadURL = intent.getStringExtra("pushURL");
                String strJson = intent.getStringExtra("requestBody");
                requestJson = new JSONObject(strJson);
                authToken = requestJson.getString("token");
                openLightLive = requestJson.getBoolean("antiCameraHack");
                openActionMutex = requestJson.getBoolean("actionMutex");
                showSuccessResult = requestJson.getJSONObject("ui").getBoolean("showSuccess");
                showFailResult = requestJson.getJSONObject("ui").getBoolean("showFail");
                liveQualityThresh = (float) requestJson.getDouble("liveScoreThresh");
                backLiveThresh = (float) requestJson.getDouble("backLiveThresh");
                flashThresh = (float) requestJson.getDouble("flashThresh");
                mouthThresh = (float) requestJson.getDouble("mouthThresh");
                // Taken as-is, not multiplied like the offline seconds.
                actionTimeout = requestJson.getInt("timeout");  //action timeout
                videoBitRate = requestJson.getInt("videoBps"); //video bit rate
                checkMultiFace = requestJson.getBoolean("enableMultiFaceDetectedQuit");
                checkNoneFace = requestJson.getBoolean("enableNoneFaceDetectedQuit");
                checkOcclusion = requestJson.getBoolean("checkBlock");
                JSONArray actions = requestJson.getJSONArray("actions");
                actionTypes = parseActions(actions);
                logURL = requestJson.getString("uploadLog");
                livePortraitPutUrl = requestJson.getString("livePortraitPutUrl");
                videoPutOssUrl = requestJson.getString("videoPutOssUrl");
                actionOssUrls = requestJson.getJSONArray("portraitPutOssUrls");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            captureVideoURL = "https://log-upload.example/api/logs/upload";
            // The https flag for the upload helper comes from the portrait URL prefix.
            ossHelper = new HSOSSHelper(livePortraitPutUrl.startsWith("https"));
            // Per-action frames are saved only when action upload URLs were given; otherwise
            // saveActionFolder stays null, which endAction and notThroughWithReason test before
            // saving.
            if (actionOssUrls != null && actionOssUrls.length() > 0) {
                saveActionFolder = getPhotoCachePath();
                realActions = new ArrayList<>(0);
            }
            // Builds the shared HTTP client used for the push, log and video requests.
            initHttpClient(uploadURL.startsWith("https"));
        }
    }

    /**
     * Maps action names to integers that setActionConfigs later uses as FaceAction.values()
     * indexes, keeping order and duplicates and skipping unknown names; LookFront is appended at
     * the end when absent. For example ["BlinkEye", "Foo"] gives [4, 1], and an empty array gives
     * [1].
     */
    private ArrayList<Integer> parseActions(JSONArray actionArr) throws JSONException {
        //用户配置动作（总是包含正脸）
        ArrayList<Integer> actionTypeList = new ArrayList<>(0);
        for (int i = 0; i < actionArr.length(); i++) {
            String faceAction = actionArr.getString(i);
            if (faceAction.equals("LookFront")) {
                actionTypeList.add(1);
            } else if (faceAction.equals("LookLeft")) {
                actionTypeList.add(8);
            } else if (faceAction.equals("LookRight")) {
                actionTypeList.add(9);
            } else if (faceAction.equals("LookUp")) {
                actionTypeList.add(6);
            } else if (faceAction.equals("LookDown")) {
                actionTypeList.add(7);
            } else if (faceAction.equals("OpenMouth")) {
                actionTypeList.add(5);
            } else if (faceAction.equals("BlinkEye")) {
                actionTypeList.add(4);
            } else if (faceAction.equals("ShakeHead")) {
                actionTypeList.add(3);
            } else if (faceAction.equals("NodHead")) {
                actionTypeList.add(2);
            } else if (faceAction.equals("DistanceControl")) {
                // nextInt(10) % 2 gives 0 or 1 with equal odds, so each DistanceControl entry
                // becomes 10 or 11.
                actionTypeList.add(new Random().nextInt(10) % 2 + 10);
            }
        }
        if (!actionTypeList.contains(1)) {
            actionTypeList.add(1);
        }
        return actionTypeList;
    }

    /**
     * Reads a whole asset, using available() as its size; returns null when the asset is empty,
     * cannot be opened or fails to read.
     */
    private static byte[] readFromAssets(Context context, String name) {
        byte[] result = null;
        try {
            InputStream is = context.getAssets().open(name);
            int length = is.available();
            if (length > 0) {
                result = new byte[length];
                is.read(result);
                is.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Parses source into ints with ArrayUtils.toIntArray, shuffles them in place and appends the
     * first count values as decimal digits with no separator; count must not exceed the number of
     * parsed values, since arraycopy copies that many. A null parse result gives an empty builder.
     */
    private StringBuilder randomArray(String source, int count) {
        StringBuilder builder = new StringBuilder();
        int[] numbers = ArrayUtils.toIntArray(source);
        if (numbers == null) {
            return builder;
        }
        //shuffle, then keep the first count numbers
        Random random = new Random();
        // Each step swaps the value at index with one at a random position 0..index, so every
        // order is equally likely.
        for (int index = numbers.length - 1; index >= 0; index--) {
            int swapIndex = random.nextInt(index + 1);
            int temp = numbers[swapIndex];
            numbers[swapIndex] = numbers[index];
            numbers[index] = temp;
        }
        int[] picked = new int[count];
        System.arraycopy(numbers, 0, picked, 0, count);
        for (int index = 0; index < count; index++) {
            builder.append(picked[index]);
        }
        return builder;
    }

    /**
     * Creates the LivenessSession for the chosen camera and frame size and applies a LiveConfig.
     * Online it always records to a new timestamped file in the video cache folder; offline it
     * records only when a video path was given. If the constructor throws, the matching
     * not-through path reports an init error and liveCamera stays null, so the config step is
     * skipped.
     */
    private void initFaceLiveSdk() {
        //init sdk
        try {
            PreviewConfig previewConfig = new PreviewConfig();
            previewConfig.cameraFacing = isCameraBack ? "0" : "1";  //0:back camera  1:front camera
            previewConfig.height = previewHeight;
            previewConfig.width = previewWidth;
            if (isOfflineMode) {
                if (localVideoPath != null) {
                    previewConfig.outputPath = localVideoPath;
                    previewConfig.bitrate = videoBitRate;
                }
                // Offline the session uses the sign key from the caller's config.
                liveCamera = new LivenessSession(this, "dravelin_lic_for_hisp", signKey, previewConfig);
            } else {
                // A millisecond timestamp name gives each run's video its own file.
                localVideoPath = getVideoCachePath() + File.separator + System.currentTimeMillis() + ".mp4";
                previewConfig.outputPath = localVideoPath;
                previewConfig.bitrate = videoBitRate;
                liveCamera = new LivenessSession(this, "dravelin_lic_for_hisp", "YOUR_SIGN_KEY", previewConfig);
            }
            // Recorder start and finish set isVideoRecordStart and trigger the deferred result in
            // onRecorderFinish.
            liveCamera.setRecordCallback(this);
        } catch (LivenessException e) {
            // Shows the SDK's message before ending, since the result paths may not show any page.
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
            if (isOfflineMode) {
                notThroughWithReasonOffline(LiveHeader.IV_ERROR_INIT);
            } else {
                notThroughWithReason(LiveHeader.IV_ERROR_INIT);
            }
        }
        if (liveCamera != null) {
            LiveConfig config = new LiveConfig();
            // Face width limits in pixels widen to 120..280 when highQualityPixel is set, else
            // 80..180.
            config.minFaceSize = highQualityPixel ? 120 : 80; //min face width
            config.maxFaceSize = highQualityPixel ? 280 : 180; //max face width
            config.blurCheck = false;
            config.faceCheck = true;
            config.qualityCheck = true;
            config.mouthCheck = false;
            config.occlusionCheck = checkOcclusion; //is detect face occlusion
            config.actionMutex = openActionMutex; //is detect action mutex

            config.lightLive = openLightLive; //is enable flash live
            config.liveThreshold = liveQualityThresh; //live quality threshold
            // Flash runs only when light liveness is on and the flash threshold is above zero.
            config.flashEnabled = openLightLive && flashThresh > 0;
            config.colorCount = colorNumber; //flash colors
            config.guideTimeout = guideTimeout; //guide timeout

            config.actionFrames = 30;
            config.flashFrames = 30;
            config.stillFrames = 30;
            config.qualityFrames = 30;
            liveCamera.applyConfig(config);
        }
    }

    /**
     * Creates the player for step and pass sounds at 0.8 volume; releaseAudioPlayer stops it when
     * the check ends.
     */
    private void initAudioPlayer() {
        audioPlayer = new AudioPlayer(this);
        audioPlayer.setVolume(0.8f);
    }

    /**
     * Sizes the preview container to the frame aspect ratio and centers it horizontally, then, if
     * the session exists, adds its unmirrored preview view filling the container. initView calls
     * this, so the session must be built before initView runs.
     */
    private void setCameraSurface() {
        facePreviewContainer = findViewById(ResourceUtils.getResId(this, "id", "face_preview_container"));
        RelativeLayout.LayoutParams previewParams = (RelativeLayout.LayoutParams) facePreviewContainer.getLayoutParams();
        if (ScreenUtils.isLandscape(this)) {
            previewParams.width = ScreenUtils.getScreenHeight(this) * 4 / 5;
            previewParams.height = ScreenUtils.getScreenHeight(this) * 4 / 5;
            // Width starts equal to the height and is then scaled by the 480/640 aspect.
            previewParams.width = previewParams.width * previewWidth / previewHeight;
        } else {
            previewParams.width = ScreenUtils.getScreenWidth(this) / 5 * 3;
            previewParams.height = ScreenUtils.getScreenWidth(this) / 5 * 3;
            previewParams.height = previewParams.height * previewHeight / previewWidth;
        }
        // A 720×1280 preview sits higher, a tenth of the screen height from the top; any other
        // size sits a sixth down.
        if (previewWidth == 720 && previewHeight == 1280) {
            previewParams.topMargin = ScreenUtils.getScreenHeight(this) / 10;
        } else {
            previewParams.topMargin = ScreenUtils.getScreenHeight(this) / 6;
        }
        previewParams.leftMargin = (ScreenUtils.getScreenWidth(this) - previewParams.width) / 2;
        facePreviewContainer.setLayoutParams(previewParams);
        if (liveCamera != null) {
            PreviewLayout customPreview = liveCamera.createPreview(this);
            customPreview.mirror = false;
            RelativeLayout.LayoutParams surfaceParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            surfaceParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            facePreviewContainer.addView(customPreview, surfaceParams);
        }
    }

    /**
     * Asks NotchScreenManager to adapt the window only on devices it reports as notched.
     */
    private void adapterNotch() {
        Log.i(TAG, Build.MODEL + "is not notchScreen device");
        if (notchScreenManager.hasNotch(this)) {
            notchScreenManager.adapt(this);
        }
    }

    /**
     * Releases the session and nulls it, so the repeated calls from result paths and onDestroy do
     * nothing after the first.
     */
    private void releaseFaceLiveSdk() {
        if (liveCamera != null) {
            liveCamera.release(); //release sdk
            liveCamera = null;
        }
    }

    /**
     * Stops playback; the player object itself is kept.
     */
    private void releaseAudioPlayer() {
        if (audioPlayer != null) {
            audioPlayer.stop();
        }
    }

    /**
     * From here on, terminal events only store liveErrorCode and frame info, and the result goes
     * out once the recorder finishes.
     */
    @Override
    public void onRecorderStart() {
        isVideoRecordStart = true;
        Log.i(TAG, "onRecorderStart");
    }

    /**
     * Routes the stored outcome after the recording has closed: IV_ERROR_NONE to the pass path,
     * IV_ERROR_NOTLIVE to the not-live path with the kept frame, and any other code, including the
     * initial -1, to the reason path. Each path does nothing if isFinishStart is already set.
     */
    @Override
    public void onRecorderFinish() {
        Log.i(TAG, "onRecorderFinish");
        if (liveErrorCode == LiveHeader.IV_ERROR_NONE) {
            if (isOfflineMode) {
                throughWithResultOffline(mFaceQuality);
            } else {
                throughWithResult(mFaceQuality);
            }
        } else if (liveErrorCode == LiveHeader.IV_ERROR_NOTLIVE) {
            if (isOfflineMode) {
                notThroughWithResultOffline(mFaceQuality);
            } else {
                notThroughWithResult(mFaceQuality);
            }
        } else {
            if (isOfflineMode) {
                notThroughWithReasonOffline(liveErrorCode);
            } else {
                notThroughWithReason(liveErrorCode);
            }
        }
    }

    /**
     * Shows the prompt for the step that began and hides the tick. Still gets the flash or silent
     * prompt without a progress ring; each motion action listed also restarts the ring. FaceGuide
     * and Idle only hide the tick.
     */
    private void doDetectAnimation(FaceAction faceAction) {
        stopSucceedAnim();
        if (faceAction == FaceAction.Still) {
            if (openLightLive) {
                remindText.setText(ResourceUtils.getResId(this, "string", useEnglish ? "lightDetectTextEn" : "lightDetectText"));
            } else {
                remindText.setText(ResourceUtils.getResId(this, "string", useEnglish ? "liveDetectTextEn" : "liveDetectText"));
            }
            remindText.setVisibility(View.VISIBLE);
        }
        if (faceAction == FaceAction.Nod) {
            remindText.setText(ResourceUtils.getResId(this, "string", useEnglish ? "nodHeadTextEn" : "nodHeadText"));
            remindText.setVisibility(View.VISIBLE);
            showProgressbar();
        }
        if (faceAction == FaceAction.Shake) {
            remindText.setText(ResourceUtils.getResId(this, "string", useEnglish ? "shakeHeadTextEn" : "shakeHeadText"));
            remindText.setVisibility(View.VISIBLE);
            showProgressbar();
        }
        if (faceAction == FaceAction.Blink) {
            remindText.setText(ResourceUtils.getResId(this, "string", useEnglish ? "blinkEyeTextEn" : "blinkEyeText"));
            remindText.setVisibility(View.VISIBLE);
            showProgressbar();
        }
        if (faceAction == FaceAction.OpenMouth) {
            remindText.setText(ResourceUtils.getResId(this, "string", useEnglish ? "openMouthTextEn" : "openMouthText"));
            remindText.setVisibility(View.VISIBLE);
            showProgressbar();
        }
        if (faceAction == FaceAction.LookUp) {
            remindText.setText(ResourceUtils.getResId(this, "string", useEnglish ? "lookUpTextEn" : "lookUpText"));
            remindText.setVisibility(View.VISIBLE);
            showProgressbar();
        }
        if (faceAction == FaceAction.LookDown) {
            remindText.setText(ResourceUtils.getResId(this, "string", useEnglish ? "lookDownTextEn" : "lookDownText"));
            remindText.setVisibility(View.VISIBLE);
            showProgressbar();
        }
        if (faceAction == FaceAction.LookLeft) {
            remindText.setText(ResourceUtils.getResId(this, "string", useEnglish ? "lookLeftTextEn" : "lookLeftText"));
            remindText.setVisibility(View.VISIBLE);
            showProgressbar();
        }
        if (faceAction == FaceAction.LookRight) {
            remindText.setText(ResourceUtils.getResId(this, "string", useEnglish ? "lookRightTextEn" : "lookRightText"));
            remindText.setVisibility(View.VISIBLE);
            showProgressbar();
        }
        if (faceAction == FaceAction.MoveNear) {
            remindText.setText(ResourceUtils.getResId(this, "string", useEnglish ? "moveNearTextEn" : "moveNearText"));
            remindText.setVisibility(View.VISIBLE);
            showProgressbar();
        }
        if (faceAction == FaceAction.MoveFar) {
            remindText.setText(ResourceUtils.getResId(this, "string", useEnglish ? "moveFarTextEn" : "moveFarText"));
            remindText.setVisibility(View.VISIBLE);
            showProgressbar();
        }
    }

    /**
     * end() jumps the ring to 1000, so a passed step shows a full ring.
     */
    private void endProgressBar() {
        if (progressAnimator != null) {
            progressAnimator.end();
        }
    }

    /**
     * cancel() stops the ring where it is; used when the whole check ends.
     */
    private void releaseProgressBar() {
        if (progressAnimator != null) {
            progressAnimator.cancel();
        }
    }

    /**
     * Resets the ring and replays one shared animator from 0 to 1000 over actionTimeout at a
     * constant rate; with 12000 ms that is about 83 units a second. The animator is built on first
     * use, so a later change to actionTimeout does not change its duration.
     */
    private void showProgressbar() {
        mRoundProgressBar.setProgress(0);
        mRoundProgressBar.setMaxProgress(1000);
        if (progressAnimator == null) {
            progressAnimator = ValueAnimator.ofInt(0, 1000);
            progressAnimator.setDuration(actionTimeout);
            progressAnimator.setInterpolator(new LinearInterpolator());
            progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (mRoundProgressBar != null) {
                        mRoundProgressBar.setProgress((int) animation.getAnimatedValue());
                    }
                }
            });
        }
        progressAnimator.start();
    }

    /**
     * A valid face shows the step prompt and hides the tip; any other type hides the prompt. The
     * tip text changes at most every 500 ms; yaw, pitch and roll share one message, and a type
     * with no branch, valid included, keeps the last tip. The 500 ms window restarts even when no
     * branch matched.
     */
    private void showRemindWithType(FaceType type) {
        if (type == FaceType.HS_FACE_TYPE_VALID) {
            remindText.setVisibility(View.VISIBLE);
            tvTip.setVisibility(View.GONE);
        } else {
            remindText.setVisibility(View.GONE);
        }
        if (System.currentTimeMillis() - lastUpdateTime > 500) {
            if (type == FaceType.HS_FACE_TYPE_NULL) {
                tvTip.setText(ResourceUtils.getResId(this, "string", useEnglish ? "faceNullTextEn" : "faceNullText"));
                tvTip.setVisibility(View.VISIBLE);
            } else if (type == FaceType.HS_FACE_TYPE_MULTI) {
                tvTip.setText(ResourceUtils.getResId(this, "string", useEnglish ? "faceMultiTextEn" : "faceMultiText"));
                tvTip.setVisibility(View.VISIBLE);
            } else if (type == FaceType.HS_FACE_TYPE_OUTSIDE) {
                tvTip.setText(ResourceUtils.getResId(this, "string", useEnglish ? "faceOutsideTextEn" : "faceOutsideText"));
                tvTip.setVisibility(View.VISIBLE);
            } else if (type == FaceType.HS_FACE_TYPE_FAR) {
                tvTip.setText(ResourceUtils.getResId(this, "string", useEnglish ? "faceFarTextEn" : "faceFarText"));
                tvTip.setVisibility(View.VISIBLE);
            } else if (type == FaceType.HS_FACE_TYPE_CLOSE) {
                tvTip.setText(ResourceUtils.getResId(this, "string", useEnglish ? "faceCloseTextEn" : "faceCloseText"));
                tvTip.setVisibility(View.VISIBLE);
            } else if (type == FaceType.HS_FACE_TYPE_YAW || type == FaceType.HS_FACE_TYPE_PITCH || type == FaceType.HS_FACE_TYPE_ROLL) {
                tvTip.setText(ResourceUtils.getResId(this, "string", useEnglish ? "faceYawTextEn" : "faceYawText"));
                tvTip.setVisibility(View.VISIBLE);
            } else if (type == FaceType.HS_FACE_TYPE_BLUR) {
                tvTip.setText(ResourceUtils.getResId(this, "string", useEnglish ? "faceBlurTextEn" : "faceBlurText"));
                tvTip.setVisibility(View.VISIBLE);
            } else if (type == FaceType.HS_FACE_TYPE_MASK) {
                tvTip.setText(ResourceUtils.getResId(this, "string", useEnglish ? "faceMaskTextEn" : "faceMaskText"));
                tvTip.setVisibility(View.VISIBLE);
            } else if (type == FaceType.HS_FACE_TYPE_LIGHT) {
                tvTip.setText(ResourceUtils.getResId(this, "string", useEnglish ? "faceLightTextEn" : "faceLightText"));
                tvTip.setVisibility(View.VISIBLE);
            } else if (type == FaceType.HS_FACE_TYPE_OCCLUSION) {
                tvTip.setText(ResourceUtils.getResId(this, "string", useEnglish ? "faceOcclusionTextEn" : "faceOcclusionText"));
                tvTip.setVisibility(View.VISIBLE);
            } else if (type == FaceType.HS_FACE_TYPE_GLASSES) {
                tvTip.setText(ResourceUtils.getResId(this, "string", useEnglish ? "faceGlassesTextEn" : "faceGlassesText"));
                tvTip.setVisibility(View.VISIBLE);
            } else if (type == FaceType.HS_FACE_TYPE_MOVING) {
                tvTip.setText(ResourceUtils.getResId(this, "string", useEnglish ? "faceMovingTextEn" : "faceMovingText"));
                tvTip.setVisibility(View.VISIBLE);
            } else if (type == FaceType.HS_FACE_TYPE_MOUTH_OPEN) {
                tvTip.setText(ResourceUtils.getResId(this, "string", useEnglish ? "faceMouthOpenTextEn" : "faceMouthOpenText"));
                tvTip.setVisibility(View.VISIBLE);
            } else if (type == FaceType.HS_FACE_TYPE_EYES_CLOSE) {
                tvTip.setText(ResourceUtils.getResId(this, "string", useEnglish ? "faceEyesCloseTextEn" : "faceEyesCloseText"));
                tvTip.setVisibility(View.VISIBLE);
            }
            lastUpdateTime = System.currentTimeMillis();
        }
    }

    /**
     * Turns actionTypes into one DetectConfig per entry, in the same order, each with
     * actionTimeout and 2000 frames; an id outside 0..11 throws, which startLiveDetect reports as
     * a parameter error. A null or empty list yields a single Still step.
     */
    private ArrayList<DetectConfig> setActionConfigs() throws LivenessException {
        ArrayList<DetectConfig> actionConfigs = new ArrayList<>();
        if (actionTypes != null && actionTypes.size() > 0) {
            for (int index = 0; index < actionTypes.size(); index++) {
                int actionId = actionTypes.get(index);
                if (actionId >= 0 && actionId < 12) {
                    DetectConfig config = new DetectConfig();
                    config.action = FaceAction.values()[actionId];
                    config.timeoutMs = actionTimeout;
                    config.frameCount = 2000;
                    actionConfigs.add(config);
                } else {
                    throw new LivenessException("sdk can not parse action: " + actionId);
                }
            }
        } else {
            DetectConfig config = new DetectConfig();
            config.action = FaceAction.Still;
            config.timeoutMs = actionTimeout;
            config.frameCount = 2000;
            actionConfigs.add(config);
        }
        return actionConfigs;
    }

    /**
     * SDK callback before a flash color: paints the mask background with the matching color from
     * parseLightBgColor.
     */
    @Override
    public void readyLight(LightType lightType) {
        if (layerView != null) {
            layerView.updateBgColor(parseLightBgColor(lightType));
        }
    }

    /**
     * Cycles the mask background through twelve color stops over actionTimeout using the
     * linear-light evaluator; ValueAnimator splits the run into eleven equal segments, so with
     * 12000 ms each blend lasts about 1.1 s.
     */
    private void startLightColorAnim() {
        colorAnimator = ValueAnimator.ofObject(HSArgbEvaluator.getInstance(), Color.RED, Color.GREEN,
                Color.BLUE, Color.YELLOW, Color.MAGENTA, Color.CYAN, Color.RED, Color.GREEN,
                Color.BLUE, Color.YELLOW, Color.MAGENTA, Color.CYAN);
        colorAnimator.setDuration(actionTimeout);
        colorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (layerView != null) {
                    layerView.updateBgColor((int) animation.getAnimatedValue());
                }
            }
        });
        colorAnimator.start();
    }

    /**
     * Cancel leaves the background at whatever color the last update set.
     */
    private void stopLightColorAnim() {
        if (colorAnimator != null) {
            colorAnimator.cancel();
        }
    }

    /**
     * Shows the tick view and plays its animation with a 1000 argument.
     */
    private void startSucceedAnim() {
        if (successView != null) {
            successView.setVisibility(View.VISIBLE);
            successView.startTickAnim(1000);
        }
    }

    /**
     * Hides the tick view and clears any view animation on it.
     */
    private void stopSucceedAnim() {
        if (successView != null) {
            successView.setVisibility(View.GONE);
            successView.clearAnimation();
        }
    }

    /**
     * Plays the sound for a motion action; each English id is 20 above the Chinese one. Still,
     * FaceGuide, Idle and any unlisted action play nothing.
     */
    private void playActionMusic(FaceAction doingAction) {
        if (doingAction == FaceAction.Nod) {
            audioPlayer.play(useEnglish ? 22 : 2);
        } else if (doingAction == FaceAction.Shake) {
            audioPlayer.play(useEnglish ? 23 : 3);
        } else if (doingAction == FaceAction.Blink) {
            audioPlayer.play(useEnglish ? 24 : 4);
        } else if (doingAction == FaceAction.OpenMouth) {
            audioPlayer.play(useEnglish ? 25 : 5);
        } else if (doingAction == FaceAction.LookUp) {
            audioPlayer.play(useEnglish ? 26 : 6);
        } else if (doingAction == FaceAction.LookDown) {
            audioPlayer.play(useEnglish ? 27 : 7);
        } else if (doingAction == FaceAction.LookLeft) {
            audioPlayer.play(useEnglish ? 28 : 8);
        } else if (doingAction == FaceAction.LookRight) {
            audioPlayer.play(useEnglish ? 29 : 9);
        } else if (doingAction == FaceAction.MoveNear) {
            audioPlayer.play(useEnglish ? 30 : 10);
        } else if (doingAction == FaceAction.MoveFar) {
            audioPlayer.play(useEnglish ? 31 : 11);
        }
    }

    private boolean wsUrlValid(String url) {
        return url != null && url.length() != 0 && (url.startsWith("ws://") || url.startsWith("wss://"));
    }

    final boolean urlValid(String url) {
        return url != null && url.length() != 0 && (url.startsWith("http://") || url.startsWith("https://"));
    }

    /**
     * Writes a pass frame as hisp_action_<label>.jpg and records the label; createOssInfo builds
     * the same path from each action name in portraitPutOssUrls, which is how the upload finds the
     * file. Both distance actions share the DistanceControl label, so a later one overwrites an
     * earlier file. Null images, Idle and FaceGuide are ignored.
     */
    private void saveAction(FaceAction faceAction, byte[] faceImage) {
        if (faceImage == null || faceAction == FaceAction.Idle || faceAction == FaceAction.FaceGuide) {
            return;
        }
        String actionLabel = stringFromAction(faceAction);
        String filePath = saveActionFolder + File.separator + "hisp_action_" + actionLabel + ".jpg";
        realActions.add(actionLabel);
        writeBytesToDisk(faceImage, filePath);
    }

    /**
     * Returns the app's external files folder for videos, handing an existing folder to
     * prepareDirectory and creating a missing one; requireNonNull throws when shared storage is
     * unavailable and getExternalFilesDir returns null.
     */
    private String getVideoCachePath() {
        String cachePath = Objects.requireNonNull(getExternalFilesDir("HispLiveVideoFolder")).getPath();
        File suppFolder = new File(cachePath);
        if (suppFolder.exists()) {
            ResourceUtils.prepareDirectory(cachePath, false);
        } else {
            ResourceUtils.createDirectory(cachePath);
        }
        return cachePath;
    }

    /**
     * Same as getVideoCachePath, for the folder that holds saved action frames.
     */
    private String getPhotoCachePath() {
        String cachePath = Objects.requireNonNull(getExternalFilesDir("HispLivePhotoFolder")).getPath();
        File suppFolder = new File(cachePath);
        if (suppFolder.exists()) {
            ResourceUtils.prepareDirectory(cachePath, false);
        } else {
            ResourceUtils.createDirectory(cachePath);
        }
        return cachePath;
    }

    /**
     * Gives app_android/<release>/<model>, sent as the user-agent header on the push and inside
     * logs.
     */
    private String getUserAgent() {
        return "app_android/" + android.os.Build.VERSION.RELEASE + "/" + android.os.Build.MODEL;
    }

    /**
     * The platform ANDROID_ID, which can be null on some devices.
     */
    private String getUUID() {
        return Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * User-agent string followed by ANDROID_ID; sent as device_id and mixed into every video id.
     */
    final String getClientDeviceId() {
        return "app_android/" + android.os.Build.VERSION.RELEASE + "/" + android.os.Build.MODEL + "/" + getUUID();
    }

    /**
     * Reverses parseActions' names for file names and the actions list; both distance actions give
     * DistanceControl, and anything unlisted gives Idle.
     */
    private String stringFromAction(FaceAction faceAction) {
        if (faceAction == FaceAction.Still) {
            return "LookFront";
        } else if (faceAction == FaceAction.Nod) {
            return "NodHead";
        } else if (faceAction == FaceAction.Shake) {
            return "ShakeHead";
        } else if (faceAction == FaceAction.Blink) {
            return "BlinkEye";
        } else if (faceAction == FaceAction.OpenMouth) {
            return "OpenMouth";
        } else if (faceAction == FaceAction.LookUp) {
            return "LookUp";
        } else if (faceAction == FaceAction.LookDown) {
            return "LookDown";
        } else if (faceAction == FaceAction.LookLeft) {
            return "LookLeft";
        } else if (faceAction == FaceAction.LookRight) {
            return "LookRight";
        } else if (faceAction == FaceAction.MoveNear) {
            return "DistanceControl";
        } else if (faceAction == FaceAction.MoveFar) {
            return "DistanceControl";
        } else if (faceAction == FaceAction.FaceGuide) {
            return "FaceGuide";
        } else {
            return "Idle";
        }
    }

    /**
     * SDK callback at the start of each step: plays its sound, shows its prompt and records
     * whether it is past the first step. The check compares action values, so a later repeat of
     * the first action counts as first and keeps the no-face and multi-face quits in update
     * switched off.
     */
    @Override
    public void beginAction(FaceAction faceAction) {
        playActionMusic(faceAction);
        doDetectAnimation(faceAction);
        isNextAction = (faceAction != firstAction);
        doingAction = faceAction;
    }

    /**
     * SDK callback at the end of each step. A pass fills the ring, shows the tick, plays the
     * final-step sound for previousAction or the generic sound for other non-Still passes, and
     * saves the frame when action uploads are on. Timeout and mutex outcomes stop the session and
     * store a code; the result is sent now only if recording never started, else onRecorderFinish
     * sends it.
     */
    @Override
    public void endAction(FaceAction faceAction, ActionType actionType) {
        if (actionType == ActionType.ActionPass) {
            if (faceAction != FaceAction.Still) {
                endProgressBar();
                startSucceedAnim();
                remindText.setText("");
            }
            // previousAction is only set with three or more steps; for [Blink, LookLeft, Still] it
            // is LookLeft.
            if (previousAction != null && faceAction == previousAction) {
                audioPlayer.play(useEnglish ? 33 : 13);
            } else {
                if (faceAction != FaceAction.Still) {
                    audioPlayer.play(useEnglish ? 32 : 12);
                }
            }
            if (saveActionFolder != null) {
                // Saves the frame kept by the latest update call; a null bitmap encodes to null
                // and is skipped.
                byte[] image = Bitmap2Jpeg(currentBitmap, 80);
                saveAction(faceAction, image);
            }
        } else if (actionType == ActionType.ActionTimeout) {
            if (liveCamera != null) {
                liveCamera.stop();
            }
            // A timeout while still in face guide gets its own code, separate from an action
            // timeout.
            if (faceAction == FaceAction.FaceGuide) {
                liveErrorCode = LiveHeader.IV_ERROR_GUIDE;
            } else {
                liveErrorCode = LiveHeader.IV_ERROR_TIMEOUT;
            }
            if (!isVideoRecordStart) {
                if (isOfflineMode) {
                    if (faceAction == FaceAction.FaceGuide) {
                        notThroughWithReasonOffline(LiveHeader.IV_ERROR_GUIDE);
                    } else {
                        notThroughWithReasonOffline(LiveHeader.IV_ERROR_TIMEOUT);
                    }
                } else {
                    if (faceAction == FaceAction.FaceGuide) {
                        notThroughWithReason(LiveHeader.IV_ERROR_GUIDE);
                    } else {
                        notThroughWithReason(LiveHeader.IV_ERROR_TIMEOUT);
                    }
                }
            }
        } else if (actionType == ActionType.ActionMutex) {
            if (liveCamera != null) {
                liveCamera.stop();
            }
            liveErrorCode = LiveHeader.IV_ERROR_ACTION;
            if (!isVideoRecordStart) {
                if (isOfflineMode) {
                    notThroughWithReasonOffline(LiveHeader.IV_ERROR_ACTION);
                } else {
                    notThroughWithReason(LiveHeader.IV_ERROR_ACTION);
                }
            }
        }
    }

    /**
     * Per-frame SDK callback: refreshes the tips, keeps the face type and frame, and ends the
     * check on bad states. After the first step a lost face or several faces quit when the
     * matching flag is on. FaceBad and FlashBad quit with their codes; Live and NotLive stop the
     * session and either report now or, while recording, keep faceQuality for onRecorderFinish.
     */
    @Override
    public void update(FaceInfo faceQuality, LivenessState livenessState) {
        showRemindWithType(faceQuality.faceType);

        // Stored before the checks below, so createPushInfo words any failure from this frame's
        // type.
        currentType = faceQuality.faceType;
        currentBitmap = faceQuality.bitmap;
        //valid face num
        if (isNextAction) {
            if (faceQuality.faceType == FaceType.HS_FACE_TYPE_NULL && checkNoneFace) {
                if (liveCamera != null) {
                    liveCamera.stop();
                }
                liveErrorCode = LiveHeader.IV_ERROR_FACE;
                if (!isVideoRecordStart) {
                    if (isOfflineMode) {
                        notThroughWithReasonOffline(LiveHeader.IV_ERROR_FACE);
                    } else {
                        notThroughWithReason(LiveHeader.IV_ERROR_FACE);
                    }
                }
            } else if (faceQuality.faceType == FaceType.HS_FACE_TYPE_MULTI && checkMultiFace) {
                if (liveCamera != null) {
                    liveCamera.stop();
                }
                liveErrorCode = LiveHeader.IV_ERROR_FACE;
                if (!isVideoRecordStart) {
                    if (isOfflineMode) {
                        notThroughWithReasonOffline(LiveHeader.IV_ERROR_FACE);
                    } else {
                        notThroughWithReason(LiveHeader.IV_ERROR_FACE);
                    }
                }
            }
        }
        if (livenessState == LivenessState.FaceBad) {
            if (liveCamera != null) {
                liveCamera.stop();
            }
            liveErrorCode = LiveHeader.IV_ERROR_FACE;
            if (!isVideoRecordStart) {
                if (isOfflineMode) {
                    notThroughWithReasonOffline(LiveHeader.IV_ERROR_FACE);
                } else {
                    notThroughWithReason(LiveHeader.IV_ERROR_FACE);
                }
            }
        } else if (livenessState == LivenessState.FlashBad) {
            if (liveCamera != null) {
                liveCamera.stop();
            }
            liveErrorCode = LiveHeader.IV_ERROR_FLASH;
            if (!isVideoRecordStart) {
                if (isOfflineMode) {
                    notThroughWithReasonOffline(LiveHeader.IV_ERROR_FLASH);
                } else {
                    notThroughWithReason(LiveHeader.IV_ERROR_FLASH);
                }
            }
        } else if (livenessState == LivenessState.Live) {
            if (liveCamera != null) {
                liveCamera.stop();
            }
            liveErrorCode = LiveHeader.IV_ERROR_NONE;
            if (!isVideoRecordStart) {
                if (isOfflineMode) {
                    throughWithResultOffline(faceQuality);
                } else {
                    throughWithResult(faceQuality);
                }
            } else {
                this.mFaceQuality = faceQuality;
            }
        } else if (livenessState == LivenessState.NotLive) {
            if (liveCamera != null) {
                liveCamera.stop();
            }
            liveErrorCode = LiveHeader.IV_ERROR_NOTLIVE;
            if (!isVideoRecordStart) {
                if (isOfflineMode) {
                    notThroughWithResultOffline(faceQuality);
                } else {
                    notThroughWithResult(faceQuality);
                }
            } else {
                this.mFaceQuality = faceQuality;
            }
        }
    }

    /**
     * Writes a bitmap as an 80-quality JPEG to a path when run; IO errors are swallowed and the
     * stream is closed.
     */
    private class ImageSaveRunnable implements Runnable {
        private Bitmap bitmap;
        private String savePath;

        public ImageSaveRunnable(Bitmap bitmap, String savePath) {
            this.bitmap = bitmap;
            this.savePath = savePath;
        }

        @Override
        public void run() {
            File file = new File(savePath);
            FileOutputStream oS = null;
            try {
                oS = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, oS);
                oS.flush();
                oS.close();
            } catch (IOException e) {
                if (oS != null) {
                    try {
                        oS.close();
                    } catch (IOException e1) {
                    }
                }
            } finally {
                if (oS != null) {
                    try {
                        oS.close();
                    } catch (IOException e1) {
                    }
                }
            }
        }
    }

    /**
     * Compresses to JPEG in memory; returns null for a null bitmap or any failure, which
     * data2Base64 and saveAction both accept.
     */
    private byte[] Bitmap2Jpeg(final Bitmap bitmap, int quality) {
        if (bitmap == null) return null;
        try {
            ByteArrayOutputStream jos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, jos);
            byte[] bytes = jos.toByteArray();
            jos.close();
            return bytes;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Lossless PNG; Android ignores the quality argument for PNG.
     */
    private byte[] Bitmap2Png(final Bitmap bitmap) {
        try {
            ByteArrayOutputStream jos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, jos);
            byte[] bytes = jos.toByteArray();
            jos.close();
            return bytes;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Online pass path. Once only, it stops the UI and session, shows the HUD, builds the push
     * body with the live image and face box, then uploads images and video through
     * uploadResultToOSS. Only when that succeeds is the verdict posted to uploadURL, and the
     * server's answer then picks the success page, the fail page or a direct finish. Video and log
     * uploads happen here only after a failed push or a failed storage upload.
     */
    private void throughWithResult(FaceInfo faceQuality) {
        if (!isFinishStart) {
            isFinishStart = true;
            releaseProgressBar();
            stopSucceedAnim();
            releaseAudioPlayer();
            releaseFaceLiveSdk();
            try {
                showProgressHud();

                long actionTime = System.currentTimeMillis() - startTimeMills;
                // liveScore is read from faceQuality.roll and the box from pitch, yaw, width and
                // quality, as FaceInfo supplies them.
                float liveScore = faceQuality.roll;
                RectF faceRect = new RectF(faceQuality.pitch, faceQuality.yaw,
                        faceQuality.pitch + faceQuality.width, faceQuality.yaw + faceQuality.quality);
                String liveImage64 = data2Base64(faceQuality.imageData);
                String pushBody = createPushInfo(getClientDeviceId(), authToken, faceRect, liveImage64, LiveHeader.IV_ERROR_NONE);
                ArrayList<OSSLiveBean> actionArr = createOssInfo(LiveHeader.IV_ERROR_NONE, liveImage64);
                // This callback runs on the UI thread, since uploadResultToOSS posts it there.
                uploadResultToOSS(actionArr, (res, msg) -> {
                    if (res) {
                        pushResult(uploadURL, pushBody, new LivePushCallback() { //通过
                            @Override
                            public void onResult(boolean isSuccess, String str, String result) {
                                if (isSuccess) {
                                    if (showSuccessResult) {
                                        // pushResult passes the server message as str; when it is
                                        // Ok the raw body is parsed for score and, if verify is
                                        // true, threshold and id joined as %.2f_%s, such as
                                        // 0.87_abc.
                                        if (str.equals("Ok")) {
                                            try {
                                                JSONObject resultJson = new JSONObject(result);
                                                float resultScore = (float) resultJson.getDouble("score");
                                                String score = String.format(Locale.getDefault(), "%.2f", resultScore);
                                                String verifyScore = "";
                                                if (resultJson.getBoolean("verify")) {
                                                    String returnId = resultJson.getString("id");
                                                    String strVerify = "%.2f_%s";
                                                    verifyScore = String.format(Locale.getDefault(), strVerify, resultJson.getDouble("threshold"), returnId);
                                                }
                                                str = "请求结果：" + str + "\n人脸相似度：" + score + "\n检索执行结果：" + verifyScore;
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        // Only the two fixed Chinese capture messages are
                                        // translated; any other text is shown as it came.
                                        if (useEnglish) {
                                            String engStr = str;
                                            if (str.equals("采集成功")) {
                                                engStr = "Capture success";
                                            } else if (str.equals("采集失败")) {
                                                engStr = "Capture fail";
                                            }
                                            showResultView(true, true, engStr);
                                        } else {
                                            showResultView(true, true, str);
                                        }
                                    } else {
                                        // Without a result page the activity finishes and the
                                        // listener gets the server message directly.
                                        finish();
                                        if (liveListener != null) {
                                            liveListener.onResult(true, str);
                                        }
                                    }
                                } else {
                                    if (showFailResult) {
                                        showResultView(false, false, str);
                                    } else {
                                        finish();
                                        if (liveListener != null) {
                                            liveListener.onResult(false, str);
                                        }
                                    }

                                    // Video and log go out only when the capture video URL is
                                    // valid, and the log also needs a valid logURL.
                                    if (urlValid(captureVideoURL)) {
                                        String timeDay = getTimeDayHour();
                                        String videoId = sha256Hex(getClientDeviceId() + getTimeMillis());
                                        uploadVideoLog(captureVideoURL, videoId, timeDay);
                                        if (urlValid(logURL)) {
                                            String json = createLogInfo(authToken, getClientDeviceId(), "Pass", str, faceRect, liveImage64,
                                                    actionTime, liveScore, videoId, timeDay);
                                            uploadLog(logURL, json);
                                        }
                                    }
                                }
                            }
                        });
                    } else {
                        // Storage upload failed: the listener gets a fixed retry-later message and
                        // the activity closes without a result page.
                        if (liveListener != null) {
                            liveListener.onResult(false, "上传失败，请稍后重试");
                        }
                        finish();
                        if (urlValid(logURL)) {
                            String timeDay = getTimeDayHour();
                            String videoId = sha256Hex(getClientDeviceId() + getTimeMillis());
                            uploadVideoLog(captureVideoURL, videoId, timeDay);
                            String json = createLogInfo(authToken, getClientDeviceId(), "SystemError",
                                    msg, faceRect, liveImage64, actionTime, liveScore, videoId, timeDay);
                            uploadLog(logURL, json);
                        }
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Offline pass path: releases everything, hands the SDK's image bytes to the offline callback
     * with a fixed success message, and finishes.
     */
    private void throughWithResultOffline(FaceInfo faceQuality) {
        if (!isFinishStart) {
            isFinishStart = true;
            releaseProgressBar();
            stopSucceedAnim();
            releaseAudioPlayer();
            releaseFaceLiveSdk();
            if (offlineListener != null) {
                OfflineLiveResult liveResult = new OfflineLiveResult();
                liveResult.success = true;
                liveResult.message = "采集成功";
                liveResult.signImage = faceQuality.imageData;
                offlineListener.onResult(liveResult);
            }
            finish();
        }
    }

    /**
     * Online not-live path with the same upload-then-push flow as the pass path but state
     * IV_ERROR_NOTLIVE. Every push answer, success or not, goes to the fail page or a false
     * listener result, followed by Reject video and log uploads.
     */
    private void notThroughWithResult(FaceInfo faceQuality) {
        if (!isFinishStart) {
            isFinishStart = true;
            releaseProgressBar();
            stopSucceedAnim();
            releaseAudioPlayer();
            releaseFaceLiveSdk();
            try {
                showProgressHud();

                long actionTime = System.currentTimeMillis() - startTimeMills;
                float liveScore = faceQuality.roll;
                RectF faceRect = new RectF(faceQuality.pitch, faceQuality.yaw,
                        faceQuality.pitch + faceQuality.width, faceQuality.yaw + faceQuality.quality);
                String liveImage64 = data2Base64(faceQuality.imageData);
                String pushBody = createPushInfo(getClientDeviceId(), authToken, faceRect, liveImage64, LiveHeader.IV_ERROR_NOTLIVE);
                ArrayList<OSSLiveBean> actionArr = createOssInfo(LiveHeader.IV_ERROR_NOTLIVE, liveImage64);
                uploadResultToOSS(actionArr, (res, msg) -> {
                    if (res) {
                        pushResult(uploadURL, pushBody, new LivePushCallback() { //拒绝
                            @Override
                            public void onResult(boolean isSuccess, String str, String result) {
                                if (showFailResult) {
                                    showResultView(false, false, str);
                                } else {
                                    finish();
                                    if (liveListener != null) {
                                        liveListener.onResult(false, str);
                                    }
                                }

                                if (urlValid(captureVideoURL)) {
                                    String timeDayHour = getTimeDayHour();
                                    String videoId = sha256Hex(getClientDeviceId() + getTimeMillis());
                                    uploadVideoLog(captureVideoURL, videoId, timeDayHour);
                                    if (urlValid(logURL)) {
                                        String json = createLogInfo(authToken, getClientDeviceId(), "Reject",
                                                str, faceRect, liveImage64, actionTime, liveScore, videoId, timeDayHour);
                                        uploadLog(logURL, json);
                                    }
                                }
                            }
                        });
                    } else {
                        if (liveListener != null) {
                            liveListener.onResult(false, "上传失败，请稍后重试");
                        }
                        finish();
                        if (urlValid(logURL)) {
                            String timeDay = getTimeDayHour();
                            String videoId = sha256Hex(getClientDeviceId() + getTimeMillis());
                            uploadVideoLog(captureVideoURL, videoId, timeDay);
                            String json = createLogInfo(authToken, getClientDeviceId(), "SystemError",
                                    msg, faceRect, liveImage64, actionTime, liveScore, videoId, timeDay);
                            uploadLog(logURL, json);
                        }
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Offline not-live path: reports failure with the not-live text from parseErrorCode and no
     * image, then finishes.
     */
    private void notThroughWithResultOffline(FaceInfo faceQuality) {
        if (!isFinishStart) {
            isFinishStart = true;
            releaseProgressBar();
            stopSucceedAnim();
            releaseAudioPlayer();
            releaseFaceLiveSdk();
            if (offlineListener != null) {
                OfflineLiveResult liveResult = new OfflineLiveResult();
                liveResult.success = false;
                liveResult.message = parseErrorCode(LiveHeader.IV_ERROR_NOTLIVE);
                liveResult.signImage = null;
                offlineListener.onResult(liveResult);
            }
            finish();
        }
    }

    /**
     * Online path for any coded failure. The push body carries no photo or box; the last frame is
     * JPEG-encoded, saved under the current action when action uploads are on, and listed as the
     * live photo when livePortraitPutUrl is set. Logs use SystemError with score 0.
     * showProgressHud is null-guarded because this can run from onCreate before createProgressHUD.
     */
    private void notThroughWithReason(int reason) {
        if (!isFinishStart) {
            isFinishStart = true;
            releaseProgressBar();
            stopSucceedAnim();
            releaseAudioPlayer();
            releaseFaceLiveSdk();
            try {
                showProgressHud();
                // Zero when the failure came before onResume set the start time.
                long actionTime = startTimeMills > 0 ? System.currentTimeMillis() - startTimeMills : 0;
                byte[] bytes = Bitmap2Jpeg(currentBitmap, 80);
                if (saveActionFolder != null) {
                    saveAction(doingAction, bytes);
                }
                String liveImage64 = data2Base64(bytes);
                String pushBody = createPushInfo(getClientDeviceId(), authToken, null, null, reason);
                ArrayList<OSSLiveBean> actionArr = createOssInfo(reason, liveImage64);
                uploadResultToOSS(actionArr, (res, msg) -> {
                    if (res) {
                        pushResult(uploadURL, pushBody, new LivePushCallback() { //其他
                            @Override
                            public void onResult(boolean isSuccess, String str, String result) {
                                if (showFailResult) {
                                    showResultView(false, false, str);
                                } else {
                                    finish();
                                    if (liveListener != null) {
                                        liveListener.onResult(false, str);
                                    }
                                }

                                if (urlValid(captureVideoURL)) {
                                    String timeDayHour = getTimeDayHour();
                                    String videoId = sha256Hex(getClientDeviceId() + getTimeMillis());
                                    uploadVideoLog(captureVideoURL, videoId, timeDayHour);
                                    if (urlValid(logURL)) {
                                        String json = createLogInfo(authToken, getClientDeviceId(), "SystemError",
                                                str, null, liveImage64, actionTime, 0.0f, videoId, timeDayHour);
                                        uploadLog(logURL, json);
                                    }
                                }
                            }
                        });
                    } else {
                        if (liveListener != null) {
                            liveListener.onResult(false, "上传失败，请稍后重试");
                        }
                        finish();
                        if (urlValid(logURL)) {
                            String timeDay = getTimeDayHour();
                            String videoId = sha256Hex(getClientDeviceId() + getTimeMillis());
                            uploadVideoLog(captureVideoURL, videoId, timeDay);
                            String json = createLogInfo(authToken, getClientDeviceId(), "SystemError",
                                    msg, null, liveImage64, actionTime, 0.0f, videoId, timeDay);
                            uploadLog(logURL, json);
                        }
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Offline failure path; the message comes from parseErrorCode, so an unknown code yields an
     * empty string.
     */
    private void notThroughWithReasonOffline(int reason) {
        if (!isFinishStart) {
            isFinishStart = true;
            releaseProgressBar();
            stopSucceedAnim();
            releaseAudioPlayer();
            releaseFaceLiveSdk();
            if (offlineListener != null) {
                OfflineLiveResult liveResult = new OfflineLiveResult();
                liveResult.success = false;
                liveResult.message = parseErrorCode(reason);
                liveResult.signImage = null;
                offlineListener.onResult(liveResult);
            }
            finish();
        }
    }

    /**
     * Human-readable text for each LiveHeader code in the chosen language; any unknown code,
     * including -1, gives an empty string.
     */
    private String parseErrorCode(int code) {
        if (code == LiveHeader.IV_ERROR_NONE) {
            return useEnglish ? "live detect pass" : "活体检测通过";
        } else if (code == LiveHeader.IV_ERROR_NOTLIVE) {
            return useEnglish ? "live detect fail" : "活体检测未通过";
        } else if (code == LiveHeader.IV_ERROR_INIT) {
            return useEnglish ? "live init fail" : "SDK初始化失败";
        } else if (code == LiveHeader.IV_ERROR_CAMERA) {
            return useEnglish ? "open camera fail" : "摄像头打开失败";
        } else if (code == LiveHeader.IV_ERROR_TIMEOUT) {
            return useEnglish ? "detect timeout fail" : "检测超时失败";
        } else if (code == LiveHeader.IV_ERROR_FACE) {
            return useEnglish ? "face detect error" : "人脸检测异常失败";
        } else if (code == LiveHeader.IV_ERROR_ACTION) {
            return useEnglish ? "action is incorrect" : "动作不规范失败";
        } else if (code == LiveHeader.IV_ERROR_FLASH) {
            return useEnglish ? "flash detect fail" : "闪光检测异常失败";
        } else if (code == LiveHeader.IV_ERROR_PARAM) {
            return useEnglish ? "config parameter error" : "参数设置错误失败";
        } else if (code == LiveHeader.IV_ERROR_BREAK) {
            return useEnglish ? "interrupt while detect" : "检测中断退出";
        } else if (code == LiveHeader.IV_ERROR_GUIDE) {
            return useEnglish ? "wait timeout fail" : "等待超时失败";
        }
        return "";
    }

    /**
     * Shows a non-cancelable message dialog with a cancel and a resubmit button; the callback gets
     * true for resubmit and false for cancel, after the dialog is dismissed.
     */
    final void showAlert(String msg, final AlertSelectCallback callback) {
        TextView alertText = new TextView(this);
        alertText.setGravity(Gravity.CENTER);
        alertText.setTextColor(Color.BLACK);
        alertText.setText(msg);
        alertText.setPadding(15, 60, 15, 60);
        alertText.setTextSize(17);

        LinearLayout alertLayout = new LinearLayout(this);
        alertLayout.setOrientation(LinearLayout.VERTICAL);
        alertLayout.addView(alertText);

        new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT).setView(alertLayout).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                callback.onAction(false);
            }
        }).setPositiveButton("重新提交", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, final int which) {
                dialog.dismiss();
                callback.onAction(true);
            }
        }).setCancelable(false).show();
    }

    /**
     * Shows the in-activity result page. isPage true gives the success layout with a 3 s
     * countdown; false shows the message with the fail layout and 5 s. The exit button and the end
     * of the countdown both pass res and msg to the online listener and finish; clearTimerDown
     * stops further ticks.
     */
    final void showResultView(final boolean res, final boolean isPage, final String msg) {
        faceResultContainer.setVisibility(View.VISIBLE);
        faceResultExitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearTimerDown();
                if (liveListener != null) {
                    liveListener.onResult(res, msg);
                }
                finish();
            }
        });
        if (isPage) {
            faceResultTitle.setText("采集成功");
            faceResultShow.setImageResource(ResourceUtils.getResId(this, "drawable", "htjc_success_icon"));
            faceResultTime.setText("3");
            // The timer fires at once and then every second, showing 3, 2 and 1; the fourth tick,
            // about three seconds in, reports 0 and closes the page.
            startTimerDown(3, new TimerDownCallback() {
                @Override
                public void onResult(int time) {
                    if (time > 0) {
                        faceResultTime.setText(String.valueOf(time));
                    } else {
                        clearTimerDown();
                        if (liveListener != null) {
                            liveListener.onResult(res, msg);
                        }
                        finish();
                    }
                }
            });
        } else {
            faceResultTitle.setText("采集失败");
            faceResultMessage.setText(msg);
            faceResultShow.setImageResource(ResourceUtils.getResId(this, "drawable", "htjc_fail_icon"));
            faceResultTime.setText("5");
            startTimerDown(5, new TimerDownCallback() {
                @Override
                public void onResult(int time) {
                    if (time > 0) {
                        faceResultTime.setText(String.valueOf(time));
                    } else {
                        clearTimerDown();
                        if (liveListener != null) {
                            liveListener.onResult(res, msg);
                        }
                        finish();
                    }
                }
            });
        }
    }

    /**
     * Compact day stamp of eight digits, year first.
     */
    private String getTimeDay() {
        return new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date());
    }

    /**
     * Year, month, day and hour joined by dashes; used as the dir field for video and log uploads.
     */
    final String getTimeDayHour() {
        return new SimpleDateFormat("yyyy-MM-dd-HH", Locale.getDefault()).format(new Date());
    }

    private String getTimeDaySp() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
    }

    /**
     * Fourteen-digit stamp down to seconds.
     */
    private String getTimeInterval() {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date());
    }

    private String getTimeIntervalSp() {
        return new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.getDefault()).format(new Date());
    }

    /**
     * Seventeen-digit stamp down to milliseconds, mixed into each video id.
     */
    final String getTimeMillis() {
        return new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.getDefault()).format(new Date());
    }

    private String getTimeMillisSp() {
        return new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss-SSS", Locale.getDefault()).format(new Date());
    }

    /**
     * Creates or truncates the file and writes every byte; errors only print a stack trace, and
     * the stream is closed in every case.
     */
    private static void writeBytesToDisk(byte[] writeByte, String filePath) {
        FileOutputStream outStream = null;
        try {
            outStream = new FileOutputStream(filePath);
            outStream.write(writeByte);
            outStream.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (outStream != null) {
                try {
                    outStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Appends the text and a CRLF using the platform default charset; the file is created if
     * missing.
     */
    private void writeTextToDisk(String data, String filePath) {
        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(filePath, true);
            fOut.write(data.getBytes());
            fOut.write("\r\n".getBytes());
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (fOut != null) {
                    fOut.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The HUD is null before createProgressHUD runs, so both show and dismiss check it.
     */
    final void dismissProgressHud() {
        if (progressHUD != null) {
            progressHUD.dismiss();
        }
    }

    final void showProgressHud() {
        if (progressHUD != null) {
            progressHUD.show();
        }
    }

    /**
     * Built last in onCreate; null until then.
     */
    private ProgressHUD progressHUD;

    /**
     * Indeterminate spinner that cannot be cancelled and dims the screen fully while results
     * upload.
     */
    private void createProgressHUD() {
        progressHUD = ProgressHUD.create(this)
                .setStyle(ProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(false)
                .setDimAmount(1);
    }

    /**
     * Two lowercase hex digits per byte, zero padded, so 0x0A gives 0a and a SHA-256 digest
     * becomes 64 characters.
     */
    private static String byte2HexSHA(byte[] b) {
        StringBuilder hs = new StringBuilder();
        String hex;
        for (byte value : b) {
            hex = Integer.toHexString(value & 0XFF);
            if (hex.length() == 1) {
                hs.append("0");
            }
            hs.append(hex);
        }
        return hs.toString();
    }

    /**
     * Hex SHA-256 of the UTF-8 bytes; if MessageDigest reports no SHA-256 the input is returned
     * unchanged.
     */
    public static String sha256Hex(String appSource) {
        try {
            // 创建一个提供信息摘要算法的对象，初始化为SHA-256算法对象
            final String KEY_SHA = "SHA-256";
            MessageDigest md = MessageDigest.getInstance(KEY_SHA);
            // 计算后获得字节数组
            byte[] bytes = md.digest(appSource.getBytes(StandardCharsets.UTF_8));
            // 把数组每一字节换成16进制连成字符串
            return byte2HexSHA(bytes);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return appSource;
    }

    /**
     * Receives whether the camera permission is held.
     */
    private interface PermissionCallback {
        void onResult(boolean result);
    }

    /**
     * Only checks the camera permission and never requests it; before API 23 permissions are
     * granted at install, so it reports true.
     */
    private void checkSelfPermission(PermissionCallback callback) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permission = checkPermission("android.permission.CAMERA", android.os.Process.myPid(),
                    android.os.Process.myUid());
            callback.onResult(permission == PackageManager.PERMISSION_GRANTED);
        } else {
            callback.onResult(true);
        }
    }

    /**
     * Runs on each onResume: a granted permission starts detection, a denied one ends with a
     * camera error and sets isUserRejectPermission for the push message.
     */
    private void startLiveCamera() {
        checkSelfPermission(new PermissionCallback() {
            @Override
            public void onResult(boolean result) {
                isUserRejectPermission = !result;
                if (result) {
                    startLiveDetect();
                } else {
                    if (isOfflineMode) {
                        notThroughWithReasonOffline(LiveHeader.IV_ERROR_CAMERA);
                    } else {
                        notThroughWithReason(LiveHeader.IV_ERROR_CAMERA);
                    }
                }
            }
        });
    }

    /**
     * Builds the step list, remembers the first and second-to-last actions for beginAction and
     * endAction, and starts the session with this activity as callback; back-camera zoom is
     * applied after the start. An exception whose message mentions camera ends with a camera
     * error, any other with a parameter error. Does nothing when the session was never built.
     */
    private void startLiveDetect() {
        if (liveCamera != null) {
            try {
                ArrayList<DetectConfig> actionConfigs = setActionConfigs();
                firstAction = actionConfigs.get(0).action;
                if (actionConfigs.size() > 2) {
                    previousAction = actionConfigs.get(actionConfigs.size() - 2).action;
                }
                liveCamera.startDetection(actionConfigs, this); //start sdk
                if (isCameraBack) {
                    liveCamera.setZoom(cameraZoom);
                }
            } catch (LivenessException e) {
                Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
                if (e.getMessage() != null && e.getMessage().contains("camera")) {
                    if (isOfflineMode) {
                        notThroughWithReasonOffline(LiveHeader.IV_ERROR_CAMERA);
                    } else {
                        notThroughWithReason(LiveHeader.IV_ERROR_CAMERA);
                    }
                } else {
                    if (isOfflineMode) {
                        notThroughWithReasonOffline(LiveHeader.IV_ERROR_PARAM);
                    } else {
                        notThroughWithReason(LiveHeader.IV_ERROR_PARAM);
                    }
                }
            }
        }
    }

    /**
     * Posts a JSON log asynchronously; the outcome is only logged and the response is always
     * closed.
     */
    final void uploadLog(String logURL, String json) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        Request request = new Request.Builder().url(logURL).post(requestBody).build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.i(TAG, "log upload fail " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (response.isSuccessful()) {
                    Log.i(TAG, "log upload ok");
                }
                response.close();
            }
        });
    }

    /**
     * Uploads the recorded file at localVideoPath as a multipart form with videoId and dir fields,
     * asynchronously; the outcome is only logged.
     */
    final void uploadVideoLog(String captureVideoURL, String videoId, String dir) {
        File videoFile = new File(localVideoPath);
        MultipartBody.Builder requestBody = new MultipartBody.Builder();
        requestBody.setType(MultipartBody.FORM);
        requestBody.addFormDataPart("videoId", videoId);
        requestBody.addFormDataPart("dir", dir);
        RequestBody fileBody = RequestBody.create(MediaType.parse("video/mp4"), videoFile);
        requestBody.addFormDataPart("file", videoFile.getName(), fileBody);
        Request request = new Request.Builder().url(captureVideoURL).post(requestBody.build()).build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.i(TAG, "video upload fail: " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (response.isSuccessful()) {
                    Log.i(TAG, "video upload ok");
                }
                response.close();
            }
        });
    }

    /**
     * Builds the verdict JSON: token, device_id, SDK version and the passed action labels, then
     * result and message by state. Photo and face box are added only for pass and not-live states
     * when backLiveThresh is above zero. Face and timeout failures are worded from currentType and
     * isNextAction; a type or state with no branch leaves result and message out.
     */
    private String createPushInfo(String deviceId, String authToken, RectF faceRect, String base64, int state) throws JSONException {
        JSONObject pushJson = new JSONObject();
        pushJson.put("token", authToken);
        pushJson.put("device_id", deviceId);
        pushJson.put("version", LivenessSession.getSdkVersion());
        if (realActions != null && realActions.size() > 0) {
            JSONArray realActionArray = new JSONArray(realActions);
            pushJson.put("actions", realActionArray);
        }
        //state : 0:ok     1:forelive fail     2:init fail     3:camera fail      4:action timeout
        //        5:bad face    6:action fail    7:flashFail     8:config param error    10:wait timeout
        if (state == LiveHeader.IV_ERROR_NONE) {
            pushJson.put("result", "Ok");
            if (backLiveThresh > 0) {
                pushJson.put("photo", base64); //生图
                pushJson.put("face", createRectJson(faceRect)); //脸部信息
            }
        } else if (state == LiveHeader.IV_ERROR_NOTLIVE) {
            pushJson.put("result", "ForeLiveFail");
            pushJson.put("message", "前端静默活体算法未通过");
            if (backLiveThresh > 0) {
                pushJson.put("photo", base64); //生图
                pushJson.put("face", createRectJson(faceRect)); //脸部信息
            }
        } else if (state == LiveHeader.IV_ERROR_INIT) {
            pushJson.put("result", "SdkInitError");
            pushJson.put("message", "sdk初始化失败，请检查资源或设备运行环境");
        } else if (state == LiveHeader.IV_ERROR_FACE) {
            // A face error is worded by the last frame's type: no face or several faces give
            // FaceLost, anything else BadQuality.
            if (currentType == FaceType.HS_FACE_TYPE_NULL) {
                pushJson.put("result", "FaceLost");
                pushJson.put("message", "动作中检测不到人脸");
            } else if (currentType == FaceType.HS_FACE_TYPE_MULTI) {
                pushJson.put("result", "FaceLost");
                pushJson.put("message", "动作中检测到多人脸");
            } else {
                pushJson.put("result", "BadQuality");
                pushJson.put("message", "人脸检测异常失败");
            }
        } else if (state == LiveHeader.IV_ERROR_ACTION) {
            pushJson.put("result", "ActionFail");
            pushJson.put("message", "动作与指令不匹配，请注意动作的速度和幅度");
        } else if (state == LiveHeader.IV_ERROR_FLASH) {
            pushJson.put("result", "CameraHacked");
            pushJson.put("message", "闪光检测失败，请贴近屏幕并在较暗的环境下采集");
        } else if (state == LiveHeader.IV_ERROR_CAMERA) {
            // Separates a denied permission from a camera that failed to open.
            if (isUserRejectPermission) {
                pushJson.put("result", "UserReject");
                pushJson.put("message", "您未授权摄像头使用权限");
            } else {
                pushJson.put("result", "PoorBrowser");
                pushJson.put("message", "打开摄像头失败");
            }
        } else if (state == LiveHeader.IV_ERROR_PARAM) {
            pushJson.put("result", "SdkInitError");
            pushJson.put("message", "sdk参数配置异常");
        } else if (state == LiveHeader.IV_ERROR_TIMEOUT || state == LiveHeader.IV_ERROR_GUIDE) {
            // In the first step a missing face is FaceNotFound; in later steps it is FaceLost.
            if (currentType == FaceType.HS_FACE_TYPE_NULL) {
                if (isNextAction) {
                    pushJson.put("result", "FaceLost");
                    pushJson.put("message", "动作中检测不到人脸");
                } else {
                    pushJson.put("result", "FaceNotFound");
                    pushJson.put("message", "未检测到人脸");
                }
            } else if (currentType == FaceType.HS_FACE_TYPE_MULTI) {
                if (isNextAction) {
                    pushJson.put("result", "FaceLost");
                    pushJson.put("message", "动作中检测到多人脸");
                } else {
                    pushJson.put("result", "FaceNotFound");
                    pushJson.put("message", "持续检测到多个人脸");
                }
            } else if (currentType == FaceType.HS_FACE_TYPE_VALID) { //time out
                pushJson.put("result", "ActionTimeout");
                pushJson.put("message", "未在等待时间内采集到正确动作");
            } else if (currentType == FaceType.HS_FACE_TYPE_FAR) {
                pushJson.put("result", "BadQuality");
                pushJson.put("message", "采集时图像质量不佳，请靠近屏幕");
            } else if (currentType == FaceType.HS_FACE_TYPE_CLOSE) {
                pushJson.put("result", "BadQuality");
                pushJson.put("message", "采集时图像质量不佳，请远离屏幕");
            } else if (currentType == FaceType.HS_FACE_TYPE_LIGHT) {
                pushJson.put("result", "BadQuality");
                pushJson.put("message", "环境光线比较差，请到光线适中地方");
            } else if (currentType == FaceType.HS_FACE_TYPE_OCCLUSION) {
                pushJson.put("result", "BadQuality");
                pushJson.put("message", "采集时图像质量不佳，请确保脸部清晰无遮挡");
            } else if (currentType == FaceType.HS_FACE_TYPE_YAW) {
                pushJson.put("result", "BadQuality");
                pushJson.put("message", "采集时图像质量不佳，请摆正人脸姿态");
            } else if (currentType == FaceType.HS_FACE_TYPE_PITCH) {
                pushJson.put("result", "BadQuality");
                pushJson.put("message", "采集时图像质量不佳，请摆正人脸姿态");
            } else if (currentType == FaceType.HS_FACE_TYPE_ROLL) {
                pushJson.put("result", "BadQuality");
                pushJson.put("message", "采集时图像质量不佳，请摆正人脸姿态");
            } else if (currentType == FaceType.HS_FACE_TYPE_MOUTH_OPEN) {
                pushJson.put("result", "BadQuality");
                pushJson.put("message", "采集时图像质量不佳，请合上嘴巴");
            } else if (currentType == FaceType.HS_FACE_TYPE_EYES_CLOSE) {
                pushJson.put("result", "BadQuality");
                pushJson.put("message", "采集时图像质量不佳，请睁大眼睛");
            } else if (currentType == FaceType.HS_FACE_TYPE_OUTSIDE) {
                pushJson.put("result", "BadQuality");
                pushJson.put("message", "采集时图像质量不佳，请保持人脸居中");
            } else if (currentType == FaceType.HS_FACE_TYPE_MOVING) {
                pushJson.put("result", "BadQuality");
                pushJson.put("message", "采集时图像质量不佳，请保持静止");
            } else if (currentType == FaceType.HS_FACE_TYPE_BLUR) {
                pushJson.put("result", "BadQuality");
                pushJson.put("message", "采集时图像质量不佳，请保持画面清晰");
            }
        }
        return pushJson.toString();
    }

    /**
     * Truncates the box to ints: left 10.7 gives x 10, and width and height are right minus left
     * and bottom minus top.
     */
    private JSONObject createRectJson(RectF faceRect) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("x", (int) faceRect.left);
            jsonObject.put("y", (int) faceRect.top);
            jsonObject.put("width", (int) faceRect.width());
            jsonObject.put("height", (int) faceRect.height());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Builds the upload log; callers pass the request token as requestId. The image, face box and
     * liveScore are added only when present or above zero, and the whole parsed request is echoed
     * as requestParam.
     */
    final String createLogInfo(String requestId, String deviceId, String status, String error,
                               RectF faceRect, String base64, long costMs, float liveScore, String videoId, String dir) {
        JSONObject logJson = new JSONObject();
        try {
            logJson.put("requestId", requestId);
            logJson.put("sdkVersion", "3.2.4");
            logJson.put("captureRequest", "app");
            logJson.put("version", LivenessSession.getSdkVersion());
            logJson.put("status", status); //Pass, Reject or SystemError
            logJson.put("videoId", videoId);
            logJson.put("dir", dir);
            if (base64 != null) {
                logJson.put("image", base64); //生图
            }
            JSONObject resultJson = new JSONObject();
            if (faceRect != null) {
                resultJson.put("face", createRectJson(faceRect)); //脸部信息
            }
            if (liveScore > 0) {
                resultJson.put("liveScore", liveScore); //live score
            }
            resultJson.put("error", error);
            resultJson.put("costMs", costMs); //time cost
            resultJson.put("deviceId", deviceId);
            resultJson.put("userAgent", getUserAgent());
            resultJson.put("selectCamera", 0);
            resultJson.put("requestParam", requestJson);
            logJson.put("responseInfo", resultJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return logJson.toString();
    }

    /**
     * Lists the storage uploads in order: the live photo when both a portrait URL and an image
     * exist, one entry per portraitPutOssUrls item pointing at its saved action file, then the
     * video. Items missing action or url are skipped. Action entries are listed whether or not
     * saveAction wrote the file.
     */
    private ArrayList<OSSLiveBean> createOssInfo(int state, String base64) {
        ArrayList<OSSLiveBean> ossArr = new ArrayList<>(0);
        if (livePortraitPutUrl != null && livePortraitPutUrl.length() > 0) {
            if (base64 != null) {
                OSSLiveBean ossBean = new OSSLiveBean();
                ossBean.type = "livePhoto";
                ossBean.url = livePortraitPutUrl;
                ossBean.image64 = base64;
                ossArr.add(ossBean);
            }
        }
        if (actionOssUrls != null && actionOssUrls.length() > 0) {
            for (int index = 0; index < actionOssUrls.length(); index++) {
                try {
                    JSONObject jsonObject = actionOssUrls.getJSONObject(index);
                    OSSLiveBean ossBean = new OSSLiveBean();
                    ossBean.type = jsonObject.getString("action");
                    ossBean.url = jsonObject.getString("url");
                    String imagePath = saveActionFolder + File.separator + "hisp_action_" + ossBean.type + ".jpg";
                    ossBean.path = imagePath;
                    ossArr.add(ossBean);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        if (videoPutOssUrl != null && videoPutOssUrl.length() > 0) {
            OSSLiveBean ossBean = new OSSLiveBean();
            ossBean.type = "liveVideo";
            ossBean.url = videoPutOssUrl;
            ossBean.path = localVideoPath;
            ossArr.add(ossBean);
        }
        return ossArr;
    }

    /**
     * User quit: once only, stops and releases everything, reports Quit to each listener that is
     * set and finishes.
     */
    private void quitDetect() {
        if (!isFinishStart) {
            isFinishStart = true;
            liveCamera.stop();
            releaseAudioPlayer();
            releaseProgressBar();
            stopSucceedAnim();
            releaseFaceLiveSdk();
            if (liveListener != null) {
                liveListener.onResult(false, "Quit");
            }
            if (offlineListener != null) {
                OfflineLiveResult liveResult = new OfflineLiveResult();
                liveResult.success = false;
                liveResult.message = "Quit";
                liveResult.signImage = null;
                offlineListener.onResult(liveResult);
            }
            finish();
        }
    }

    /**
     * Hands the list to HSOSSHelper and reposts its callback to the UI thread, because the callers
     * touch views and start dialogs.
     */
    private void uploadResultToOSS(ArrayList<OSSLiveBean> bean, HSOSSHelper.OssPutCallback callback) {
        ossHelper.putOssData(bean, (res, msg) -> runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.onResult(res, msg);
            }
        }));
    }

    /**
     * Posts the verdict JSON asynchronously and reports on the UI thread after hiding the HUD. A
     * network failure asks the user to resubmit, which calls this again with the same arguments,
     * or passes false with the error text. A non-2xx status or empty body gives false with HTTP
     * and the code; JSON succeeds only when result is Ok, and unparsable JSON gives false with the
     * body as message.
     */
    final void pushResult(String url, String json, LivePushCallback callback) {
        RequestBody payload = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        Request request = new Request.Builder().url(url).post(payload).addHeader("user-agent", getUserAgent()).build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                e.printStackTrace();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressHud();
                        //ask whether the result should be pushed again
                        showAlert(String.valueOf(e.getMessage()), isSelect -> {
                            if (isSelect) {
                                showProgressHud();
                                pushResult(url, json, callback);
                            } else {
                                callback.onResult(false, e.getMessage(), null);
                            }
                        });
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                String resJson = null;
                try {
                    if (response.isSuccessful() && response.body() != null) {
                        resJson = response.body().string();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    response.close();
                }
                final String body = resJson;
                // Built before the hop to the UI thread; the status code stays readable after the
                // response is closed.
                final String error = "HTTP " + response.code();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressHud();
                        if (body == null) {
                            callback.onResult(false, error, null);
                            return;
                        }
                        try {
                            JSONObject root = new JSONObject(body);
                            String result = root.getString("result");
                            String message = root.getString("message");
                            callback.onResult(result.equals("Ok"), message, body);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            callback.onResult(false, body, body);
                        }
                    }
                });
            }
        });
    }

    /**
     * Ends the check as a quit before the default back handling finishes the activity.
     */
    @Override
    public void onBackPressed() {
        quitDetect();
        super.onBackPressed();
    }

    /**
     * The activity handles rotation itself, so the layout is resized here instead of being
     * recreated.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.i(TAG, "newConfig.screenHeightDp:" + newConfig.screenHeightDp + ", newConfig.screenWidthDp:"
                + newConfig.screenWidthDp);
        Log.i(TAG, "screenHeight:" + ScreenUtils.getScreenWidth(this) + ", screenWidth:" + ScreenUtils.getScreenHeight(this));
        updatePreviewSize();
    }

    /**
     * Fullscreen, screen kept on, brightness saved; then the order matters: settings, session,
     * views that attach the session's preview, audio, HUD.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        screenBrightness = ScreenUtils.getBrightness(this);
        parseBundle();
        initFaceLiveSdk();
        initView();
        initAudioPlayer();
        createProgressHUD();
    }

    /**
     * Raises brightness, restarts the capture clock and starts detection on every resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        ScreenUtils.setBrightness(this, 0.8f);
        startTimeMills = System.currentTimeMillis();
        startLiveCamera();
    }

    /**
     * Restores brightness and saves the back zoom. Leaving mid-check counts as a break: each
     * listener that is set gets Break and the activity finishes; once a result path has set
     * isFinishStart, this part is skipped.
     */
    @Override
    protected void onPause() {
        super.onPause();
        ScreenUtils.setBrightness(this, screenBrightness);
        if (isCameraBack) {
            PreferenceManager.getDefaultSharedPreferences(this).edit().putFloat(CAMERA_BACK_ZOOM_KEY, cameraZoom).apply();
        }
        if (!isFinishStart) {
            isFinishStart = true;
            liveCamera.stop();
            releaseAudioPlayer();
            releaseProgressBar();
            stopSucceedAnim();
            releaseFaceLiveSdk();
            if (liveListener != null) {
                liveListener.onResult(false, "Break");
            }
            if (offlineListener != null) {
                OfflineLiveResult liveResult = new OfflineLiveResult();
                liveResult.success = false;
                liveResult.message = "Break";
                liveResult.signImage = null;
                offlineListener.onResult(liveResult);
            }
            finish();
        }
    }

    /**
     * Releases the session again in case no result path did; the call does nothing when it is
     * already null.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseFaceLiveSdk();
        System.gc();
    }

    /**
     * Builds one client with 60 s connect, read and write timeouts; later calls keep the first
     * client.
     */
    private void initHttpClient(boolean https) {
        if (okHttpClient != null) return;
        //https connections keep the platform's certificate and host name checks
        okHttpClient = new OkHttpClient.Builder().
                readTimeout(60000, TimeUnit.MILLISECONDS).writeTimeout(60000, TimeUnit.MILLISECONDS).
                connectTimeout(60000, TimeUnit.MILLISECONDS).build();
    }

    /**
     * Receives the dialog choice: true to resubmit, false to cancel.
     */
    interface AlertSelectCallback {
        void onAction(boolean isSelect);
    }

    /**
     * Receives the push outcome, the server message or error text, and the raw body, which is null
     * after a network failure or bad status.
     */
    interface LivePushCallback {
        void onResult(boolean isSuccess, String msg, String json);
    }

    /**
     * Receives the seconds left, and 0 once the countdown has run out.
     */
    private interface TimerDownCallback {
        void onResult(int time);
    }

    /**
     * Schedules a tick now and every second on a Timer thread and reposts each to the UI thread;
     * the one-element array holds the count so the anonymous class can change it. After reaching 0
     * it keeps reporting 0 until clearTimerDown cancels it.
     */
    private void startTimerDown(final int timeOut, final TimerDownCallback callback) {
        final int[] timeCount = {timeOut};
        timerDown = new Timer();
        timerDown.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() { // UI thread
                    @Override
                    public void run() {
                        if (timeCount[0] > 0) {
                            callback.onResult(timeCount[0]); //每秒回调一次
                            timeCount[0]--;
                        } else {
                            callback.onResult(0);
                        }
                    }
                });
            }
        }, 0, 1000);
    }

    /**
     * Cancels and drops the countdown timer; safe to call when none is running.
     */
    private void clearTimerDown() {
        if (timerDown != null) {
            timerDown.cancel();
            timerDown = null;
        }
    }

    /**
     * Single-line Base64 with NO_WRAP; null for null or empty data, which drops the photo from
     * createOssInfo and the image from logs.
     */
    private String data2Base64(byte[] data) {
        if (data != null && data.length > 0) {
            return Base64.encodeToString(data, Base64.NO_WRAP);
        }
        return null;
    }

}
