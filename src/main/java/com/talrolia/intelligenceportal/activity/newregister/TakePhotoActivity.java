/*
 * Runs a full-screen camera preview with a mask overlay, lets the user switch between two cameras
 * and pinch to zoom, then captures one photo and returns two JPEG file paths to the caller.
 * onCreate wires the views and builds the picture callback. surfaceCreated works out the mask
 * rectangle in surface coordinates, hands it to TakePhotoUtil, and opens a camera through
 * openCamrea, which configures sizes, zoom and preview. The capture button focuses and shoots; the
 * callback decodes the JPEG, writes a cropped image and an upload image to the cache directory,
 * and finishes with RESULT_OK. Any capture or open failure shows a message and closes the
 * activity.
 */
package com.talrolia.intelligenceportal.activity.newregister;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.utils.TakePhotoUtil;
import com.talrolia.intelligenceportal.utils.ToastUtils;
import com.talrolia.intelligenceportal_jiangning.R;

import java.io.File;
import java.io.FileOutputStream;

@SuppressWarnings("deprecation")
public class TakePhotoActivity extends BaseActivity implements
        SurfaceHolder.Callback, View.OnTouchListener {
    /**
     * Set only by openCamrea; the switch button and surfaceDestroyed stop and release it.
     */
    Camera camera;

    SurfaceView surfaceView;

    ImageButton butCapture;

    SurfaceHolder surfaceHolder;

    Camera.PictureCallback pict;

    private ImageView imageMask;

    private RelativeLayout layout, layoutBottom;

    private int surfaceWidth;

    private int surfaceHeight;

    /**
     * Describes the camera that openCamrea last opened; the picture callback reads its facing
     * value to choose the crop path.
     */
    Camera.CameraInfo info;

    /**
     * True while camera id 1 is open and false for id 0. It starts true, the switch button flips
     * it, and it is returned as a result extra.
     */
    private boolean isPreCamera;

    private Button btn_open;

    private ImageView img_move;

    /**
     * Mask bounds with the vertical position measured from the top of the surface view; filled in
     * surfaceCreated.
     */
    private Rect picRect;

    private int screenHight;

    private int screenWidth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.takephoto);
        surfaceView = findViewById(R.id.surfaceview);
        layoutBottom = findViewById(R.id.bottom);
        layout = findViewById(R.id.layout);
        layoutBottom.bringToFront();
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        layout.measure(w, h);

        surfaceHolder = surfaceView.getHolder();
        imageMask = findViewById(R.id.camera_mask);
        // The push-buffer surface type is what the old Camera API needs for preview on early
        // Android releases; newer releases set it automatically.
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        surfaceHolder.setKeepScreenOn(true);

        // Full display size in pixels; openCamrea passes these to the size helper with height
        // first.
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        screenHight = getWindowManager().getDefaultDisplay().getHeight();
        surfaceHolder.addCallback(this);
        butCapture = findViewById(R.id.takephoto);
        isPreCamera = true;
        btn_open = findViewById(R.id.btn_open);
        img_move = findViewById(R.id.img_move);

        picRect = new Rect();
        surfaceView.setOnTouchListener(this);
        imageMask.setOnTouchListener(this);
        img_move.setOnTouchListener(this);
        butCapture.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ShowToast") @Override
            public void onClick(View v) {
                // Focus runs first and the shot is taken in its callback whether or not focus
                // succeeded. An exception from either step shows the same message and finishes the
                // activity.
                try {
                    camera.autoFocus(new Camera.AutoFocusCallback() {
                        @Override
                        public void onAutoFocus(boolean success, Camera camera) {

                            try {
                                // Only the JPEG callback is given, so pict receives compressed
                                // JPEG bytes and no raw data.
                                camera.takePicture(null, null, pict);
                            } catch (Exception e) {
                                ToastUtils.makeText(TakePhotoActivity.this, "拍照发生异常请选用其他方式注册或重新尝试！", Toast.LENGTH_LONG).show();

                                finish();
                            }
                        }
                    });
                } catch (Exception e) {
                    ToastUtils.makeText(TakePhotoActivity.this, "拍照发生异常请选用其他方式注册或重新尝试！", Toast.LENGTH_LONG).show();
                    finish();
                }

            }
        });

        // 切换前后摄像头
        btn_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The open camera is stopped and released before the other id is opened,
                    // because Camera.open fails on a camera that is still held.
                    camera.stopPreview();
                    camera.release();
                    camera = null;
                    if (isPreCamera) {
                        openCamrea(0);
                    } else {
                        openCamrea(1);
                    }
                    // Flipped only after the open call, so the flag keeps describing the camera
                    // that is now open.
                    isPreCamera = !isPreCamera;
                    camera.setPreviewDisplay(surfaceHolder);
                    camera.startPreview();
                    System.out.println("---camerainfo:---" + camera.getParameters());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        /**
         * 拍照结果拦截
         */
        pict = new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] camera_data, Camera arg1) {

                // Full decode, not bounds only, because both bitmaps need pixel data.
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inJustDecodeBounds = false;
                File picPath = new File(getCacheDir() + File.separator
                        + "cameraBitmap.jpg");
                File picPathUplaod = new File(getCacheDir() + File.separator
                        + "cameraBitmapUpload.jpg");
                // Old files are removed so that a failed write cannot leave a picture from an
                // earlier capture behind these paths.
                if (picPath.exists()) {
                    picPath.delete();
                }
                if (picPathUplaod.exists()) {
                    picPathUplaod.delete();
                }

                Bitmap bmpCapture = null;
                Bitmap bmpUpload = null;

                try {

                    // Front camera: the raw decode feeds both outputs, capturePhotoFront for the
                    // cropped image and convertBmp for the upload image. Back camera: the raw
                    // decode itself is the upload image, and only the crop goes through
                    // capturePhoto.
                    if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                        System.out.println("CameraInfo.CAMERA_FACING_FRONT");
                        // 前置截取
                        Bitmap bmp = BitmapFactory.decodeByteArray(camera_data,
                                0, camera_data.length, opts);
                        System.out.println("---cameraraw---w:" + bmp.getWidth()
                                + "h:" + bmp.getHeight());
                        bmpCapture = TakePhotoUtil.capturePhotoFront(bmp);
                        bmpUpload = TakePhotoUtil.convertBmp(bmp);
                        System.out.println("---cameracapture---w:"
                                + bmpCapture.getWidth() + "h:"
                                + bmpCapture.getHeight());
                    } else {
                        System.out.println("CameraInfo.CAMERA_FACING_BACK");
                        bmpUpload = BitmapFactory.decodeByteArray(camera_data,
                                0, camera_data.length, opts);
                        System.out.println("---cameraraw---w:"
                                + bmpUpload.getWidth() + "h:"
                                + bmpUpload.getHeight());
                        bmpCapture = TakePhotoUtil.capturePhoto(bmpUpload);
                    }

                    // 缩放到与水印一样大小
                    Bitmap watermarkBmp = BitmapFactory.decodeResource(
                            getResources(), R.drawable.pic_under);
                    // The scale factors differ per axis, so the aspect ratio is not kept. For
                    // example, a 1200x1000 crop and a 600x400 drawable give factors 0.5 and 0.4,
                    // and the crop becomes 600x400.
                    float sw = watermarkBmp.getWidth();
                    float sh = watermarkBmp.getHeight();
                    float mw = bmpCapture.getWidth();
                    float mh = bmpCapture.getHeight();
                    Matrix matrix = new Matrix();
                    matrix.postScale(sw / mw, sh / mh);
                    // The source region is the whole crop, so the only change is the matrix scale,
                    // with filtering on.
                    bmpCapture = Bitmap.createBitmap(bmpCapture, 0, 0, (int) mw, (int) mh, matrix, true);


                    // Both files are written at JPEG quality 100; the cropped image goes to
                    // picPath and the unscaled upload image goes to picPathUplaod.
                    picPath.createNewFile();
                    FileOutputStream fos = new FileOutputStream(picPath);
                    bmpCapture.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.close();

                    picPathUplaod.createNewFile();
                    FileOutputStream fosUpload = new FileOutputStream(
                            picPathUplaod);
                    bmpUpload.compress(Bitmap.CompressFormat.JPEG, 100,
                            fosUpload);
                    fosUpload.close();

                    // The caller reads the two absolute paths and the camera flag from these
                    // extras.
                    Intent intent = new Intent();
                    intent.putExtra("picPath", picPath.getAbsolutePath());
                    intent.putExtra("picPathUplaod",
                            picPathUplaod.getAbsolutePath());
                    intent.putExtra("isPreCamera", isPreCamera);
                    setResult(RESULT_OK, intent);
                    finish();

                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.makeText(TakePhotoActivity.this, "拍照发生异常请选用其他方式注册或重新尝试！", Toast.LENGTH_LONG).show();
                    finish();
                }
            }
        };

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void surfaceCreated(SurfaceHolder arg0) {
        // The view sizes and positions are read here, after the surface exists, because layout has
        // produced real sizes by this point.
        int[] location = new int[2];
        int[] surLoc = new int[2];
        surfaceWidth = surfaceView.getWidth();
        surfaceHeight = surfaceView.getHeight();
        imageMask.getLocationOnScreen(location);
        surfaceView.getLocationOnScreen(surLoc);
        Rect screenRect = new Rect(0, 0, surfaceWidth, surfaceHeight);
        int maskWidth = imageMask.getWidth();
        int maskHeight = imageMask.getHeight();

        // The x position is left in screen coordinates; only y is shifted. For example, a 400x250
        // mask at screen (40, 300) over a surface at screen y 100 gives Rect(40, 200, 440, 450).
        picRect = new Rect(location[0], location[1] - surLoc[1],
                location[0] + maskWidth, location[1] - surLoc[1] + maskHeight);
        // The switch button is shown only when exactly two cameras exist. Otherwise camera 0 is
        // opened and the flag is cleared so it matches the camera that is open.
        if (Camera.getNumberOfCameras() == 2) {
            btn_open.setVisibility(View.VISIBLE);
            openCamrea(isPreCamera ? 1 : 0);
        } else {
            openCamrea(0);
            isPreCamera = false;
        }
        // Passes the full surface rectangle and the mask rectangle to TakePhotoUtil for the later
        // capture calls.
        TakePhotoUtil.setScreenInfo(screenRect, picRect);

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder arg0) {
        try {
            camera.stopPreview();
            camera.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openCamrea(int cameraType) {

        try {
            // The id is both the camera to open and the index used for getCameraInfo, so info
            // always matches the open camera.
            camera = Camera.open(cameraType);

            info = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraType, info);

            Camera.Parameters parameters = camera.getParameters();

            // The zoom limit depends on the camera, so it is read again after every open;
            // setZoomIn clamps to it.
            maxZoom = parameters.getMaxZoom();

            // Rotates the preview 90 degrees for the portrait screen.
            camera.setDisplayOrientation(90);
            parameters.setPictureFormat(ImageFormat.JPEG);

            // 选择合适的预览尺寸
            Camera.Size size = TakePhotoUtil.getOptimalPreviewSize(
                    parameters.getSupportedPreviewSizes(), screenHight,
                    screenWidth);

            // Height is passed before width because camera sizes are listed in landscape while the
            // screen is portrait under the 90-degree rotation.
            surfaceHolder.setFixedSize(size.width, size.height);

            parameters.setPreviewSize(size.width, size.height);

            // 选择合适的图片尺寸
            size = TakePhotoUtil.getOptimalPreviewSize(
                    parameters.getSupportedPictureSizes(), screenHight,
                    screenWidth);
            // The picture size is picked by the same helper from the supported picture sizes,
            // using the same screen dimensions as the preview size.
            parameters.setPictureSize(size.width, size.height);
            // Resets both the stored counter and the hardware zoom, so a camera switch starts
            // unzoomed and setZoomIn counts from zero.
            zoomValue = 0;
            parameters.setZoom(0);
            camera.setParameters(parameters);

            camera.setPreviewDisplay(surfaceHolder);
            camera.startPreview();

        } catch (Exception e) {

            // Showing this dialog ends the activity when it is dismissed.
            showConfirmDialog("相机无法启动，请到系统设置或者360安全卫士等管理软件开启相机权限，或重启手机。");

            e.printStackTrace();
        }

    }

    @Override
    public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2, int arg3) {
    }

    /**
     * 显示提示对话框，关闭后退出页面
     */
    private void showConfirmDialog(String cue) {
        // The dialog uses a translucent theme with no title bar. Touching outside it does not
        // close it, so the user has to press the button or use back.
        final Dialog authDialog = new Dialog(TakePhotoActivity.this,
                android.R.style.Theme_Translucent_NoTitleBar);
        authDialog.setCanceledOnTouchOutside(false);// 禁止在不能点出框内范围外的框
        LayoutInflater inflater = LayoutInflater.from(this);
        View authDialogView = inflater.inflate(R.layout.uncompleteddialog, null);
        // Finishing in the dismiss listener covers both the button and a back-key cancel, because
        // cancelling a dialog also dismisses it.
        authDialog
                .setOnDismissListener(new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        finish();
                    }
                });
        TextView txt_title = authDialogView.findViewById(R.id.dialog_title);

        authDialog.setContentView(authDialogView);
        Button btn_confirm = authDialogView.findViewById(R.id.btn);
        TextView tv_message = authDialogView.findViewById(R.id.dialog_message);

        tv_message.setText(cue);
        txt_title.setText(R.string.jn_app_name);

        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                authDialog.dismiss();
            }
        });
        authDialog.show();
    }

    // 变焦的最大值，根据各自的camera
    private int maxZoom;
    /**
     * Touch states: NONE means no gesture, DRAG means one finger is down, and ZOOM means a second
     * finger is down.
     */
    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;
    private int mode = NONE; // 初始状态
    /**
     * Finger spacing at the moment the second finger touched down; it is not updated during the
     * gesture.
     */
    private float oriDis = 1f;

    /**
     * Zoom step most recently applied, kept within 0 to maxZoom.
     */
    private int zoomValue = 0;

    /**
     * 调整变焦
     *
     * @param vaule 如果是放大则传正数，小于0表示缩小
     */
    public void setZoomIn(int vaule) {
        // Does nothing if the camera reports no zoom support. Exceptions, such as no open camera,
        // are only logged.
        try {
            if (camera.getParameters().isZoomSupported()) {
                Camera.Parameters params = camera.getParameters();
                zoomValue += vaule;
                System.out.println("----zoomValue----        " + zoomValue);
                // The value is clamped. For example, with maxZoom 30 and zoomValue 29, a step of
                // +2 gives 31, so zoom is set to 30 and the counter is stored as 30.
                if (zoomValue <= 0) {
                    params.setZoom(0);
                    zoomValue = 0;
                } else if (zoomValue > maxZoom) {
                    params.setZoom(maxZoom);
                    zoomValue = maxZoom;

                } else {
                    params.setZoom(zoomValue);
                }
                camera.setParameters(params);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The surface, the mask and the movable image all share this handler. It masks the action
        // so that pointer-down and pointer-up events for the second finger are recognised.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {

            case MotionEvent.ACTION_DOWN:
                mode = DRAG;
                break;
            case MotionEvent.ACTION_UP:
            // Lifting either finger ends the zoom, so the remaining finger does not keep changing
            // the zoom.
            case MotionEvent.ACTION_POINTER_UP:
                mode = NONE;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                oriDis = distance(event);
                System.out.println("------oriDis----" + oriDis);
                mode = ZOOM;
                break;

            case MotionEvent.ACTION_MOVE:
                // Each move event is compared with the starting spacing, not the previous event.
                // With a start of 200 and moves at 210 and 220, zoom rises by 2 twice, to 4.
                if (mode == DRAG) {
                    // 单指拖动不做处理
                } else if (mode == ZOOM) {
                    float newDist = distance(event);
                    if (newDist - oriDis > 0f) {
                        setZoomIn(2);
                    } else if (newDist - oriDis < 0f) {
                        setZoomIn(-2);
                    }
                }
                break;
        }
        // Every event is consumed so that the gesture keeps reaching this handler.
        return true;
    }

    // 两指间的距离
    private float distance(MotionEvent event) {
        // Straight-line distance between pointers 0 and 1. It is only called once a second finger
        // is down; for example, offsets 30 and 40 give 50.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

}
