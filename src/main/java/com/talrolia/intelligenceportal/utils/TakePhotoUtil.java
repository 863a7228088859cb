/*
 * Cuts the preview area out of a camera frame using static screen and preview rectangles and turns
 * it into a bitmap of the preview's size, with a top-to-bottom mirrored variant. setScreenInfo
 * must run before capturePhoto or capturePhotoFront, since both read sRect and pRect.
 * getOptimalPreviewSize separately picks a camera preview size near a scaled target, and
 * convertBmp mirrors a bitmap left to right.
 */
package com.talrolia.intelligenceportal.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.hardware.Camera;

import java.util.List;

public class TakePhotoUtil {

    /**
     * Set by each capture call to the incoming bitmap's bounds, with origin 0,0.
     */
    private static Rect cRect;// capture Rect
    private static Rect sRect;// Screen Rect
    private static Rect pRect;// Preview Rect
    /**
     * Preview-to-screen ratios per axis from setScreenInfo; a 540x960 preview on a 1080x1920
     * screen gives 0.5 for both.
     */
    private static double widthScale;// w
    private static double heightScale;// h


    public static Rect getcRect() {
        return cRect;
    }

    public static void setcRect(Rect cRect) {
        TakePhotoUtil.cRect = cRect;
    }

    public static Rect getsRect() {
        return sRect;
    }

    public static void setsRect(Rect sRect) {
        TakePhotoUtil.sRect = sRect;
    }

    public static Rect getpRect() {
        return pRect;
    }

    public static void setpRect(Rect pRect) {
        TakePhotoUtil.pRect = pRect;
    }

    /**
     * 初始化屏幕信息
     *
     * @param sRect 屏幕范围
     * @param pRect 预览范围
     */
    public static void setScreenInfo(Rect sRect, Rect pRect) {
        setsRect(sRect);
        setpRect(pRect);
        // The double cast forces floating division; a zero screen width gives Infinity or NaN, not
        // an exception.
        TakePhotoUtil.widthScale = pRect.width() /
                ((double) sRect.width());
        TakePhotoUtil.heightScale = pRect.height() /
                ((double) sRect.height());
    }


    /**
     * 计算合适的预览尺寸
     */
    public static Camera.Size getOptimalPreviewSize(List<Camera.Size> sizes, int w, int h) {
        // Sizes whose width/height ratio is within 0.05 of the target count as matching.
        double ASPECT_TOLERANCE = 0.05;
        double targetRatio;
        if (sizes == null) return null;
        Camera.Size optimalSize = null;
        double minDiff = Double.MAX_VALUE;
        // The request is raised to at least 480x320 and then multiplied by 1.5, truncated back to
        // int. Example: 1280x720 becomes 1920x1080, target ratio about 1.78, so a 1920x1080 size
        // matches with height difference 0.
        w = w < 480 ? 480 : w;
        h = h < 320 ? 320 : h;
        w *= 1.5;
        h *= 1.5;
        targetRatio = (double) w / h;
        // Try to find an size match aspect ratio and size
        for (Camera.Size size : sizes) {
            double ratio = (double) size.width / size.height;
            if (Math.abs(ratio - targetRatio) > ASPECT_TOLERANCE) continue;
            // Among matching sizes, the one with height closest to the scaled h wins; the strict <
            // keeps the earlier size on ties.
            if (Math.abs(size.height - h) < minDiff) {
                optimalSize = size;
                minDiff = Math.abs(size.height - h);
            }
        }


        // Cannot find the one match the aspect ratio, ignore the requirement
        if (optimalSize == null) {
            minDiff = Double.MAX_VALUE;
            for (Camera.Size size : sizes) {
                if (Math.abs(size.height - h) < minDiff) {
                    optimalSize = size;
                    minDiff = Math.abs(size.height - h);
                }
            }
        }

        return optimalSize;
    }

    /**
     * Same crop as capturePhoto, but each pixel also goes to the opposite row, so the output is
     * capturePhoto's result mirrored top to bottom.
     */
    public static Bitmap capturePhotoFront(Bitmap bitmap) {
        int cW = bitmap.getWidth();
        int cH = bitmap.getHeight();
        cRect = new Rect();
        cRect.left = 0;
        cRect.top = 0;
        cRect.right = cW;
        cRect.bottom = cH;
        int w = pRect.width();
        int h = pRect.height();
        int x = sRect.width() - pRect.left - pRect.width();
        int y = pRect.top;
        // The frame is scaled to screen height by screen width, swapping the axes, so the preview
        // block starts at x = pRect.top and y = screen width minus pRect.right.
        Bitmap bmp2 = Bitmap.createScaledBitmap(bitmap, sRect.height(), sRect.width(), true);
        Bitmap.Config cfg = bitmap.getConfig();
        System.out.println("-->--" + cfg);
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        int[] rawPx = new int[w * h];
        int[] px = new int[w * h];
        // Reads an h-wide, w-tall block with stride h into rawPx; the block must lie inside bmp2
        // or getPixels throws IllegalArgumentException.
        bmp2.getPixels(rawPx, 0, h, y, x, h, w);
        for (int i = 0; i < w; i++)
            for (int j = h - 1; j >= 0; j--) {
                int p = rawPx[i * h + j];
                // Block row i, column j goes to column w-1-i, row h-1-j. With w=3 and h=2,
                // rawPx[0] lands at px[2 + 1*3] = px[5], where capturePhoto puts it at px[2].
                int offset1 = w - i - 1 + (h - j - 1) * w;
                try {
                    px[offset1] = p;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        Bitmap res = Bitmap.createBitmap(px, w, h, Bitmap.Config.ARGB_8888);
        return res;
    }

    /**
     * Crops the preview block from the frame and turns it a quarter turn, so the result is
     * pRect.width() by pRect.height().
     */
    public static Bitmap capturePhoto(Bitmap bitmap) {
        int cW = bitmap.getWidth();
        int cH = bitmap.getHeight();
        cRect = new Rect();
        cRect.left = 0;
        cRect.top = 0;
        cRect.right = cW;
        cRect.bottom = cH;
        int w = pRect.width();
        int h = pRect.height();
        int x = sRect.width() - pRect.left - pRect.width();
        int y = pRect.top;
        Bitmap bmp2 = Bitmap.createScaledBitmap(bitmap, sRect.height(), sRect.width(), true);
        Bitmap.Config cfg = bitmap.getConfig();
        System.out.println("-->--" + cfg);
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        int[] rawPx = new int[w * h];
        int[] px = new int[w * h];
        bmp2.getPixels(rawPx, 0, h, y, x, h, w);
        for (int i = 0; i < w; i++)
            for (int j = 0; j < h; j++) {
                int p = rawPx[i * h + j];
                // Row i, column j goes to column w-1-i, row j: a clockwise quarter turn.
                int offset1 = w - i - 1 + j * w;
                try {
                    px[offset1] = p;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        Bitmap res = Bitmap.createBitmap(px, w, h, Bitmap.Config.ARGB_8888);
        return res;
    }

    /**
     * 图像左右反转
     * @param old 需要反转的图像
     * @return 反转后的图像
     */
    public static Bitmap convertBmp(Bitmap old) {
        int w = old.getWidth();
        int h = old.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale(-1, 1);   //镜像水平翻转
        // createBitmap applies the flip to the whole source and shifts it back into positive
        // coordinates, so the output keeps the original size; true enables filtering.
        return Bitmap.createBitmap(old, 0, 0, w, h, matrix, true);
    }

}
