/*
 * Shrinks a bitmap's JPEG encoding toward a byte limit by re-encoding it at falling quality, then
 * decodes the chosen encoding back into a new bitmap. compressForUpload calls compressToSize with
 * a 16 KB limit and turns the result into JPEG bytes. compressToSize relies on isInvalid to reject
 * unusable input and on measureJpegSize to size each attempt.
 */
package cn.zaltalor.sdk.wiiauth.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

public class BitmapCompressor {
    /**
     * 按图片质量压缩，历经多次如果还不满足要求，那么勉强返回
     *
     * @param bitmap   图片源
     * @param maxSize  期望的大小，字节
     * @param isRecycle 是否回收源图
     * @return
     */
    public static Bitmap compressToSize(Bitmap bitmap, long maxSize, boolean isRecycle) {
        //如果图片为空，无法压缩
        if (isInvalid(bitmap) || maxSize <= 0) {
            return bitmap;
        }
        // The stream always holds the latest encoding; the loop reuses it, and its final contents
        // are decoded into the returned bitmap.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        int size = baos.toByteArray().length;
        //如果已经满足要求，直接返回
        if (size <= maxSize) {
            return bitmap;
        }

        Logger.log("质量压缩初：" + size + ",比率:" + quality);
        while (true) {
            // The size comes from measureJpegSize, which decodes these bytes and encodes them
            // again at quality 100, rather than from the raw length of baos.
            size = measureJpegSize(baos);
            if (size <= maxSize) {
                break;
            }
            if (quality <= 0) {
                break;
            }
            //每次递减5
            baos.reset();
            quality -= 5;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        Logger.log("质量压缩完成：" + size + ",比率:" + quality);
        if (quality < 0) {
            return null;
        }

        // The encoded bytes are taken before the source may be recycled, and the returned bitmap
        // is a fresh decode of them.
        byte[] temp = baos.toByteArray();
        if (isRecycle && !bitmap.isRecycled()) {
            bitmap.recycle();
        }

        bitmap = BitmapFactory.decodeByteArray(temp, 0, temp.length);
        return bitmap;
    }

    /**
     * 用于获取从Bitmap压缩为JPEG之后的大小,单位B
     *
     * @param baos ByteArrayOutputStream对象
     * @return 转为JPEG大小，单位B
     */
    public static int measureJpegSize(ByteArrayOutputStream baos) {
        // Returns 0 for a null or empty stream; otherwise the result is the length of a second
        // quality-100 encoding of the decoded stream.
        int size = 0;
        if (null != baos && baos.toByteArray().length != 0) {
            Bitmap bt = BitmapFactory.decodeByteArray(baos.toByteArray(), 0, baos.toByteArray().length);
            ByteArrayOutputStream baosTemp = new ByteArrayOutputStream();
            bt.compress(Bitmap.CompressFormat.JPEG, 100, baosTemp);
            size = baosTemp.toByteArray().length;
        }
        return size;
    }

    /**
     * 判断bitmap是否可操作
     *
     * @param bitmap
     * @return true代表不可操作
     */
    private static boolean isInvalid(Bitmap bitmap) {
        // A bitmap with zero width or height counts as invalid, so compressToSize hands it back
        // unchanged.
        return bitmap == null || bitmap.getWidth() == 0 || bitmap.getHeight() == 0;
    }


    public static byte[] compressForUpload(Bitmap bitmap) {
        // 质量压缩到16KB以内后上传
        Bitmap bitmapTemp = compressToSize(bitmap, 16 * 1024, false);
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        if (bitmapTemp != null) {
            bitmapTemp.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
            // Only a new bitmap made by compressToSize is recycled here; if it returned the input
            // itself, the caller still owns that bitmap.
            if (bitmapTemp != bitmap) {
                bitmapTemp.recycle();
            }
        }
        //打印上传大小
        Logger.log("compressed size:" + byteArrayOutputStream.size() / 1024);

        // If compressToSize gave null, nothing was written and this is an empty array.
        return byteArrayOutputStream.toByteArray();
    }
}
