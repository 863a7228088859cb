/*
 * Wraps a native face-liveness library. The constructor unpacks model assets, checks the device,
 * initialises the library and starts a background worker thread, and the caller then feeds camera
 * frames through feedFrame. The worker holds at most one pending frame, converts it to RGB, runs
 * either single-frame or multi-step detection, and drives a state machine over the configured
 * action steps and an optional flash-colour sequence. Results travel as Message objects to a
 * Handler on the main looper, where handleMessage turns their integer codes into enums and calls
 * the LivenessListener. The worker stays disabled until setActionList enables it, and release
 * stops the worker before destroying the library.
 */
package sign;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.dravelin.live.vl.sdk.THIDFaceLiveResult;
import com.dravelin.live.vl.sdk.THIDFacePoint;
import com.dravelin.live.vl.sdk.THIDFaceRect;
import com.dravelin.live.vl.sdk.THIDLiveDetectLibrary;
import com.dravelin.live.vl.sdk.THIDPoint;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own Handler.Callback, so worker results arrive on the main thread.
 */
public class FaceLiveDetector implements Handler.Callback {

    private final static String TAG = FaceLiveDetector.class.getSimpleName();
    /**
     * Created on the main looper in the constructor; the worker posts every result through it, so
     * listener calls run on the main thread.
     */
    private Handler handler;
    /**
     * Replaced by setActionList and cleared by reset; handleMessage drops any message that arrives
     * while it is null.
     */
    private LivenessListener listener = null;
    /**
     * Set by startWorker and cleared by stopWorker; callers copy it to a local first so a
     * concurrent stop cannot null it between the check and the call.
     */
    private FaceDetectThread worker = null;
    /**
     * Volatile because the worker thread polls it in its run loop; clearing it ends that loop.
     */
    private volatile boolean running = false;
    /**
     * Set by setActionList for a non-empty list and never cleared; together with flashEnabled it
     * selects detectFrame over detectSingleFrame.
     */
    private boolean actionListSet = false;
    private boolean flashEnabled = false;
    private boolean faceTrackingEnabled = false;
    /**
     * Number of flash colours after the white lead, used by buildFlashSequence only when it is 2,
     * 3 or 4.
     */
    private int actionCount = 0;
    /**
     * Milliseconds allowed in the waiting-for-face state 12; zero or less turns that limit off.
     */
    private int actionTimeout = 0;
    /**
     * Filled once after liveInit succeeds; used with password to wrap result images.
     */
    private String randomKey = null;
    /**
     * Stays null when no password is given or when it equals the code passed to liveInit; null or
     * empty leaves result images unwrapped.
     */
    private String password = null;

    /**
     * Creates no handler or worker, so feedFrame ignores frames and setActionList only stores the
     * listener and resets the library.
     */
    protected FaceLiveDetector() {
    }

    // what: 1 face info update, 2 action begin, 3 action end, 4 flash light ready
    @Override
    public boolean handleMessage(Message msg) {
        // Each branch checks listener separately because reset may have cleared it after the
        // message was queued.
        if (msg.what == 1) {
            FaceInfo info = (FaceInfo) msg.obj;
            // The worker encodes arg1 as LivenessState ordinals, so this mapping and the enum's
            // declaration order must agree.
            LivenessState state = toLiveStatus(msg.arg1);
            if (listener != null) {
                listener.update(info, state);
            }
        } else if (msg.what == 2) {
            FaceAction action = (FaceAction) msg.obj;
            if (listener != null) {
                listener.beginAction(action);
            }
        } else if (msg.what == 3) {
            FaceAction action = (FaceAction) msg.obj;
            // arg1 carries ActionType ordinals, so toActionResult must keep matching that enum's
            // declaration order.
            ActionType result = toActionResult(msg.arg1);
            if (listener != null) {
                listener.endAction(action, result);
            }
        } else if (msg.what == 4) {
            LightType light = (LightType) msg.obj;
            if (listener != null) {
                listener.readyLight(light);
            }
        }
        // Returning false also lets the Handler run its own handleMessage, which does nothing for
        // the plain Handler built in the constructor.
        return false;
    }

    /**
     * Clears running so the run loop exits, then interrupts and joins, so the caller blocks until
     * any detection in progress finishes.
     */
    private void stopWorker() {
        running = false;
        try {
            Thread t = worker;
            // Nulling the field first stops feedFrame and setActionList from reaching the thread
            // while it winds down.
            worker = null;
            if (t != null) {
                t.interrupt();
                t.join();
            }
        } catch (InterruptedException e) {
            // An interrupted join leaves the worker possibly still running; the exception is only
            // logged.
            e.printStackTrace();
        }
    }

    /**
     * Maps 1 to 4 to Live, NotLive, FaceBad and FlashBad; every other code, including 0, falls
     * back to Wait.
     */
    private LivenessState toLiveStatus(int type) {
        if (type == 1) {
            return LivenessState.Live;
        } else if (type == 2) {
            return LivenessState.NotLive;
        } else if (type == 3) {
            return LivenessState.FaceBad;
        } else if (type == 4) {
            return LivenessState.FlashBad;
        }
        return LivenessState.Wait;
    }

    /**
     * Drops the listener first so queued messages reach no one, resets the native session, and
     * disables the worker so pushFrame ignores new frames. The thread keeps running and
     * setActionList can re-arm it; a frame already held stays held and is processed once the
     * worker is enabled again.
     */
    public void reset() {
        listener = null;
        THIDLiveDetectLibrary library = THIDLiveDetectLibrary.INSTANCE;
        library.liveReset();
        FaceDetectThread thread = worker;
        if (thread != null) {
            thread.setEnabled(false);
        }
    }

