// Stand-in for the Dravelin (THID) face liveness library (com.dravelin.live.vl.sdk, not served by any registry):
// a point in image pixels.
package com.dravelin.live.vl.sdk;

public class THIDPoint {
    public float x;
    public float y;

    public THIDPoint() {
    }

    public THIDPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
