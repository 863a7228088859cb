/*
 * Implements the codec frame callback by copying the first length bytes of source into target,
 * starting at index 0 of both arrays.
 */
package frame;

import media.codec.FrameCallback;

public class CopyFrameCallback implements FrameCallback {
    @Override
    public void onFrame(byte[] source, byte[] target, int length) {
        System.arraycopy(source, 0, target, 0, length);
    }
}
