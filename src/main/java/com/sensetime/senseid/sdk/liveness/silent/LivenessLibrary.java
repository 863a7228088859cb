/*
 * Drives a frame-by-frame liveness detection engine through abstract wrapper hooks that subclasses
 * implement, guarding every step with the library status inherited from FinanceLibrary. init
 * checks the license and creates the handle, prepare begins a session in STARTED and sends device
 * info, inputData feeds camera frames, stop moves to STOPPED so results can be read, and release
 * tears everything down. For each frame the face rectangle is rotated into display orientation,
 * classified as near or far, scaled to the screen, optionally mirrored, and checked against a
 * circular frame before the LivenessState receives it. release and inputData share the object lock
 * and the mIsDetecting/mIsCanceled flags, so a release requested during a native detection call is
 * deferred until that call returns.
 */
package com.sensetime.senseid.sdk.liveness.silent;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.sensetime.senseid.sdk.liveness.silent.common.FinanceLibrary;
import com.sensetime.senseid.sdk.liveness.silent.common.type.LibraryStatus;
import com.sensetime.senseid.sdk.liveness.silent.common.type.PixelFormat;
import com.sensetime.senseid.sdk.liveness.silent.common.type.ResultCode;
import com.sensetime.senseid.sdk.liveness.silent.common.type.Size;
import com.sensetime.senseid.sdk.liveness.silent.common.util.DeviceUtil;
import com.sensetime.senseid.sdk.liveness.silent.type.BoundInfo;
import com.sensetime.senseid.sdk.liveness.silent.type.FaceDistance;
import com.sensetime.senseid.sdk.liveness.silent.type.FaceState;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 封装过期处理、SDK开始、结束及数据输入逻辑
 */
abstract class LivenessLibrary extends FinanceLibrary {

    /**
     * Thresholds on the face's share of one image dimension: below 0.3 the face counts as FAR,
     * above 0.8 as CLOSE, and anything in between as NORMAL.
     */
    private static final float RATE_FACE_CLOSE = 0.8f;
    private static final float RATE_FACE_FAR = 0.3f;

    /**
     * True only while wrapperInput runs; release checks it to decide whether teardown must wait
     * for inputData to finish.
     */
    private boolean mIsDetecting = false;
    /**
     * Set by release during a native call; inputData clears it and finishes the release once the
     * call returns.
     */
    private boolean mIsCanceled = false;
    private boolean mIsSensorListenerSet = false;

    /**
     * Elapsed-realtime stamps taken at the first accepted frame; init and a cancelled detection
     * reset mStartTime, and release resets mFirstFrameTime.
     */
    long mStartTime = -1;
    long mFirstFrameTime = -1;
    /**
     * In milliseconds, 10 s by default; only setDetectTimeout touches it here.
     */
    long mDetectTimeout = 10 * 1000;

    private SensorManager mSensorManager = null;
    private LivenessState mState = null;
    private String mCustomerID = null;

    /**
     * 创建SDK句柄
     *
     * @param modelFilePath 模型文件路径
     */
    @Override
    protected int createHandleMethod(String modelFilePath) {
        return createWrapperHandle(modelFilePath);
    }

    /**
     * 销毁SDK句柄
     */
    protected abstract void destroyWrapperHandle();

    /**
     * SDK初始化
     *
     * @param context  Android上下文
     * @param license  授权文件路径
     * @param FuncName 功能名字
     * @return 返回状态码
     */
    ResultCode init(Context context, String license, String FuncName) {

        // A null context is tolerated: the sensor manager and customer ID stay null, so sensor
        // registration is skipped and no CUSTOMER_ID info is sent.
        if (context != null) {
            mSensorManager = (SensorManager) context.getApplicationContext().getSystemService
                    (Context.SENSOR_SERVICE);
            mCustomerID = context.getPackageName();
        }

        // A failed license check returns before any handle is created.
        ResultCode rt = checkLicense(license);
        if (rt != ResultCode.OK) {
            return rt;
        }

        // Cleared so that the first frame of the new session takes a fresh start time.
        mStartTime = -1;
        return createHandle(FuncName);
    }