    /**
     * Order matters: stopWorker joins the thread, so no detection call is still running when
     * liveDestroy tears the library down. The instance cannot restart afterwards, since
     * startWorker is only called from the constructor.
     */
    public void release() {
        reset();
        stopWorker();
        THIDLiveDetectLibrary library = THIDLiveDetectLibrary.INSTANCE;
        library.liveDestroy();
    }

    /**
     * Sends fifteen settings to the library as strings, starting from built-in defaults. A null
     * config sends only the defaults and leaves the flash, tracking and action fields unchanged.
     * Call it before setActionList, because buildFlashSequence reads actionCount when the list is
     * set.
     */
    public void applyConfig(LiveConfig config) {
        THIDLiveDetectLibrary library = THIDLiveDetectLibrary.INSTANCE;
        float quality = 0.65f;
        int min_eye_dis = 80;
        int max_eye_dis = 180;
        int roi_l = 30;
        int roi_r = 30;
        int roi_t = 30;
        int roi_b = 30;
        int wear_mask = 1;
        int many_face = 1;
        int wear_glasses = 1;
        int mouth_open = 1;
        // Without a config, face occlusion is the only allow flag sent as 0; with a config it is
        // allowed unless rejectOcclusion is set.
        int occlusion = 0;
        int hook = 0;
        if (config != null) {
            // Only positive values override, so roiLeft 0 still sends roi_left 30.
            min_eye_dis = config.minEyeDistance > 0 ? config.minEyeDistance : min_eye_dis;
            // The maximum is taken only when it is above the config's minimum: min 100 with max
            // 150 sends 150, while min 100 with max 90 keeps 180.
            max_eye_dis = config.maxEyeDistance > config.minEyeDistance ? config.maxEyeDistance : max_eye_dis;
            roi_l = config.roiLeft > 0 ? config.roiLeft : roi_l;
            roi_r = config.roiRight > 0 ? config.roiRight : roi_r;
            roi_t = config.roiTop > 0 ? config.roiTop : roi_t;
            roi_b = config.roiBottom > 0 ? config.roiBottom : roi_b;
            // Reject flags are inverted into allow flags: rejectMask true sends allow_wear_mask 0.
            wear_mask = config.rejectMask ? 0 : 1;
            occlusion = config.rejectOcclusion ? 0 : 1;
            mouth_open = config.rejectMouthOpen ? 0 : 1;
            many_face = config.rejectManyFace ? 0 : 1;
            wear_glasses = config.rejectGlasses ? 0 : 1;
            hook = config.lightGuardHook ? 1 : 0;
            // Unlike the geometry values, the quality threshold is copied without a range check,
            // so a config value of 0 replaces the 0.65 default.
            quality = config.qualityThreshold;
            flashEnabled = config.flashEnabled;
            faceTrackingEnabled = config.faceTrackingEnabled;
            actionCount = config.actionCount;
            actionTimeout = config.actionTimeout;
        }
        library.setLiveConfig("min_eye_dist", String.valueOf(min_eye_dis));
        library.setLiveConfig("max_eye_dist", String.valueOf(max_eye_dis));
        library.setLiveConfig("roi_left", String.valueOf(roi_l));
        library.setLiveConfig("roi_top", String.valueOf(roi_t));
        library.setLiveConfig("roi_right", String.valueOf(roi_r));
        library.setLiveConfig("roi_bottom", String.valueOf(roi_b));
        library.setLiveConfig("allow_wear_mask", String.valueOf(wear_mask));
        library.setLiveConfig("allow_many_face", String.valueOf(many_face));
        library.setLiveConfig("allow_wear_glasses", String.valueOf(wear_glasses));
        library.setLiveConfig("allow_mouth_open", String.valueOf(mouth_open));
        library.setLiveConfig("allow_face_occlusion", String.valueOf(occlusion));
        library.setLiveConfig("light_guard_hook", String.valueOf(hook));
        library.setLiveConfig("live_quality_thresh", String.valueOf(quality));
        // The mouth-open threshold and the quick check are fixed and are not taken from the
        // config.
        library.setLiveConfig("mouth_open_thresh", String.valueOf(0.3f));
        library.setLiveConfig("live_check_quickly", String.valueOf(1));
    }

    /**
     * Asks the library to fill 16 bytes and turns them into a String with the platform default
     * charset; it is called only after liveInit has succeeded.
     */
    private String generateRandomKey() {
        int keyLength = 16;
        byte[] randomnumBuf = new byte[keyLength];
        THIDLiveDetectLibrary library = THIDLiveDetectLibrary.INSTANCE;
        library.getRandomKey(randomnumBuf, keyLength);
        return new String(randomnumBuf, 0, keyLength);
    }

