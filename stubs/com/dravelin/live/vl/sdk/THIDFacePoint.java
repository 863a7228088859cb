// Stand-in for the Dravelin (THID) face liveness library (com.dravelin.live.vl.sdk, not served by any registry):
// the face landmarks.
package com.dravelin.live.vl.sdk;

public class THIDFacePoint {
    public THIDPoint left_eye = new THIDPoint();
    public THIDPoint right_eye = new THIDPoint();
    public THIDPoint nose_tip = new THIDPoint();
    public THIDPoint left_mouth = new THIDPoint();
    public THIDPoint right_mouth = new THIDPoint();
    public THIDPoint top_mouth = new THIDPoint();
    public THIDPoint bottom_mouth = new THIDPoint();
}
