// Stand-in for the Dravelin (THID) face liveness library (com.dravelin.live.vl.sdk, not served by any registry):
// one detection: the face found (type 0 none, 1 valid, ...), the live status (0 wait, 1 live,
// 2 not live, 3 bad face, 5 bad flash, 6 step done), the score and the best frame as RGB.
package com.dravelin.live.vl.sdk;

public class THIDFaceLiveResult {
    public FaceInspector faceInspector = new FaceInspector();
    public int liveStatus;
    public float liveScore;
    public int width;
    public int height;
    public FrameBuffer data = new FrameBuffer(new byte[0]);

    public static class FaceInspector {
        public int faceType;
        public int faceNum;
        public THIDFaceRect faceRect = new THIDFaceRect();
        public THIDFacePoint facePoint = new THIDFacePoint();
    }

    /**
     * The library's frame memory.
     */
    public static class FrameBuffer {
        private final byte[] bytes;

        public FrameBuffer(byte[] bytes) {
            this.bytes = bytes;
        }

        public byte[] getByteArray(long offset, int length) {
            byte[] out = new byte[length];
            int available = (int) Math.max(0, Math.min(length, bytes.length - offset));
            if (available > 0) System.arraycopy(bytes, (int) offset, out, 0, available);
            return out;
        }
    }
}
