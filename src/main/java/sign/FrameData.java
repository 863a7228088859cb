/*
 * Holds one snapshot of a camera frame. setFrame allocates a new buffer sized from the format code
 * and the dimensions, then copies that many bytes from the caller's array. It then records the
 * format, size, stride and mirror flag. Because setFrame is synchronized, a reader that locks the
 * same object sees all fields from a single call.
 */
package sign;

import java.io.Serializable;

public class FrameData implements Serializable {
    byte[] data;
    int format;
    int height;
    int width;
    int stride;
    boolean mirrored;

    public synchronized void setFrame(byte[] data, int format, int height, int width, int stride, boolean mirrored) {
        if (format == 0) {
            // 1.5 bytes per pixel
            this.data = new byte[height * width * 3 / 2];
        } else if (format == 1) {
            // 3.0 bytes per pixel
            this.data = new byte[height * width * 3];
        } else if (format == 2) {
            // 2 bytes per pixel
            this.data = new byte[height * width * 2];
        }
        // Copies exactly the computed size; for example, a 640x480 frame in format 0 copies 460800
        // bytes, so the source array must hold at least that many. The stride plays no part in the
        // size.
        System.arraycopy(data, 0, this.data, 0, this.data.length);
        this.format = format;
        this.height = height;
        this.width = width;
        this.stride = stride;
        this.mirrored = mirrored;
    }
}
