// Stand-in for the SenseID silent liveness SDK (com.sensetime.senseid, not served by any registry):
// the static entry of the silent liveness detection, driving LivenessLibrary.
package com.sensetime.senseid.sdk.liveness.silent;

import android.content.Context;

import com.sensetime.senseid.sdk.liveness.silent.common.type.PixelFormat;
import com.sensetime.senseid.sdk.liveness.silent.common.type.ResultCode;
import com.sensetime.senseid.sdk.liveness.silent.common.type.Size;
import com.sensetime.senseid.sdk.liveness.silent.type.BoundInfo;

public final class SilentLivenessApi {
    private static final SilentLivenessLibrary library = new SilentLivenessLibrary();

    private SilentLivenessApi() {
    }

    public static String getVersion() {
        return SilentLivenessLibrary.VERSION;
    }

    public static synchronized ResultCode init(Context context, String licensePath, String modelPath,
                                               OnLivenessListener listener) {
        library.release();
        library.setState(new LivenessState(library, listener));
        ResultCode code = library.init(context, licensePath, modelPath);
        if (code != ResultCode.OK) return code;
        return library.prepare(1);
    }

    public static void setDetectTimeout(long timeoutMillis) {
        library.setDetectTimeout(timeoutMillis);
    }

    public static void inputData(byte[] data, PixelFormat format, Size imageSize, Size screenSize, Size boundSize,
                                 boolean needMirror, int orientation) {
        BoundInfo bound = new BoundInfo(boundSize.getWidth() / 2, boundSize.getHeight() / 2,
                Math.min(boundSize.getWidth(), boundSize.getHeight()) / 2);
        library.inputData(data, format, imageSize, boundSize, screenSize, needMirror, orientation, bound);
    }

    public static void cancel() {
        library.stop();
    }

    public static void release() {
        library.release();
    }
}
