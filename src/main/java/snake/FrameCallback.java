/*
 * Receives each preview frame with a format code and its width and height as delivered.
 */
package snake;

public interface FrameCallback {
    void onFrame(byte[] data, int format, int width, int height);
}