    /**
     * Throws LivenessException at the first failed step and starts the worker only when all
     * succeed. The steps run in order: model copy, root check, ASCII password check (code 1), then
     * liveInit, whose non-zero result becomes the exception code.
     */
    public FaceLiveDetector(Context context, String authCode, String pwd) throws LivenessException {
        Log.i(TAG, "SDKInfo = android-D20241127-V4.1.1");
        // Models are unpacked into the app's private files directory because liveInit receives a
        // file path rather than the assets.
        String assetsDir = context.getFilesDir().getAbsolutePath() + File.separator + "HSFaceData";
        try {
            copyAssets(context, "HSFaceData", assetsDir);
        } catch (Exception e) {
            // Any copy failure is reported with one generic message, and the cause is not kept.
            throw new LivenessException("copy models failed, please check storage cache");
        }
        // Checked after the copy, so models may already be unpacked when an unsafe device is
        // refused.
        if (!RootDetector.isSafe()) {
            throw new LivenessException("the device is unsafe");
        }
        if (pwd != null && !isAscii(pwd)) {
            throw new LivenessException(1);
        }
        SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(context);
        // An optional log path is read from default shared preferences; when it is absent, null is
        // passed as the debug_log_path value.
        String logPath = preference.getString("HSFaceLiveLogPath", null);
        THIDLiveDetectLibrary library = THIDLiveDetectLibrary.INSTANCE;
        library.setLiveConfig("debug_log_path", logPath);
        library.setLiveConfig("release_date", "20241127");
        library.setLiveConfig("target_platform", "android");
        int liveCode = library.liveInit(assetsDir, authCode, "HISPLIVE");
        Log.i(TAG, "liveInit = " + liveCode);
        if (liveCode != 0) {
            throw new LivenessException(liveCode);
        }
        // A password equal to the constant passed to liveInit counts as no password, so
        // buildResultImage returns the signed bytes unwrapped.
        if (!"HISPLIVE".equals(pwd)) {
            this.password = pwd;
        }
        randomKey = generateRandomKey();
        // Bound to the main looper so that handleMessage, and every listener call with it, runs on
        // the UI thread whichever thread builds the detector.
        handler = new Handler(Looper.getMainLooper(), this);
        // The worker starts disabled and ignores frames until setActionList enables it.
        startWorker();
    }

    /**
     * The frame is dropped when there is no worker, when the worker is disabled, or when a frame
     * is still pending.
     */
    public void feedFrame(byte[] nv21, int width, int height, int type, int angle, boolean ignore) {
        FaceDetectThread thread = worker;
        if (thread != null) {
            thread.pushFrame(nv21, width, height, type, angle, ignore);
        }
    }

    /**
     * Validates a non-empty list before anything changes: an Idle step or a missing Still step
     * throws. A null or empty list skips the checks, and setSteps then uses one default Still
     * step. Still matters because the flash branch of updateState runs in state 1, which
     * toActionType reports as Still.
     */
    public void setActionList(ArrayList<DetectConfig> list, LivenessListener listener) throws LivenessException {
        if (list != null && list.size() != 0) {
            actionListSet = true;
            boolean hasRequired = false;
            for (int i = 0; i < list.size(); i++) {
                FaceAction action = list.get(i).action;
                if (action == FaceAction.Idle) {
                    throw new LivenessException("sdk not support action: " + FaceAction.Idle);
                }
                if (action == FaceAction.Still) {
                    hasRequired = true;
                }
            }
            if (!hasRequired) {
                throw new LivenessException("you should set action " + FaceAction.Still);
            }
        }
        this.listener = listener;
        // Resets the session, rebuilds steps and flash colours, and enables the worker last so it
        // never processes a frame against half-built state.
        THIDLiveDetectLibrary.INSTANCE.liveReset();
        FaceDetectThread thread = worker;
        if (thread != null) {
            thread.setSteps(list);
            thread.buildFlashSequence();
            thread.setEnabled(true);
        }
    }

    /**
     * running must be true before start, otherwise run would exit at once.
     */
    private void startWorker() {
        running = true;
        worker = new FaceDetectThread();
        worker.setEnabled(false);
        worker.start();
    }

    /**
     * Maps 1 to 3 to pass, mutex and timeout; anything else is ActionWait.
     */
    private ActionType toActionResult(int result) {
        if (result == 1) {
            return ActionType.ActionPass;
        } else if (result == 2) {
            return ActionType.ActionMutex;
        } else if (result == 3) {
            return ActionType.ActionTimeout;
        }
        return ActionType.ActionWait;
    }

    /**
     * Holds one pending frame plus the step and flash state machine; frameReady and enabled are
     * volatile because the caller's thread sets them while this thread polls them.
     */
    private class FaceDetectThread extends Thread {
        /**
         * Single reusable slot: pushFrame fills it only while frameReady is false, and run clears
         * frameReady only after detection, so the slot is not refilled mid-use.
         */
        private final FrameData frameBuffer = new FrameData();
        private volatile boolean frameReady = false;
        private int state;
        private volatile boolean enabled = false;
        private final ArrayList<DetectConfig> actionList = new ArrayList<>(0);
        /**
         * -1 until the first valid face; afterwards the index of the current or last passed step.
         */
        private int actionIndex;
        /**
         * The action type that the pause in state 0 leads to, used by frameCountFor; 13 once all
         * steps have passed.
         */
        private int currentActionType;
        /**
         * Wall-clock start of the current step, pause or wait in milliseconds; every timeout is
         * measured from it.
         */
        private long actionStartTime;
        /**
         * Face rectangle from the previous call to hasFaceMoved.
         */
        private THIDFaceRect lastFaceRect = new THIDFaceRect();
        /**
         * Set just before buildResultImage, which embeds both objects in the signed metadata.
         */
        private JSONObject faceRectJson;
        private JSONObject facePointJson;
        private int[] flashColors;
        /**
         * 0 means the next Still frame should advance to the next colour; otherwise it holds the
         * colour currently shown.
         */
        private int currentFlashColor;
        /**
         * -1 before the first colour; otherwise it indexes flashColors.
         */
        private int flashIndex;

