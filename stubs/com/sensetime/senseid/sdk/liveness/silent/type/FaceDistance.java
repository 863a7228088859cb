// Stand-in for the SenseID silent liveness SDK (com.sensetime.senseid, not served by any registry):
// how far the face is from the camera.
package com.sensetime.senseid.sdk.liveness.silent.type;

public enum FaceDistance {
    UNKNOWN, FAR, NORMAL, CLOSE
}