    /**
     * 启动识别方法
     *
     * @param totalCount 总共检测喊口令次数
     * @return 返回状态码
     */
    ResultCode prepare(int totalCount) {
        ResultCode rt = start(totalCount);
        if (rt != ResultCode.OK) {
            return rt;
        }

        return ResultCode.OK;
    }

    /**
     * 释放SDK方法
     */
    synchronized void release() {
        // If a frame is inside the native call, this only flags cancellation and returns;
        // inputData calls release again after the call returns. Otherwise, in any of the four
        // listed states, it stops the session (stop acts only when STARTED), destroys the handle
        // and returns to IDLE; in any other state nothing is torn down.
        mFirstFrameTime = -1;
        mAbortRequest = true;
        if (mIsDetecting) {
            mIsCanceled = true;
            return;
        }
        if (getLibraryState() == LibraryStatus.PREPARED || getLibraryState() == LibraryStatus.STARTED ||
                getLibraryState() == LibraryStatus.STOPPED || getLibraryState() == LibraryStatus.ERROR) {
            stop();
            destroyWrapperHandle();
            changeLibraryStatus(LibraryStatus.IDLE);
        }
    }

    /**
     * 对SDK传入图片数据，帧不能为空
     *
     * @param data        数据
     * @param format      图片数据类型
     * @param imageSize   图片传入尺寸
     * @param boundSize   取景框尺寸
     * @param screenSize  屏幕尺寸
     * @param needMirror  是否需要做镜像处理
     * @param orientation 摄像头成像角度(0≤orientation＜360)
     * @param boundInfo   圆形取景框信息
     */
    void inputData(final byte[] data, PixelFormat format, final Size imageSize, final Size boundSize,
                   final Size screenSize, final boolean needMirror, int orientation,
                   final BoundInfo boundInfo) {

        // Frames that cannot be processed are dropped silently: empty data, missing sizes,
        // negative orientation or a session that is not STARTED.
        if (data == null || data.length <= 0) {
            return;
        }

        if (imageSize == null || screenSize == null) {
            return;
        }

        if (orientation < 0) {
            return;
        }

        if (getLibraryState() != LibraryStatus.STARTED) {
            return;
        }

        // Integer division turns degrees into quarter turns: 270 gives 3, 45 gives 0, and 360
        // gives 4, which every rotation switch below treats as its default case.
        final int rotation = orientation / 90;

        if (mStartTime < 0) {
            mStartTime = SystemClock.elapsedRealtime();
        }

        if (mFirstFrameTime < 0) {
            mFirstFrameTime = SystemClock.elapsedRealtime();
        }

        // The state is checked again under the lock because release may have run since the
        // unlocked check above; setting mIsDetecting here is what makes a later release wait.
        synchronized (this) {
            if (getLibraryState() != LibraryStatus.STARTED) {
                return;
            }
            mIsDetecting = true;
        }
        // The row stride is the width times the format's per-pixel stride, and the timestamp is
        // wall-clock time in seconds as a double.
        final DetectResult result = wrapperInput(data, format.getCode(), imageSize.getWidth(),
                imageSize.getHeight(), imageSize.getWidth() * format.getStride(), rotation,
                System.currentTimeMillis() / 1000.0);
        // If release ran during detection, the deferred teardown happens now; mIsCanceled is
        // cleared first, and because mIsDetecting is already false, the nested release goes
        // straight to stop and destroy.
        synchronized (this) {
            mIsDetecting = false;
            if (mIsCanceled) {
                mStartTime = -1;
                mIsCanceled = false;
                release();
                return;
            }
        }

        // The order matters: rotation first puts the rectangle in display orientation, the
        // distance ratio is then taken in image pixels before scaling, and mirroring is done last
        // in screen coordinates.
        if (result != null && result.faceCount > 0) {
            rotateDeg(result, imageSize, rotation);
            generateFaceDistance(result, imageSize, rotation);
            scaleToScreen(result, imageSize, screenSize);
            if (needMirror) {
                mirrorRect(result, screenSize, rotation);
            }
        }

        generateFaceState(result, boundSize, screenSize, boundInfo);

        // mState is dereferenced unconditionally, so setState must be called before frames arrive.
        mState.checkResult(result);
    }