        // liveStatus: 0 wait, 1 live, 2 not live
        private void detectSingleFrame(byte[] rgb, int width, int height) {
            // One-shot check with no steps or flash: it reports Wait, Live or NotLive to the
            // listener and never calls updateState, so this path sends no begin or end action
            // messages. Other liveStatus values send nothing.
            THIDLiveDetectLibrary library = THIDLiveDetectLibrary.INSTANCE;
            THIDFaceLiveResult result = new THIDFaceLiveResult();
            FaceInfo info = new FaceInfo();

            library.liveDetectSingle(rgb, width, height, result);
            info.faceType = toFaceType(result.faceInspector.faceType);
            int faceNum = result.faceInspector.faceNum;
            info.pitch = result.faceInspector.faceRect.x;
            info.yaw = result.faceInspector.faceRect.y;
            info.width = result.faceInspector.faceRect.width;
            info.quality = result.faceInspector.faceRect.height;
            // Every frame becomes a Bitmap for the listener, even while waiting.
            info.bitmap = rgbToBitmap(rgb, width, height);
            if (result.liveStatus == 0) {
                Message msg = handler.obtainMessage();
                msg.obj = info;
                msg.what = 1;
                msg.arg1 = LivenessState.Wait.ordinal();
                handler.sendMessage(msg);
            } else if (result.liveStatus == 1) {
                // On a decision the score goes into roll, and the input frame, signed together
                // with the face rectangle and landmarks, goes into imageData.
                info.roll = result.liveScore;
                Bitmap rgbImage = rgbToBitmap(rgb, width, height);
                faceRectJson = rectToJson(result.faceInspector.faceRect);
                facePointJson = pointsToJson(result.faceInspector.facePoint);
                info.imageData = buildResultImage(rgbImage);
                Message msg = handler.obtainMessage();
                msg.obj = info;
                msg.what = 1;
                msg.arg1 = LivenessState.Live.ordinal();
                handler.sendMessage(msg);
            } else if (result.liveStatus == 2) {
                info.roll = result.liveScore;
                Bitmap rgbImage = rgbToBitmap(rgb, width, height);
                faceRectJson = rectToJson(result.faceInspector.faceRect);
                facePointJson = pointsToJson(result.faceInspector.facePoint);
                info.imageData = buildResultImage(rgbImage);
                Message msg = handler.obtainMessage();
                msg.obj = info;
                msg.what = 1;
                msg.arg1 = LivenessState.NotLive.ordinal();
                handler.sendMessage(msg);
            }
        }

        /**
         * Returns the frameCount of the first matching step, so duplicate action types share the
         * first entry's value, and 1000 when the type is not listed. updateState compares this
         * number with elapsed milliseconds, so it acts as the pause in ms before that step starts.
         */
        private int frameCountFor(int actionType) {
            for (DetectConfig item : actionList) {
                if (actionType == item.action.ordinal()) {
                    return item.frameCount;
                }
            }
            return 1000;
        }

        // liveStatus: 0 wait, 1 live, 2 not live, 3 bad face, 5 bad flash
        private void detectFrame(byte[] rgb, int width, int height) {
            // Multi-step detection: the library receives the current state and a tracking flag,
            // the outcome is posted as a face update, and updateState then advances the steps on
            // the same result.
            THIDLiveDetectLibrary library = THIDLiveDetectLibrary.INSTANCE;
            THIDFaceLiveResult result = new THIDFaceLiveResult();
            FaceInfo info = new FaceInfo();

            // Tracking is requested only once actionIndex reaches 1, that is from the second step
            // and the pauses after it; actionIndex is -1 while waiting and 0 during the first
            // step.
            boolean trackingBoundary = actionIndex > 0 && faceTrackingEnabled;
            library.liveDetectFrame(rgb, width, height, state, trackingBoundary ? 1 : 0, result);
            info.faceType = toFaceType(result.faceInspector.faceType);
            int faceNum = result.faceInspector.faceNum;
            info.pitch = result.faceInspector.faceRect.x;
            info.yaw = result.faceInspector.faceRect.y;
            info.width = result.faceInspector.faceRect.width;
            info.quality = result.faceInspector.faceRect.height;
            info.bitmap = rgbToBitmap(rgb, width, height);
            if (result.liveStatus == 0) {
                Message msg = handler.obtainMessage();
                msg.obj = info;
                msg.what = 1;
                // Once a run is under way, a jump of the face centre turns Wait into FaceBad.
                // Before the first step hasFaceMoved is not called, so lastFaceRect is not updated
                // then.
                if (actionIndex != -1 && hasFaceMoved(result.faceInspector.faceRect)) {
                    msg.arg1 = LivenessState.FaceBad.ordinal();
                } else {
                    msg.arg1 = LivenessState.Wait.ordinal();
                }
                handler.sendMessage(msg);
            } else if (result.liveStatus == 1) {
                // On a decision the library supplies its own image, width * height * 3 bytes read
                // from result.data rather than the input frame; 640 x 480 gives 921600 bytes.
                int length = result.width * result.height * 3;
                byte[] rgbBuffer = result.data.getByteArray(0, length);
                Bitmap rgbImage = rgbToBitmap(rgbBuffer, result.width, result.height);
                faceRectJson = rectToJson(result.faceInspector.faceRect);
                facePointJson = pointsToJson(result.faceInspector.facePoint);
                info.roll = result.liveScore;
                info.imageData = buildResultImage(rgbImage);
                Message msg = handler.obtainMessage();
                msg.obj = info;
                msg.what = 1;
                msg.arg1 = LivenessState.Live.ordinal();
                handler.sendMessage(msg);
            } else if (result.liveStatus == 2) {
                int length = result.width * result.height * 3;
                byte[] rgbBuffer = result.data.getByteArray(0, length);
                Bitmap rgbImage = rgbToBitmap(rgbBuffer, result.width, result.height);
                faceRectJson = rectToJson(result.faceInspector.faceRect);
                facePointJson = pointsToJson(result.faceInspector.facePoint);
                info.roll = result.liveScore;
                info.imageData = buildResultImage(rgbImage);
                Message msg = handler.obtainMessage();
                msg.obj = info;
                msg.what = 1;
                msg.arg1 = LivenessState.NotLive.ordinal();
                handler.sendMessage(msg);
            } else if (result.liveStatus == 3) {
                Message msg = handler.obtainMessage();
                msg.obj = info;
                msg.what = 1;
                msg.arg1 = LivenessState.FaceBad.ordinal();
                handler.sendMessage(msg);
            } else if (result.liveStatus == 5) {
                Message msg = handler.obtainMessage();
                msg.obj = info;
                msg.what = 1;
                msg.arg1 = LivenessState.FlashBad.ordinal();
                handler.sendMessage(msg);
            }
            // Runs after the face message is queued, so the listener sees the update before any
            // begin or end action message from this frame.
            updateState(result.liveStatus, info.faceType);
        }

