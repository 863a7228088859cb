/*
 * Connects a camera source to the face liveness detector and, when the output path ends in .mp4,
 * to an MP4 recorder that runs on a single-thread executor. startDetection registers a frame
 * callback that feeds each frame to the detector and, when a recorder exists, to the recorder. It
 * then starts the camera and installs the action list, with a listener that forwards events to the
 * caller and draws faces on the preview. Recording starts when the detector reports its third
 * valid face. stop resets the detector, releases the camera and stops recording, while release
 * frees the detector and shuts down the executor.
 */
package snake;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import media.codec.Mp4Recorder;
import media.codec.RecordCallback;
import media.codec.RecorderConfig;
import sign.ActionType;
import sign.DetectConfig;
import sign.FaceAction;
import sign.FaceInfo;
import sign.FaceLiveDetector;
import sign.FaceType;
import sign.LightType;
import sign.LiveConfig;
import sign.LivenessException;
import sign.LivenessListener;
import sign.LivenessState;

public class LivenessSession {
    private CameraSource camera;
    private boolean recordEnabled;
    private FaceLiveDetector detector;
    private Mp4Recorder recorder;
    private ExecutorService executor;
    private PreviewLayout preview;
    /**
     * Never reset, so startRecording is reached only on the update where the count becomes exactly
     * 3.
     */
    private int validFrameCount;

    /**
     * The recorder exists only for a .mp4 output path; a failure to build it surfaces as
     * LivenessException.
     */
    public LivenessSession(Context context,
                           String system,
                           String model,
                           PreviewConfig conf) throws LivenessException {
        detector = new FaceLiveDetector(context, system, model);
        camera = new CameraPreview(context, conf);
        recordEnabled = isMp4(conf.outputPath);
        if (recordEnabled) {
            executor = Executors.newSingleThreadExecutor();
            configureRecorder(conf);
        }
    }

    private void startRecording() {
        // The isRecording checks make repeated start or stop calls do nothing.
        if (null != recorder && !recorder.isRecording()) {
            recorder.start(executor);
        }
    }

    public static String getSdkVersion() {
        return FaceLiveDetector.sdkVersion();
    }

    private void stopRecording() {
        if (null != recorder && recorder.isRecording()) {
            recorder.stop();
        }
    }

    /**
     * Must be called before startDetection produces updates, or faces are not drawn because
     * preview is still null.
     */
    public PreviewLayout createPreview(Context context) {
        View content = camera.createView(context);
        preview = new PreviewLayout(context, content, camera.mirrored);
        return preview;
    }

    /**
     * The frame callback is cleared before the camera is released, so no frame reaches the
     * detector after reset.
     */
    public void stop() {
        detector.reset();
        camera.setFrameCallback(null);
        camera.releaseCamera();
        stopRecording();
    }

    public void applyConfig(LiveConfig config) {
        detector.applyConfig(config);
    }

    /**
     * The frame callback is installed before the camera starts, and the action list after, so
     * early frames can reach the detector before its actions are set.
     */
    public void startDetection(ArrayList<DetectConfig> actions, LivenessCallback callback) throws LivenessException {
        camera.setFrameCallback(new FrameCallback() {
            @Override
            public void onFrame(byte[] data, int format, int width, int height) {
                detector.feedFrame(data, format, width, height, 0, false);
                if (recordEnabled && null != recorder) {
                    recorder.writeFrame(data);
                }
            }
        });
        camera.startCamera();
        detector.setActionList(actions, new LivenessListener(){
            @Override
            public void update(FaceInfo fi,
                               LivenessState state) {
                if (null != callback) {
                    callback.update(fi, state);
                }
                if (null != preview) {
                    preview.showFace(fi);
                }
                if (recordEnabled) {
                    if (fi.faceType == FaceType.HS_FACE_TYPE_VALID) {
                        ++validFrameCount;
                    }
                    if (validFrameCount == 3) {
                        startRecording();
                    }
                }
            }

            @Override
            public void beginAction(FaceAction action) {
                if (null != callback) {
                    callback.beginAction(action);
                }
            }

            @Override
            public void endAction(FaceAction action,
                                  ActionType resultType) {
                if (null != callback) {
                    callback.endAction(action, resultType);
                }
            }

            @Override
            public void readyLight(LightType lightType) {
                if (null != callback) {
                    callback.readyLight(lightType);
                }
            }
        });
    }

    public void release() {
        // Does not touch the camera or recorder; stop handles those.
        detector.release();
        if (null != executor) {
            executor.shutdown();
        }
    }

    public void setZoom(float zoomLevel) {
        camera.setZoom(zoomLevel);
    }

    public void setRecordCallback(RecordCallback callback) {
        if (null != recorder) {
            recorder.setCallback(callback);
        }
    }

    /**
     * Without a positive bitrate in the config, the bitrate is width*height*2, so 640x480 gives
     * 614400. The frame rate is fixed at 30.
     */
    private void configureRecorder(PreviewConfig conf) throws LivenessException {
        RecorderConfig recorderConfig = new RecorderConfig();
        recorderConfig.setAudioEnabled(false);
        recorderConfig.setAudioBitrate(16000);
        recorderConfig.setSampleRate(44100);
        recorderConfig.setBitsPerSample(16);
        recorderConfig.setChannelCount(1);
        recorderConfig.setHeight(conf.height);
        recorderConfig.setWidth(conf.width);
        if(conf.bitrate > 0) {
            recorderConfig.setVideoBitrate(conf.bitrate);
        } else {
            recorderConfig.setVideoBitrate(conf.height * conf.width * 2);
        }
        recorderConfig.setFrameRate(30);
        try{
            recorder = new Mp4Recorder(conf.outputPath,recorderConfig);
        }catch (Exception e) {
            throw new LivenessException(e.getMessage());
        }
    }

    private boolean isMp4(String fileName) {
        // Null or empty gives false. The suffix test is case-sensitive, so a path ending in .MP4
        // does not enable recording.
        if (fileName == null || fileName.length() == 0) {
            return false;
        }
        return fileName.endsWith(".mp4");
    }
}
