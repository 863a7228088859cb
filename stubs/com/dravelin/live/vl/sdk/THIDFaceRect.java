// Stand-in for the Dravelin (THID) face liveness library (com.dravelin.live.vl.sdk, not served by any registry):
// the face box in image pixels.
package com.dravelin.live.vl.sdk;

public class THIDFaceRect {
    public float x;
    public float y;
    public float width;
    public float height;
}