        /**
         * The first matching step wins, as in frameCountFor; types not in the list get 8000 ms.
         */
        private int timeoutFor(int actionType) {
            for (DetectConfig item : actionList) {
                if (actionType == item.action.ordinal()) {
                    return item.timeoutMs;
                }
            }
            return 8000;
        }

        public void setEnabled(boolean enable) {
            enabled = enable;
        }

        @Override
        public void run() {
            // Polls without sleeping while running is true; a frame is processed only when the
            // worker is enabled and pushFrame has filled the slot.
            while (running) {
                if (enabled && frameReady) {
                    FrameData frame = frameBuffer;
                    int frameSize = frame.width * frame.height;
                    // Three bytes per pixel, so 1280 x 720 gives 2764800 bytes.
                    byte[] rgb = new byte[frameSize * 3];
                    // Format 0 goes through YuvConverter; any other format is copied as already
                    // packed RGB, so its data must hold at least width * height * 3 bytes.
                    if (frame.format == 0) {
                        YuvConverter.yuvToRgb(frame.data, rgb, frame.width, frame.height, frame.stride, frame.mirrored);
                    } else {
                        System.arraycopy(frame.data, 0, rgb, 0, rgb.length);
                    }
                    // rotated frames are detected with width and height swapped
                    int detectWidth = frame.width;
                    int detectHeight = frame.height;
                    if (frame.stride == 90 || frame.stride == 270) {
                        detectWidth = frame.height;
                        detectHeight = frame.width;
                    }
                    // An action list or flash needs the state machine in detectFrame; with
                    // neither, each frame is judged on its own.
                    if (actionListSet || flashEnabled) {
                        detectFrame(rgb, detectWidth, detectHeight);
                    } else {
                        detectSingleFrame(rgb, detectWidth, detectHeight);
                    }
                    // Cleared only after detection, so pushFrame cannot overwrite the slot while
                    // it is being read.
                    frameReady = false;
                }
            }
        }

        public void pushFrame(byte[] nv21, int width, int height, int type, int angle, boolean ignore) {
            // Frames arriving while disabled are dropped. Only one frame is held, and a newer one
            // is dropped until the held one has been processed.
            if (enabled && !frameReady) {
                // The slot is filled before frameReady is set; the volatile write then makes the
                // filled data visible to the worker once it reads the flag.
                frameBuffer.setFrame(nv21, width, height, type, angle, ignore);
                frameReady = true;
            }
        }

        /**
         * Copies the step references into its own list, so later changes to the caller's list do
         * not affect the run. A null or empty list becomes one Still step with an 8000 ms timeout
         * and a pause value of 1000.
         */
        public void setSteps(List<DetectConfig> steps) {
            actionList.clear();
            if (steps != null && steps.size() != 0) {
                actionList.addAll(steps);
            } else {
                DetectConfig config = new DetectConfig();
                config.action = FaceAction.Still;
                config.timeoutMs = 8000;
                config.frameCount = 1000;
                actionList.add(config);
            }
            // 12: waiting for a valid face before the first action
            state = 12;
            currentActionType = actionList.get(0).action.ordinal();
            actionStartTime = System.currentTimeMillis();
            // -1 so that the first valid face in state 12 moves to index 0.
            actionIndex = -1;
        }

        /**
         * Builds the colour list used during the Still step: white (1) always leads, followed by
         * distinct random picks from 2 to 5. actionCount 2, 3 or 4 gives that many picks, and any
         * other value gives 3; for example, actionCount 2 might yield [1, 4, 2], shown as white,
         * blue, red.
         */
        public void buildFlashSequence() {
            StringBuilder builder = new StringBuilder();
            builder.append(1);
            if (actionCount <= 1 || actionCount >= 5) {
                String colors = "2345";
                builder.append(randomDigits(colors, 3));
            } else {
                String colors = "2345";
                builder.append(randomDigits(colors, actionCount));
            }
            flashColors = parseDigits(builder.toString());
            // Reset to the advance marker so the first Still frame selects colour index 0.
            currentFlashColor = 0;
            flashIndex = -1;
        }