    /**
     * 获取检测结果
     *
     * @return 返回结果
     */
    DetectResult getImagesAndFaces() {
        // Results are only available after stop has moved the library to STOPPED; in every other
        // state this returns null.
        if (getLibraryState() != LibraryStatus.STOPPED) {
            return null;
        }

        return wrapperGetImagesAndFaces();
    }


    /**
     * 获取结果数据
     *
     * @return 返回结果数据
     */
    byte[] getResult() {
        if (getLibraryState() != LibraryStatus.STOPPED) {
            return null;
        }

        return wrapperGetResult();
    }

    /**
     * 获取版本号
     *
     * @return 返回版本号
     */
    protected abstract String getVersionName();

    /**
     * 添加序列信息及对应序号的音频路径
     *
     * @param index     索引值
     * @param audioPath 音频路径
     */
    final void addSequentialInfo(int index, String audioPath) {
        // Accepted only during an active session; a negative index or an empty path is ignored.
        if (getLibraryState() == LibraryStatus.STARTED) {
            if (index >= 0 && !TextUtils.isEmpty(audioPath)) {
                wrapperAddSequentialInfo(index, audioPath);
            }
        }
    }

    /**
     * 创建句柄，该操作为耗时操作
     *
     * @param modelFilePath 模型文件路径
     */
    protected abstract int createWrapperHandle(String modelFilePath);

    /**
     * 检测开始
     *
     * @return 返回状态码
     */
    private ResultCode start(int totalCount) {
        // A session may begin from PREPARED, STOPPED or an already STARTED state. A nonzero
        // wrapperBegin result moves to ERROR and reports a configuration failure.
        if (getLibraryState() == LibraryStatus.PREPARED || getLibraryState() == LibraryStatus.STOPPED
                || getLibraryState() == LibraryStatus.STARTED) {

            //调用SDK对应构造方法
            if (wrapperBegin(totalCount) == 0) {
                changeLibraryStatus(LibraryStatus.STARTED);
                if (!mIsSensorListenerSet) {
                    registerSensorListener();
                }
                // The static info is sent only after the status becomes STARTED, because
                // setStaticInfo drops everything in any other state.
                setStaticInfo(NativeStaticInfoKey.DEVICE.getKeyValue(), android.os.Build.MODEL);
                setStaticInfo(NativeStaticInfoKey.OS.getKeyValue(), "Android");
                setStaticInfo(NativeStaticInfoKey.SDK_VERSION.getKeyValue(), getVersionName());
                setStaticInfo(NativeStaticInfoKey.SYS_VERSION.getKeyValue(), android.os.Build.VERSION.RELEASE);
                setStaticInfo(NativeStaticInfoKey.IS_ROOT.getKeyValue(), String.valueOf(DeviceUtil.isRoot()));
                setStaticInfo(NativeStaticInfoKey.CUSTOMER_ID.getKeyValue(), mCustomerID);
                return ResultCode.OK;
            }
            changeLibraryStatus(LibraryStatus.ERROR);
            return ResultCode.ERROR_CHECK_CONFIG_FAIL;
        }

        return ResultCode.ERROR_WRONG_STATE;
    }

    /**
     * 停止检测
     *
     * @return 返回是否停止成功
     */
    protected boolean stop() {
        if (getLibraryState() != LibraryStatus.STARTED) {
            return false;
        }
        // Sensor listeners are unregistered whatever the native end returns; a nonzero result
        // leaves the library in ERROR rather than STOPPED.
        int ret = wrapperEnd();
        unregisterSensorListener();
        if (ret == 0) {
            changeLibraryStatus(LibraryStatus.STOPPED);
            return true;
        }
        changeLibraryStatus(LibraryStatus.ERROR);
        return false;
    }

    /**
     * 调用SDK外部方法
     *
     * @param imageData    图片数据
     * @param format       图片数据类型
     * @param width        宽
     * @param height       高
     * @param stride       步长
     * @param orientation  角度
     * @param timeInSecond 时间
     * @return 返回识别結果
     */
    protected abstract DetectResult wrapperInput(byte[] imageData, int format, int width, int height,
                                                 int stride, int orientation, double timeInSecond);

    /**
     * 调用SDK外部方法
     *
     * @param totalCount 对应参数
     * @return 返回状态码
     */
    protected abstract int wrapperBegin(int totalCount);

