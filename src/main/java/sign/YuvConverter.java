package sign;

/**
 * NV21 helpers for the camera frames: rotation / mirroring in place and conversion to packed RGB.
 */
public class YuvConverter {

    /**
     * Rotates (0, 90, 180, 270, clockwise) and optionally mirrors an NV21 frame in place. After a
     * 90 or 270 turn the frame is height wide and width high.
     */
    public static void rotateYuv(byte[] nv21, int width, int height, int rotation, boolean mirror) {
        if ((rotation % 360 == 0 && !mirror) || nv21 == null) return;
        int frameSize = width * height;
        byte[] out = new byte[frameSize * 3 / 2];
        boolean swap = rotation == 90 || rotation == 270;
        int outW = swap ? height : width;
        int outH = swap ? width : height;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int[] p = target(x, y, width, height, rotation, mirror, outW);
                out[p[1] * outW + p[0]] = nv21[y * width + x];
            }
        }
        for (int y = 0; y < height / 2; y++) {
            for (int x = 0; x < width / 2; x++) {
                int[] p = target(x, y, width / 2, height / 2, rotation, mirror, outW / 2);
                int src = frameSize + y * width + x * 2;
                int dst = frameSize + p[1] * outW + p[0] * 2;
                out[dst] = nv21[src];
                out[dst + 1] = nv21[src + 1];
            }
        }
        System.arraycopy(out, 0, nv21, 0, out.length);
    }

    private static int[] target(int x, int y, int w, int h, int rotation, boolean mirror, int outW) {
        int nx, ny;
        switch (rotation) {
            case 90:
                nx = h - 1 - y;
                ny = x;
                break;
            case 180:
                nx = w - 1 - x;
                ny = h - 1 - y;
                break;
            case 270:
                nx = y;
                ny = w - 1 - x;
                break;
            default:
                nx = x;
                ny = y;
                break;
        }
        if (mirror) nx = outW - 1 - nx;
        return new int[]{nx, ny};
    }

    /**
     * Converts an NV21 frame to packed RGB (3 bytes a pixel) in rgb. The frame is taken as already
     * turned upright (the camera source rotates it); with ignore false and a rotation of 90, 180 or
     * 270 it is turned first.
     */
    public static void yuvToRgb(byte[] nv21, byte[] rgb, int width, int height, int rotation, boolean ignore) {
        byte[] yuv = nv21;
        int w = width, h = height;
        if (!ignore && rotation % 360 != 0) {
            yuv = nv21.clone();
            rotateYuv(yuv, width, height, rotation, false);
            if (rotation == 90 || rotation == 270) {
                w = height;
                h = width;
            }
        }
        int frameSize = w * h;
        for (int j = 0; j < h; j++) {
            int uvp = frameSize + (j >> 1) * w;
            int u = 0, v = 0;
            for (int i = 0; i < w; i++) {
                int y = (0xff & yuv[j * w + i]) - 16;
                if (y < 0) y = 0;
                if ((i & 1) == 0 && uvp + 1 < yuv.length) {
                    v = (0xff & yuv[uvp++]) - 128;
                    u = (0xff & yuv[uvp++]) - 128;
                }
                int y1192 = 1192 * y;
                int r = clamp(y1192 + 1634 * v);
                int g = clamp(y1192 - 833 * v - 400 * u);
                int b = clamp(y1192 + 2066 * u);
                int o = (j * w + i) * 3;
                rgb[o] = (byte) (r >> 10);
                rgb[o + 1] = (byte) (g >> 10);
                rgb[o + 2] = (byte) (b >> 10);
            }
        }
    }

    private static int clamp(int value) {
        return value < 0 ? 0 : Math.min(value, 262143);
    }
}