        // state: 12 waiting for face, 0 pause between actions, 13 all actions done, else action ordinal;
        // result: 6 step passed, 4 mutually exclusive action
        private void updateState(int result, FaceType faceType) {
            // Called once per detectFrame result. With steps Still then Blink: a 6 in state 12
            // starts Still, and passing Still enters pause state 0 with Blink pending. After the
            // pause and a valid face Blink starts, and passing Blink, the last step, moves to 13,
            // after which nothing more is posted.
            long now = System.currentTimeMillis();

            // The Still step with flash on is handled separately: each passed colour advances the
            // sequence, and only passing the last colour passes the step.
            if (state == 1 && flashEnabled) {
                // Advances one colour, tells the library which colour to expect, and asks the
                // listener through message 4 to show it.
                if (currentFlashColor == 0) {
                    flashIndex++;
                    if (flashIndex < flashColors.length) {
                        currentFlashColor = flashColors[flashIndex];
                        THIDLiveDetectLibrary library = THIDLiveDetectLibrary.INSTANCE;
                        library.setFlashColor(currentFlashColor);
                        Message msg = handler.obtainMessage();
                        msg.what = 4;
                        msg.obj = toLightColor(currentFlashColor);
                        handler.sendMessage(msg);
                    }
                } else {
                    // The timeout covers the whole colour sequence, measured from when the Still
                    // step began rather than per colour.
                    boolean timedOut = now - actionStartTime > timeoutFor(state);
                    if (timedOut) {
                        Message msg = handler.obtainMessage();
                        msg.what = 3;
                        msg.obj = toActionType(state);
                        msg.arg1 = ActionType.ActionTimeout.ordinal();
                        handler.sendMessage(msg);
                    } else if (result == 6) {
                        // Not the last colour, so it is cleared and the next frame advances.
                        if (flashIndex < flashColors.length - 1) {
                            currentFlashColor = 0;
                        }
                        if (flashIndex == flashColors.length - 1) {
                            Message msg = handler.obtainMessage();
                            msg.what = 3;
                            msg.obj = toActionType(state);
                            msg.arg1 = ActionType.ActionPass.ordinal();
                            handler.sendMessage(msg);

                            // More steps follow, so enter the pause and record which action comes
                            // next.
                            if (actionIndex < actionList.size() - 1) {
                                state = 0;
                                currentActionType = actionList.get(actionIndex + 1).action.ordinal();
                                actionStartTime = System.currentTimeMillis();
                            }
                            if (actionIndex == actionList.size() - 1) {
                                state = 13;
                                currentActionType = 13;
                                actionStartTime = System.currentTimeMillis();
                            }
                        }
                    }
                }
            } else if (state == 12) {
                // A 6 here means a valid face was found, and the first step begins with message 2.
                if (result == 6) {
                    actionIndex++;
                    if (actionIndex < actionList.size()) {
                        state = actionList.get(actionIndex).action.ordinal();
                        actionStartTime = System.currentTimeMillis();
                        Message msg = handler.obtainMessage();
                        msg.what = 2;
                        msg.obj = toActionType(state);
                        msg.arg1 = ActionType.ActionWait.ordinal();
                        handler.sendMessage(msg);
                    }
                } else if (actionTimeout > 0 && now - actionStartTime > actionTimeout) {
                    Message msg = handler.obtainMessage();
                    msg.what = 3;
                    msg.obj = toActionType(state);
                    msg.arg1 = ActionType.ActionTimeout.ordinal();
                    handler.sendMessage(msg);
                }
            } else if (state == 0) {
                // Pause between steps: the next step starts only when its pause has elapsed and
                // the current frame shows a valid face; the library result itself is not needed.
                int durationTime = frameCountFor(currentActionType);
                if (faceType == FaceType.HS_FACE_TYPE_VALID && now - actionStartTime > durationTime) {
                    actionIndex++;
                    if (actionIndex < actionList.size()) {
                        state = actionList.get(actionIndex).action.ordinal();
                        actionStartTime = System.currentTimeMillis();
                        Message msg = handler.obtainMessage();
                        msg.what = 2;
                        msg.obj = toActionType(state);
                        msg.arg1 = ActionType.ActionWait.ordinal();
                        handler.sendMessage(msg);
                    }
                }
            } else if (state != 13) {
                // The timeout is checked before the result, so a pass that arrives after the limit
                // counts as a timeout.
                boolean timedOut = now - actionStartTime > timeoutFor(state);
                if (timedOut) {
                    Message msg = handler.obtainMessage();
                    msg.what = 3;
                    msg.obj = toActionType(state);
                    msg.arg1 = ActionType.ActionTimeout.ordinal();
                    handler.sendMessage(msg);
                } else if (result == 6) {
                    Message msg = handler.obtainMessage();
                    msg.what = 3;
                    msg.obj = toActionType(state);
                    msg.arg1 = ActionType.ActionPass.ordinal();
                    handler.sendMessage(msg);

                    if (actionIndex < actionList.size() - 1) {
                        state = 0;
                        currentActionType = actionList.get(actionIndex + 1).action.ordinal();
                        actionStartTime = System.currentTimeMillis();
                    }
                    if (actionIndex == actionList.size() - 1) {
                        state = 13;
                        currentActionType = 13;
                        actionStartTime = System.currentTimeMillis();
                    }
                } else if (result == 4) {
                    Message msg = handler.obtainMessage();
                    msg.what = 3;
                    msg.obj = toActionType(state);
                    msg.arg1 = ActionType.ActionMutex.ordinal();
                    handler.sendMessage(msg);
                }
            }
        }

        private THIDPoint centerOf(THIDFaceRect faceRect) {
            float centerX = faceRect.x + faceRect.width * 0.5f;
            float centerY = faceRect.y + faceRect.height * 0.5f;
            return new THIDPoint(centerX, centerY);
        }