    /**
     * 调用SDK外部方法
     *
     * @return 返回状态码
     */
    protected abstract int wrapperEnd();

    /**
     * 调用SDK外部方法
     *
     * @param index     索引值
     * @param audioPath 音频路径
     */
    protected abstract void wrapperAddSequentialInfo(int index, String audioPath);

    /**
     * 调用SDK外部方法
     *
     * @return 返回检测结果
     */
    protected abstract DetectResult wrapperGetImagesAndFaces();

    /**
     * 调用SDK外部方法
     *
     * @return 返回检测结果
     */
    protected abstract byte[] wrapperGetResult();

    /**
     * 注册传感器监听
     */
    private void registerSensorListener() {
        if (mSensorManager == null) {
            return;
        }
        // The same listener is registered for four sensor types at normal delay, and the flag
        // below stops repeated registration on later starts.
        mSensorManager.registerListener(mSensorListener,
                mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_NORMAL);
        mSensorManager.registerListener(mSensorListener,
                mSensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR),
                SensorManager.SENSOR_DELAY_NORMAL);
        mSensorManager.registerListener(mSensorListener,
                mSensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY),
                SensorManager.SENSOR_DELAY_NORMAL);
        mSensorManager.registerListener(mSensorListener,
                mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD),
                SensorManager.SENSOR_DELAY_NORMAL);

        mIsSensorListenerSet = true;
    }

    /**
     * 反注册传感器监听
     */
    private void unregisterSensorListener() {
        if (mSensorManager == null) {
            return;
        }
        mSensorManager.unregisterListener(mSensorListener);
    }

    /**
     * 传感器监听回调方法
     */
    private SensorEventListener mSensorListener = new SensorEventListener() {
        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
            // do nothing.
        }

        @Override
        public void onSensorChanged(SensorEvent event) {
        }
    };

    /**
     * 把id和rawData存入到本地一个静态变量里
     *
     * @param id      静态信息key
     * @param rawData 静态信息数据
     */
    private void setStaticInfo(int id, String rawData) {
        if (getLibraryState() != LibraryStatus.STARTED) {
            return;
        }

        // A negative key or an empty value is skipped, so a null customer ID from init is never
        // sent.
        if (id >= 0 && !TextUtils.isEmpty(rawData)) {
            wrapperSetStaticInfo(id, rawData);
        }
    }

    /**
     * 调用SDK对应方法
     *
     * @param id      静态信息key
     * @param rawData 静态信息数据
     */
    protected abstract void wrapperSetStaticInfo(int id, String rawData);

    /**
     * 生成人脸位置
     *
     * @param detectResult 识别结果
     * @param imageSize    取景框尺寸
     * @param screenSize   屏幕尺寸
     * @param boundInfo    取景框（圆形）信息
     */
    private void generateFaceState(DetectResult detectResult, Size imageSize, Size screenSize,
                                   final BoundInfo boundInfo) {
        /* 人脸状态：
         * 未识别到任何人脸：FaceState.MISSED
         * 至少一个人脸边界在框外：FaceState.OUT_OF_BOUND
         * 人脸在框内：FaceState.NORMAL
         * 其它输入参数错误，无法计算：FaceState.UNKNOWN
         */

        FaceState faceState = FaceState.UNKNOWN;
        // No face gives MISSED. Missing sizes or a circle that fails verifyBoundInfo give UNKNOWN.
        // Otherwise the face is tested against limits built from the circle.
        if (detectResult.faceCount <= 0) {
            faceState = FaceState.MISSED;
        } else if (imageSize == null || screenSize == null ||
                boundInfo == null || !verifyBoundInfo(screenSize, boundInfo)) {
            faceState = FaceState.UNKNOWN;
        } else {
            Rect faceRect = new Rect(detectResult.left, detectResult.top,
                    detectResult.right, detectResult.bottom);
            // The circle's bounding square; for center (540, 800) and radius 300 it spans top 500
            // to bottom 1100.
            Rect realBoundRect = new Rect(boundInfo.getX() - boundInfo.getRadius(),
                    boundInfo.getY() - boundInfo.getRadius(),
                    boundInfo.getX() + boundInfo.getRadius(),
                    boundInfo.getY() + boundInfo.getRadius());
            // The imageSize parameter here receives the bound size. With the circle above, the
            // face's top must be at least 200 and its bottom at most 1400; its right edge must not
            // pass the screen width, and its left edge must not fall below bound width minus
            // screen width, or the state is OUT_OF_BOUND.
            if (faceRect.left < imageSize.getWidth() - screenSize.getWidth() // 左边界
                    || faceRect.top < realBoundRect.top - boundInfo.getRadius() // 上边界
                    || faceRect.right > screenSize.getWidth() // 右边界
                    || faceRect.bottom > realBoundRect.bottom + boundInfo.getRadius()) { // 下边界
                faceState = FaceState.OUT_OF_BOUND;
            } else {
                faceState = FaceState.NORMAL;
            }
        }

        detectResult.faceState = faceState;
    }

    /**
     * 生成距离
     *
     * @param detectResult 识别结果
     * @param imageSize    图片尺寸
     * @param orientation  角度
     */
    private void generateFaceDistance(DetectResult detectResult, Size imageSize, int orientation) {
        float imageWidth = imageSize.getWidth();
        float imageHeight = imageSize.getHeight();

        float scaleRate = 0.0f;

        // Rotations 0 and 2 compare the face width with the image width, and 1 and 3 compare the
        // face height with the image height. Example: a 160-wide face in a 640-wide image at
        // rotation 0 gives 0.25, which is FAR. Any other rotation leaves 0, which is also FAR.
        switch (orientation) {
            case 0:
                scaleRate = (detectResult.right - detectResult.left) / imageWidth;
                break;

            case 1:
                scaleRate = (detectResult.bottom - detectResult.top) / imageHeight;
                break;

            case 2:
                scaleRate = (detectResult.right - detectResult.left) / imageWidth;
                break;

            case 3:
                scaleRate = (detectResult.bottom - detectResult.top) / imageHeight;
                break;

            default:
                break;
        }

        FaceDistance faceDistance = FaceDistance.NORMAL;

        if (scaleRate < RATE_FACE_FAR) {
            faceDistance = FaceDistance.FAR;
        } else if (scaleRate > RATE_FACE_CLOSE) {
            faceDistance = FaceDistance.CLOSE;
        }
        detectResult.faceDistance = faceDistance;
    }

    /**
     * 验证圆形取景框尺寸是否正确
     *
     * @param cameraSize 摄像头尺寸
     * @param boundInfo  取景框（圆形）信息
     * @return 返回是否正确
     */
    private boolean verifyBoundInfo(Size cameraSize, BoundInfo boundInfo) {
        // The circle must lie wholly inside the screen. On 1080x1920 with x 540, radius 500
        // passes, but radius 600 fails because 540 - 600 < 0.
        return cameraSize.getWidth() >= 0 && cameraSize.getHeight() >= 0
                && boundInfo.getX() >= 0 && boundInfo.getY() >= 0 && boundInfo.getRadius() >= 0
                && boundInfo.getX() + boundInfo.getRadius() <= cameraSize.getWidth()
                && boundInfo.getX() - boundInfo.getRadius() >= 0
                && boundInfo.getY() + boundInfo.getRadius() <= cameraSize.getHeight()
                && boundInfo.getY() - boundInfo.getRadius() >= 0;
    }

    /**
     * 对人脸信息做镜像操作
     *
     * @param detectResult 检测结果
     * @param imageSize    图片尺寸
     * @param rotation     角度
     */
    private void mirrorFaceRect(DetectResult detectResult, Size imageSize, int rotation) {

        Rect faceRect = new Rect(detectResult.left, detectResult.top,
                detectResult.right, detectResult.bottom);

        Rect dFaceRect = new Rect(faceRect);

        // Rotations 0 and 2 flip horizontally across the image width, 3 flips vertically across
        // the height, and 1 leaves the rectangle as it is.
        switch (rotation) {
            case 0:
            case 2: {
                dFaceRect = new Rect(imageSize.getWidth() - faceRect.right,
                        faceRect.top,
                        imageSize.getWidth() - faceRect.left,
                        faceRect.bottom);
                break;
            }
            case 3: {
                dFaceRect = new Rect(faceRect.left,
                        imageSize.getHeight() - faceRect.bottom,
                        faceRect.right,
                        imageSize.getHeight() - faceRect.top);
                break;
            }
            case 1:
            default:
                break;
        }

        detectResult.left = dFaceRect.left;
        detectResult.top = dFaceRect.top;
        detectResult.right = dFaceRect.right;
        detectResult.bottom = dFaceRect.bottom;
    }

    /**
     * 对人脸Rect做镜像操作
     *
     * @param detectResult 检测结果
     * @param imageSize    图片尺寸
     * @param rotation     角度
     */
    private void mirrorRect(DetectResult detectResult, Size imageSize, int rotation) {

        Rect faceRect = new Rect(detectResult.left, detectResult.top,
                detectResult.right, detectResult.bottom);

        Rect dFaceRect = new Rect(faceRect);

        // Every quarter turn flips horizontally across the given width, which here is the screen
        // width. For width 1080, left 100 and right 400 become 680 and 980; other rotation values
        // leave the rectangle unchanged.
        switch (rotation) {
            case 0:
            case 2: {
                dFaceRect = new Rect(imageSize.getWidth() - faceRect.right,
                        faceRect.top,
                        imageSize.getWidth() - faceRect.left,
                        faceRect.bottom);
                break;
            }
            case 1: {
                dFaceRect = new Rect(imageSize.getWidth() - faceRect.right,
                        faceRect.top,
                        imageSize.getWidth() - faceRect.left,
                        faceRect.bottom);
                break;
            }
            case 3: {
                dFaceRect = new Rect(imageSize.getWidth() - faceRect.right,
                        faceRect.top,
                        imageSize.getWidth() - faceRect.left,
                        faceRect.bottom);
                break;
            }
            default:
                break;
        }

        detectResult.left = dFaceRect.left;
        detectResult.top = dFaceRect.top;
        detectResult.right = dFaceRect.right;
        detectResult.bottom = dFaceRect.bottom;
    }

    /**
     * 对DetectResult做缩放处理
     *
     * @param detectResult 检测结果
     * @param imageSize    图片尺寸
     * @param uiSize       UI尺寸
     */
    private void scaleToScreen(DetectResult detectResult, Size imageSize, Size uiSize) {
        Rect faceRect = new Rect(detectResult.left, detectResult.top,
                detectResult.right, detectResult.bottom);

        // Both axes use the height ratio, so the aspect ratio is kept: a 480-high image on a
        // 1920-high screen gives 4.0, and left 50 becomes 200.
        float scaleRatio = (float) uiSize.getHeight() / imageSize.getHeight();

        Rect dFaceRect = new Rect();

        dFaceRect.left = (int) ((float) faceRect.left * scaleRatio);
        dFaceRect.top = (int) ((float) faceRect.top * scaleRatio);
        dFaceRect.right = (int) ((float) faceRect.right * scaleRatio);
        dFaceRect.bottom = (int) ((float) faceRect.bottom * scaleRatio);

        detectResult.left = dFaceRect.left;
        detectResult.top = dFaceRect.top;
        detectResult.right = dFaceRect.right;
        detectResult.bottom = dFaceRect.bottom;
    }

    /**
     * 按旋转角度把图片中的人脸框转换到屏幕坐标
     *
     * @param detectResult 检测结果
     * @param imageSize    图片尺寸
     * @param uiSize       UI尺寸
     * @param rotation     角度
     */
    private void convertFaceRectImageToScreen(DetectResult detectResult, Size imageSize, Size uiSize,
                                              int rotation) {
        Rect dFaceRect;

        // The same quarter-turn mapping as rotateDeg, with the image size swapped for 90 and 270
        // degrees so that later scaling uses the rotated dimensions; an unknown rotation returns
        // with the result untouched.
        switch (rotation) {
            case 0: {
                dFaceRect = new Rect(detectResult.left, detectResult.top,
                        detectResult.right, detectResult.bottom);
                break;
            }
            case 1: {
                dFaceRect = new Rect(imageSize.getHeight() - detectResult.bottom,
                        detectResult.left,
                        imageSize.getHeight() - detectResult.top,
                        detectResult.right);
                imageSize = new Size(imageSize.getHeight(), imageSize.getWidth());
                break;
            }
            case 2: {
                dFaceRect = new Rect(imageSize.getWidth() - detectResult.right,
                        imageSize.getHeight() - detectResult.bottom,
                        imageSize.getWidth() - detectResult.left,
                        imageSize.getHeight() - detectResult.top);
                break;
            }
            case 3: {
                dFaceRect = new Rect(detectResult.top,
                        imageSize.getWidth() - detectResult.right,
                        detectResult.bottom,
                        imageSize.getWidth() - detectResult.left);
                imageSize = new Size(imageSize.getHeight(), imageSize.getWidth());
                break;
            }
            default:
                return;
        }

        float scaleRatio = uiSize.getHeight() / imageSize.getHeight();

        // Left and top are scaled from the origin, while right and bottom are measured inward from
        // the far UI edges.
        detectResult.left = (int) ((float) dFaceRect.left * scaleRatio);
        detectResult.top = (int) ((float) dFaceRect.top * scaleRatio);
        detectResult.right = uiSize.getWidth()
                - (int) ((float) (imageSize.getWidth() - dFaceRect.right) * scaleRatio);
        detectResult.bottom = uiSize.getHeight()
                - (int) ((float) (imageSize.getHeight() - dFaceRect.bottom) * scaleRatio);
    }

    /**
     * 根据图像旋转角度对人脸数据做旋转
     *
     * @param detectResult 识别结果
     * @param imageSize    图片尺寸
     * @param rotation     旋转角度
     */
    private void rotateDeg(DetectResult detectResult, Size imageSize, int rotation) {
        Rect faceRect = new Rect(detectResult.left, detectResult.top,
                detectResult.right, detectResult.bottom);

        Rect dFaceRect = new Rect(faceRect);

        // The coordinates are remapped for the frame's quarter turn. With image height 480,
        // rotation 1 maps (100, 50, 300, 250) to (230, 100, 430, 300); rotation 2 flips both axes,
        // and rotation 3 maps to (top, W - right, bottom, W - left).
        switch (rotation) {
            case 0:
                break;
            case 2: {
                dFaceRect = new Rect(imageSize.getWidth() - faceRect.right,
                        imageSize.getHeight() - faceRect.bottom,
                        imageSize.getWidth() - faceRect.left,
                        imageSize.getHeight() - faceRect.top);
                break;
            }
            case 3: {
                dFaceRect = new Rect(faceRect.top,
                        imageSize.getWidth() - faceRect.right,
                        faceRect.bottom,
                        imageSize.getWidth() - faceRect.left);
                break;
            }
            case 1: {
                dFaceRect = new Rect(imageSize.getHeight() - faceRect.bottom,
                        faceRect.left,
                        imageSize.getHeight() - faceRect.top,
                        faceRect.right);
                break;
            }
            default:
                break;
        }

        detectResult.left = dFaceRect.left;
        detectResult.top = dFaceRect.top;
        detectResult.right = dFaceRect.right;
        detectResult.bottom = dFaceRect.bottom;
    }

    /**
     * 转换结果JSON中的hackness分数
     *
     * @param resultJson 结果JSON字符串
     * @return 返回分数
     */
    float convertHacknessResult(String resultJson) {
        // An empty string, malformed JSON or a missing "hackness_score" key all yield 0.0, so a
        // real zero score cannot be told apart from a failure.
        if (TextUtils.isEmpty(resultJson)) {
            return 0.0f;
        }
        double score;
        try {
            JSONObject obj = new JSONObject(resultJson);
            score = obj.getDouble("hackness_score");
        } catch (JSONException e) {
            e.printStackTrace();
            return 0.0f;
        }

        return (float) score;
    }

    /**
     * 设置检测等待时间
     */
    void setDetectTimeout(long timeout) {
        // Zero and positive values are accepted; -1 or anything lower keeps the current timeout.
        mDetectTimeout = timeout > -1 ? timeout : mDetectTimeout;
    }

    /**
     * 设置检测状态
     *
     * @param state 状态
     */
    void setState(LivenessState state) {
        // Must be set before inputData runs, since every processed frame goes to this state's
        // checkResult.
        mState = state;
    }

}
