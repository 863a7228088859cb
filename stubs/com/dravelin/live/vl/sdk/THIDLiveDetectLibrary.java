// Stand-in for the Dravelin (THID) face liveness library (com.dravelin.live.vl.sdk, not served by any registry).
// Without its native model it finds no face in any frame, so a detection waits until the
// screen's own timeout; settings are kept and the random key comes from SecureRandom.
package com.dravelin.live.vl.sdk;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

public class THIDLiveDetectLibrary {
    public static final THIDLiveDetectLibrary INSTANCE = new THIDLiveDetectLibrary();

    private final Map<String, String> config = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private boolean initialised;
    private int flashColor;

    private THIDLiveDetectLibrary() {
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
        result.faceInspector.faceType = 0;
        result.faceInspector.faceNum = 0;
        result.liveStatus = 0;
    }

    public void liveDetectFrame(byte[] rgb, int width, int height, int state, int tracking, THIDFaceLiveResult result) {
        result.faceInspector.faceType = 0;
        result.faceInspector.faceNum = 0;
        result.liveStatus = 0;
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