        /**
         * buildFlashSequence only produces digits 1 to 5, so LightNone does not come from that
         * list.
         */
        private LightType toLightColor(int step) {
            if (step == 1) {
                return LightType.LightWhite;
            } else if (step == 2) {
                return LightType.LightRed;
            } else if (step == 3) {
                return LightType.LightGreen;
            } else if (step == 4) {
                return LightType.LightBlue;
            } else if (step == 5) {
                return LightType.LightPurple;
            }
            return LightType.LightNone;
        }

        /**
         * Compares the new centre with the previous one and stores the new rectangle on every
         * call; a stored centre at the origin counts as no previous face. Moved means the centre
         * shifted by more than half the new face width: width 200 with centres (100, 100) and
         * (220, 100) gives 120 > 100, so true.
         */
        private boolean hasFaceMoved(THIDFaceRect faceRect) {
            boolean moved = false;
            THIDPoint newPoint = centerOf(faceRect);
            THIDPoint oldPoint = centerOf(lastFaceRect);
            double dist = distance(newPoint, oldPoint);
            lastFaceRect = faceRect;
            if (oldPoint.x != 0 || oldPoint.y != 0) {
                if (dist > (faceRect.width * 0.5)) {
                    moved = true;
                }
            }
            return moved;
        }

        /**
         * Codes 1 to 16 map to face states; 0 and any unknown code give HS_FACE_TYPE_NULL.
         */
        private FaceType toFaceType(int type) {
            FaceType result = FaceType.HS_FACE_TYPE_NULL;
            switch (type) {
                case 1:
                    result = FaceType.HS_FACE_TYPE_VALID;
                    break;
                case 2:
                    result = FaceType.HS_FACE_TYPE_MULTI;
                    break;
                case 3:
                    result = FaceType.HS_FACE_TYPE_CLOSE;
                    break;
                case 4:
                    result = FaceType.HS_FACE_TYPE_FAR;
                    break;
                case 5:
                    result = FaceType.HS_FACE_TYPE_OUTSIDE;
                    break;
                case 6:
                    result = FaceType.HS_FACE_TYPE_YAW;
                    break;
                case 7:
                    result = FaceType.HS_FACE_TYPE_PITCH;
                    break;
                case 8:
                    result = FaceType.HS_FACE_TYPE_ROLL;
                    break;
                case 9:
                    result = FaceType.HS_FACE_TYPE_BLUR;
                    break;
                case 10:
                    result = FaceType.HS_FACE_TYPE_LIGHT;
                    break;
                case 11:
                    result = FaceType.HS_FACE_TYPE_MASK;
                    break;
                case 12:
                    result = FaceType.HS_FACE_TYPE_OCCLUSION;
                    break;
                case 13:
                    result = FaceType.HS_FACE_TYPE_GLASSES;
                    break;
                case 14:
                    result = FaceType.HS_FACE_TYPE_MOVING;
                    break;
                case 15:
                    result = FaceType.HS_FACE_TYPE_MOUTH_OPEN;
                    break;
                case 16:
                    result = FaceType.HS_FACE_TYPE_EYES_CLOSE;
                    break;
                default:
                    break;
            }
            return result;
        }

        private double distance(THIDPoint currentPoint, THIDPoint orgPoint) {
            float dx = orgPoint.x - currentPoint.x;
            float dy = orgPoint.y - currentPoint.y;
            return Math.sqrt(dx * dx + dy * dy);
        }

        /**
         * Inverse of FaceAction.ordinal() as used for state: 1 to 12 map to actions, and 0 (the
         * pause), 13 (done) or any other value give Idle. State 12 maps to FaceGuide, which is
         * what the waiting-for-face timeout reports.
         */
        private FaceAction toActionType(int actionType) {
            if (actionType == 1) {
                return FaceAction.Still;
            } else if (actionType == 2) {
                return FaceAction.Nod;
            } else if (actionType == 3) {
                return FaceAction.Shake;
            } else if (actionType == 4) {
                return FaceAction.Blink;
            } else if (actionType == 5) {
                return FaceAction.OpenMouth;
            } else if (actionType == 6) {
                return FaceAction.LookUp;
            } else if (actionType == 7) {
                return FaceAction.LookDown;
            } else if (actionType == 8) {
                return FaceAction.LookLeft;
            } else if (actionType == 9) {
                return FaceAction.LookRight;
            } else if (actionType == 10) {
                return FaceAction.MoveNear;
            } else if (actionType == 11) {
                return FaceAction.MoveFar;
            } else if (actionType == 12) {
                return FaceAction.FaceGuide;
            }
            return FaceAction.Idle;
        }

