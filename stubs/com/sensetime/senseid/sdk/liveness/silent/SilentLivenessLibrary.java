// Stand-in for the SenseID silent liveness SDK (com.sensetime.senseid, not served by any registry):
// the library behind SilentLivenessApi. Without the native face model it finds no face in a
// frame, so a detection ends by its timeout; unless a face was put before the camera
// (placeFace, as a test does): then each frame shows that face, it passes, and the detection
// hands back its image.
package com.sensetime.senseid.sdk.liveness.silent;

import android.graphics.Rect;

import java.util.Collections;

public class SilentLivenessLibrary extends LivenessLibrary {
    static final String VERSION = "2.3.0";
    private static volatile Rect placedBox;
    private static volatile byte[] placedImage;

    /** Puts a live face in the frame at the given box, whose cut image is the given bytes; null takes it away. */
    public static void placeFace(Rect box, byte[] image) {
        placedBox = box;
        placedImage = image;
    }

    @Override
    protected int createWrapperHandle(String modelFilePath) {
        // No native model is loaded, so any model path will do.
        return 0;
    }

    @Override
    protected void destroyWrapperHandle() {
    }

    @Override
    protected String getVersionName() {
        return VERSION;
    }

    @Override
    protected DetectResult wrapperInput(byte[] imageData, int format, int width, int height, int stride,
                                        int orientation, double timeInSecond) {
        DetectResult result = new DetectResult();
        Rect box = placedBox;
        if (box != null) {
            result.faceCount = 1;
            result.left = box.left;
            result.top = box.top;
            result.right = box.right;
            result.bottom = box.bottom;
            result.passed = true;
        }
        return result;
    }

    @Override
    protected int wrapperBegin(int totalCount) {
        return 0;
    }

    @Override
    protected int wrapperEnd() {
        return 0;
    }

    @Override
    protected void wrapperAddSequentialInfo(int index, String audioPath) {
    }

    @Override
    protected DetectResult wrapperGetImagesAndFaces() {
        byte[] image = placedImage;
        if (image == null) return null;
        DetectResult result = new DetectResult();
        result.images = Collections.singletonList(image);
        return result;
    }

    @Override
    protected byte[] wrapperGetResult() {
        return placedImage;
    }

    @Override
    protected void wrapperSetStaticInfo(int id, String rawData) {
    }
}
