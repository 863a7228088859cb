/*
 * Drives a legacy android.hardware.Camera device for the liveness preview. The constructor picks a
 * camera and precomputes the display orientation, the frame rotation and whether frames are
 * mirrored. createView supplies a SurfaceView whose holder callbacks attach or detach the display,
 * and startCamera opens the device, sets NV21 preview at the configured size and starts streaming.
 * Each frame is passed through YuvConverter and then to the registered FrameCallback, with width
 * and height swapped for 90 and 270 degree rotations. The camera, surfaceHolder and previewing
 * fields are shared by startCamera, setSurface and releaseCamera, so the surface may arrive before
 * or after the camera opens and either order ends with a running preview.
 */
package snake;

import android.app.Activity;
import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import java.io.IOException;

import sign.LivenessException;
import sign.YuvConverter;

public class CameraPreview extends CameraSource {
    /**
     * Degrees passed to setDisplayOrientation; also decides whether createView swaps width and
     * height.
     */
    private int displayOrientation;
    private Camera camera;
    /**
     * Set once startPreview has run; startCamera returns early while it is true.
     */
    private boolean previewing;
    /**
     * When null, preview frames are dropped without being rotated.
     */
    private FrameCallback frameCallback;
    private int cameraId;
    private SurfaceHolder surfaceHolder;