        /**
         * Coordinates are truncated to int; a JSONException is only logged, leaving a partly
         * filled object.
         */
        private JSONObject rectToJson(THIDFaceRect rect) {
            JSONObject jsonInfo = new JSONObject();
            try {
                jsonInfo.put("x", (int) rect.x);
                jsonInfo.put("y", (int) rect.y);
                jsonInfo.put("width", (int) rect.width);
                jsonInfo.put("height", (int) rect.height);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonInfo;
        }

        /**
         * Seven landmarks become fourteen truncated integer fields.
         */
        private JSONObject pointsToJson(THIDFacePoint point) {
            JSONObject jsonInfo = new JSONObject();
            try {
                jsonInfo.put("left_eye_x", (int) point.left_eye.x);
                jsonInfo.put("left_eye_y", (int) point.left_eye.y);
                jsonInfo.put("right_eye_x", (int) point.right_eye.x);
                jsonInfo.put("right_eye_y", (int) point.right_eye.y);
                jsonInfo.put("nose_tip_x", (int) point.nose_tip.x);
                jsonInfo.put("nose_tip_y", (int) point.nose_tip.y);
                jsonInfo.put("mouth_left_x", (int) point.left_mouth.x);
                jsonInfo.put("mouth_left_y", (int) point.left_mouth.y);
                jsonInfo.put("mouth_right_x", (int) point.right_mouth.x);
                jsonInfo.put("mouth_right_y", (int) point.right_mouth.y);
                jsonInfo.put("mouth_top_x", (int) point.top_mouth.x);
                jsonInfo.put("mouth_top_y", (int) point.top_mouth.y);
                jsonInfo.put("mouth_bottom_x", (int) point.bottom_mouth.x);
                jsonInfo.put("mouth_bottom_y", (int) point.bottom_mouth.y);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonInfo;
        }

        /**
         * Appends an opaque alpha byte to each RGB pixel because copyPixelsFromBuffer on ARGB_8888
         * reads four bytes per pixel in R, G, B, A order. A width or height that is not positive
         * gives null.
         */
        private Bitmap rgbToBitmap(byte[] rgb, int width, int height) {
            if (width > 0 && height > 0) {
                byte[] rgba = new byte[rgb.length * 4];
                for (int i = 0; i < rgb.length / 3; i++) {
                    rgba[i * 4] = rgb[i * 3];
                    rgba[i * 4 + 1] = rgb[i * 3 + 1];
                    rgba[i * 4 + 2] = rgb[i * 3 + 2];
                    rgba[i * 4 + 3] = (byte) 0xff;
                }
                Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                bmp.copyPixelsFromBuffer(ByteBuffer.wrap(rgba));
                return bmp;
            }
            return null;
        }

        /**
         * Each character becomes one int, so "2345" gives [2, 3, 4, 5]; a non-digit character
         * throws NumberFormatException. Null or empty input returns null.
         */
        private int[] parseDigits(String str) {
            int[] output = null;
            if (!TextUtils.isEmpty(str)) {
                str.trim();
                str.replace(" ", "");
                output = new int[str.length()];
                for (int i = 0; i < output.length; i++) {
                    output[i] = Integer.parseInt(str.substring(i, i + 1));
                }
            }
            return output;
        }

        /**
         * Shuffles the parsed digits with a Fisher-Yates pass and keeps the first count of them,
         * so the picks are distinct. count must not exceed the number of digits or arraycopy
         * throws; callers pass at most 4 for four digits.
         */
        private String randomDigits(String str, int count) {
            StringBuilder result = new StringBuilder();
            int[] digits = parseDigits(str);
            if (digits == null) {
                return result.toString();
            }
            Random rng = new Random();
            for (int i = digits.length - 1; i >= 0; i--) {
                int j = rng.nextInt(i + 1);
                int temp = digits[j];
                digits[j] = digits[i];
                digits[i] = temp;
            }
            int[] ret = new int[count];
            System.arraycopy(digits, 0, ret, 0, count);
            for (int i = 0; i < count; i++) {
                result.append(ret[i]);
            }
            return result.toString();
        }

        /**
         * Signs the bitmap together with the version, face rectangle and landmark JSON, so
         * faceRectJson and facePointJson must already be set for this frame, as both detect
         * methods do. With a non-empty password the signed bytes are further wrapped with the
         * password and randomKey.
         */
        private byte[] buildResultImage(Bitmap rgbImage) {
            byte[] data = null;
            JSONObject signedJson = new JSONObject();
            try {
                String sdkVer = "Android-" + FaceLiveDetector.sdkVersion();
                signedJson.put("sdkVer", sdkVer);
                signedJson.put("faceRect", faceRectJson);
                signedJson.put("facePoint", facePointJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            byte[] sourceData = WatermarkSigner.signImage(rgbImage, signedJson);
            if (password == null || password.length() <= 0) {
                data = sourceData;
            } else {
                data = WatermarkSigner.buildPacket(sourceData, password, randomKey);
            }
            return data;
        }
    }


    /**
     * The mask keeps every bit above the low seven, so any char of 128 or more fails: 'A' (65)
     * passes, 'é' (233) does not.
     */
    private boolean isAscii(String text) {
        for (int i = 0; i < text.length(); i++) {
            if ((text.charAt(i) & 0xFFFFFF80) != 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Copies each entry of the assets folder into targetPath, creating it if needed, and throws
     * when the folder is empty or missing. Files already present are kept without comparing
     * content, so an asset changed under the same name is not copied again.
     */
    private void copyAssets(Context context, String assets, String targetPath) throws Exception {
        String[] fileNames = context.getAssets().list(assets);
        if (fileNames != null && fileNames.length > 0) {
            File targetDir = new File(targetPath);
            if (!targetDir.exists()) {
                targetDir.mkdirs();
            }
            for (String item : fileNames) {
                File writeFile = new File(targetPath + File.separator + item);
                if (!writeFile.exists()) {
                    InputStream inputStream = context.getAssets().open(assets + File.separator + item);
                    FileOutputStream fos = null;
                    try {
                        fos = new FileOutputStream(writeFile);
                        int count = 0;
                        byte[] buffer = new byte[1024];
                        while ((count = inputStream.read(buffer)) != -1) {
                            fos.write(buffer, 0, count);
                        }
                        fos.flush();
                    } catch (Exception e) {
                        // The partial file is removed so the exists check does not skip it on the
                        // next attempt.
                        writeFile.delete();
                        throw e;
                    } finally {
                        inputStream.close();
                        if (fos != null) {
                            fos.close();
                        }
                    }
                }
            }
        } else {
            throw new LivenessException("can not find assets file");
        }
    }

    /**
     * Embedded with an Android- prefix in the metadata that buildResultImage signs.
     */
    public static String sdkVersion() {
        return "4.1.1";
    }
}
