// Stand-in for the SenseID silent liveness SDK (com.sensetime.senseid, not served by any registry):
// what the liveness detection reports.
package com.sensetime.senseid.sdk.liveness.silent;

import android.graphics.Rect;

import com.sensetime.senseid.sdk.liveness.silent.common.type.ResultCode;
import com.sensetime.senseid.sdk.liveness.silent.type.FaceDistance;
import com.sensetime.senseid.sdk.liveness.silent.type.FaceState;

import java.util.List;

public interface OnLivenessListener {
    void onStatusUpdate(FaceState faceState, FaceDistance faceDistance);

    void onError(ResultCode resultCode);

    void onDetectOver(ResultCode resultCode, byte[] data, List cutImgs, Rect bestRect);

    void onAligned();

    void onMotionSet(int idx, int type);
}