    /**
     * If no camera matches, cameraId stays -1 and the orientation fields keep their defaults;
     * startCamera then tries to open id -1 and any failure surfaces as LivenessException.
     */
    public CameraPreview( Context context,
                          PreviewConfig conf) {
        this.config = conf;
        previewing = false;
        cameraId = findCameraId(conf.cameraFacing);
        if(cameraId != -1) {
            displayOrientation = computeDisplayOrientation(context, cameraId);
            rotation = computeFrameRotation(context, cameraId);
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraId, info);
            // True for any camera that does not face back.
            mirrored = info.facing != Camera.CameraInfo.CAMERA_FACING_BACK;
        }
    }

    /**
     * Returns the first back-facing index, or -1 when there is none.
     */
    private static int findBackCamera() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        int count = Camera.getNumberOfCameras();
        for(int i = 0; i < count; ++i) {
            Camera.getCameraInfo(i, info);
            if(info.facing == Camera.CameraInfo.CAMERA_FACING_BACK)
                return i;
        }
        return -1;
    }

    /**
     * Returns the first front-facing index, or -1 when there is none.
     */
    private static int findFrontCamera() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        int count = Camera.getNumberOfCameras();
        for (int i = 0; i < count; ++i) {
            Camera.getCameraInfo(i, info);
            if(info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT)
                return i;
        }
        return -1;
    }

    // "0" prefers the back camera, "1" the front camera
    private static int findCameraId(String cameraFacing) {
        // Falls back to the opposite facing when the preferred one is absent. Any other string, or
        // a device with no camera, leaves -1.
        int facing = -1;
        if (cameraFacing.equals("0")) {
            int value = findBackCamera();
            if (value != -1) {
                facing = value;
            } else {
                facing = findFrontCamera();
            }
            return facing;
        }
        if (cameraFacing.equals("1")) {
            int value = findFrontCamera();
            if (value != -1) {
                facing = value;
            } else {
                facing = findBackCamera();
            }
            return facing;
        }
        return facing;
    }

    /**
     * Front camera with sensor 270 and display at 90: (270+90)%360=0, then (360-0)%360=0. Back
     * camera with sensor 90 and display at 0: (90-0+360)%360=90. The extra subtraction for the
     * front camera reverses the direction to match its mirrored preview.
     */
    private static int computeDisplayOrientation(Context context, int cameraId) {
        // The context must be an Activity; any other Context fails this cast.
        int rotation = ((Activity) context).getWindowManager().getDefaultDisplay().getRotation();
        int degrees = 0;
        switch (rotation) {
            case Surface.ROTATION_0: degrees =   0; break;
            case Surface.ROTATION_90: degrees =  90; break;
            case Surface.ROTATION_180: degrees = 180; break;
            case Surface.ROTATION_270: degrees = 270; break;
        }

        int result = 0;
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (info.orientation + degrees) % 360;
            result = (360 - result) % 360;
        } else {
            result = (info.orientation - degrees + 360) % 360;
        }
        return result;
    }

    /**
     * Applies the front-camera formula to every camera, unlike computeDisplayOrientation. Sensor
     * 90 with display at 0 gives (360-90)%360=270, while sensor 270 gives 90.
     */
    private static int computeFrameRotation(Context context, int cameraId) {
        int rotation = ((Activity) context).getWindowManager().getDefaultDisplay().getRotation();
        int degrees = 0;
        switch (rotation) {
            case Surface.ROTATION_0: degrees = 0; break;
            case Surface.ROTATION_90: degrees = 90; break;
            case Surface.ROTATION_180: degrees = 180; break;
            case Surface.ROTATION_270: degrees = 270; break;
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);

        int result;
        Log.i("DeviceCamera","cameraInfo = "+info.orientation+"degree = "+degrees);
        result = (info.orientation + degrees) % 360;
        result = (360 - result) % 360;
        return result;
    }


    /**
     * The configured size must exactly match a supported preview size, or this throws and
     * startCamera wraps the error in LivenessException. Continuous-video focus is set only where
     * the device lists it.
     */
    private void configurePreview() throws Exception {
        Camera.Parameters params = camera.getParameters();
        int format = ImageFormat.NV21;
        params.setPreviewFormat(format);
        String mode = Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO;
        if (params.getSupportedFocusModes().contains(mode)) {
            params.setFocusMode(mode);
        }
        boolean supported = false;
        for (Camera.Size size: params.getSupportedPreviewSizes()) {
            if (size.width == config.width && size.height == config.height) {
                params.setPreviewSize(config.width, config.height);
                supported = true;
                break;
            }
        }
        if (!supported) {
            throw new Exception("invalid preview size");
        }
        // Parameters are applied only after the size check passes.
        camera.setParameters(params);
    }

    @Override
    public void releaseCamera() {
        if (null != camera) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
            previewing = false;
        }
    }

    @Override
    public View createView(Context context) {
        SurfaceView preview = new SurfaceView(context);
        if (displayOrientation == 90 || displayOrientation == 270) {
            preview.setRight(config.height);
            preview.setBottom(config.width);
        } else {
            preview.setRight(config.width);
            preview.setBottom(config.height);
        }
        // Surface creation and destruction go to setSurface; size changes are ignored.
        preview.getHolder().addCallback(new SurfaceHolder.Callback(){
            @Override
            public void surfaceCreated(SurfaceHolder surfaceHolder) {
                setSurface(surfaceHolder);
            }

            @Override
            public void surfaceChanged(SurfaceHolder surfaceHolder,
                                       int format, int width, int height) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
                setSurface(null);
            }
        });
        return preview;
    }

    @Override
    public void setFrameCallback(FrameCallback callback) {
        frameCallback = callback;
    }

    @Override
    public void startCamera() throws LivenessException {
        if (previewing)
            return;
        try {
            camera = Camera.open(cameraId);
            camera.setDisplayOrientation(displayOrientation);
            configurePreview();
            camera.setPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] bytes, Camera camera) {
                    if (frameCallback != null) {
                        // The same bytes array is passed on after rotateYuv, so the rotated frame
                        // must land in that buffer.
                        YuvConverter.rotateYuv(bytes, config.width, config.height, rotation, mirrored);
                        // A 640x480 config rotated by 90 is delivered as width 480 and height 640.
                        if (rotation == 90 || rotation ==270) {
                            frameCallback.onFrame(bytes, 0, config.height, config.width);
                        } else {
                            frameCallback.onFrame(bytes, 0, config.width, config.height);
                        }
                    }
                }
            });
            if (null != surfaceHolder) {
                camera.setPreviewDisplay(surfaceHolder);
            }
            camera.startPreview();
            previewing = true;
        } catch (Exception e) {
            throw new LivenessException("camera error: " + e.getMessage());
        }
    }

    @Override
    public void setZoom(float zoomLevel) {
        Camera.Parameters parameters = camera.getParameters();
        if (parameters.isZoomSupported()) {
            int maxZoom = parameters.getMaxZoom();
            if (zoomLevel >= 0 && zoomLevel <= maxZoom) {
                parameters.setZoom((int) zoomLevel);
                camera.setParameters(parameters);
            }
        }
    }

    /**
     * A repeated holder is ignored. The holder is stored even while the camera is closed so
     * startCamera can attach it later. A null holder stops the preview, and a new one attaches and
     * restarts it. If attaching throws IOException, the error is only printed and the preview
     * still starts.
     */
    private void setSurface(SurfaceHolder holder) {
        if (surfaceHolder == holder) {
            return;
        }
        surfaceHolder = holder;
        if (camera == null) {
            return;
        }
        if (holder == null) {
            camera.stopPreview();
            previewing = false;
        } else {
            try {
                camera.setPreviewDisplay(holder);
            } catch (IOException e) {
                e.printStackTrace();
            }
            camera.startPreview();
            previewing = true;
        }
    }
}
