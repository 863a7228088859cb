// Stand-in for the SenseID silent liveness SDK (com.sensetime.senseid, not served by any registry):
// camera frame formats, with the library's code and the bytes per pixel of the first plane.
package com.sensetime.senseid.sdk.liveness.silent.common.type;

public enum PixelFormat {
    NV21(3, 1), RGBA8888(4, 4), BGR888(5, 3);

    private final int code;
    private final int stride;

    PixelFormat(int code, int stride) {
        this.code = code;
        this.stride = stride;
    }

    public int getCode() {
        return code;
    }

    public int getStride() {
        return stride;
    }
}
