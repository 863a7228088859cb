// Stand-in for the MP4 recorder of the liveness SDK (package media.codec, not served by any registry):
// hands a frame's bytes to the encoder's input buffer.
package media.codec;

public interface FrameCallback {
    void onFrame(byte[] source, byte[] target, int length);
}
