// Stand-in for the SenseID silent liveness SDK (com.sensetime.senseid, not served by any registry):
// where the face is relative to the frame.
package com.sensetime.senseid.sdk.liveness.silent.type;

public enum FaceState {
    UNKNOWN, MISSED, OUT_OF_BOUND, NORMAL
}
