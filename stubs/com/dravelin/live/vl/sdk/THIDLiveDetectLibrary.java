// Stand-in for the Dravelin (THID) face liveness library (com.dravelin.live.vl.sdk, not served by any registry).
// Without its native model it finds no face in any frame, so a detection waits until the
// screen's own timeout; unless a face was put before the camera (placeFace, as a test does):
// then each frame shows that face, which is found, does the actions it was given (a step of
// another action waits) and, once every step is done, is live, with that frame as its image.
// Settings are kept and the random key comes from SecureRandom.
package com.dravelin.live.vl.sdk;

import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class THIDLiveDetectLibrary {
    public static final THIDLiveDetectLibrary INSTANCE = new THIDLiveDetectLibrary();

    private final Map<String, String> config = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private boolean initialised;
    private int flashColor;

    private static volatile THIDFaceRect placedFace;
    private static volatile List<Integer> placedActions;

    private THIDLiveDetectLibrary() {
    }

    /** Puts a face in the frame at the given box, doing the given steps (the detector's action numbers); null takes it away. */
    public static void placeFace(THIDFaceRect box, Integer... actions) {
        placedFace = box;
        placedActions = Arrays.asList(actions);
    }

    public synchronized int liveInit(String modelDir, String authCode, String system) {
        initialised = modelDir != null && authCode != null;
        return initialised ? 0 : -1;
    }

    public synchronized void setLiveConfig(String key, String value) {
        config.put(key, value);
    }

    public synchronized String getLiveConfig(String key) {
        return config.get(key);
    }

    public void getRandomKey(byte[] buffer, int length) {
        String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        for (int i = 0; i < length && i < buffer.length; i++) {
            buffer[i] = (byte) chars.charAt(random.nextInt(chars.length()));
        }
    }

    public void liveDetectSingle(byte[] rgb, int width, int height, THIDFaceLiveResult result) {
        liveDetectFrame(rgb, width, height, 13, 0, result);
    }

    // state: 12 looking for a face, 0 pause between steps, 13 every step done, else the step's action
    public void liveDetectFrame(byte[] rgb, int width, int height, int state, int tracking, THIDFaceLiveResult result) {
        THIDFaceRect face = placedFace;
        result.faceInspector.faceType = face == null ? 0 : 1;
        result.faceInspector.faceNum = face == null ? 0 : 1;
        result.liveStatus = 0;
        if (face == null) {
            return;
        }
        result.faceInspector.faceRect = face;
        if (state == 13) {
            result.liveStatus = 1;
            result.liveScore = 1;
            result.width = width;
            result.height = height;
            result.data = new THIDFaceLiveResult.FrameBuffer(rgb);
        } else if (state == 12 || placedActions.contains(state)) {
            result.liveStatus = 6;
        }
    }

    public void setFlashColor(int color) {
        flashColor = color;
    }

    public void liveReset() {
        flashColor = 0;
    }

    public synchronized void liveDestroy() {
        initialised = false;
    }
}
