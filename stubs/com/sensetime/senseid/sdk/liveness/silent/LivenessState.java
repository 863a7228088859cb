// Stand-in for the SenseID silent liveness SDK (com.sensetime.senseid, not served by any registry):
// follows the frames of one detection and tells the listener: the face position on every frame,
// and an error once the detection time runs out without a pass.
package com.sensetime.senseid.sdk.liveness.silent;

import android.graphics.Rect;
import android.os.SystemClock;

import com.sensetime.senseid.sdk.liveness.silent.common.type.ResultCode;

class LivenessState {
    private final LivenessLibrary library;
    private final OnLivenessListener listener;
    private boolean over;

    LivenessState(LivenessLibrary library, OnLivenessListener listener) {
        this.library = library;
        this.listener = listener;
    }

    void checkResult(DetectResult result) {
        if (over || result == null) return;
        listener.onStatusUpdate(result.faceState, result.faceDistance);
        if (result.passed) {
            over = true;
            library.stop();
            DetectResult images = library.getImagesAndFaces();
            listener.onDetectOver(ResultCode.OK, library.getResult(), images != null ? images.images : null,
                    new Rect(result.left, result.top, result.right, result.bottom));
            return;
        }
        if (library.mStartTime > 0 && SystemClock.elapsedRealtime() - library.mStartTime > library.mDetectTimeout) {
            over = true;
            library.stop();
            listener.onError(ResultCode.STID_E_TIMEOUT);
        }
    }
}
