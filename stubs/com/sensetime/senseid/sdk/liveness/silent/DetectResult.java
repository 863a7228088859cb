// Stand-in for the SenseID silent liveness SDK (com.sensetime.senseid, not served by any registry):
// one frame's detection: the face box and where the face stands.
package com.sensetime.senseid.sdk.liveness.silent;

import com.sensetime.senseid.sdk.liveness.silent.type.FaceDistance;
import com.sensetime.senseid.sdk.liveness.silent.type.FaceState;

import java.util.List;

class DetectResult {
    int faceCount;
    int left;
    int top;
    int right;
    int bottom;
    boolean passed;
    float hacknessScore;
    FaceState faceState = FaceState.UNKNOWN;
    FaceDistance faceDistance = FaceDistance.UNKNOWN;
    List<byte[]> images;
}
