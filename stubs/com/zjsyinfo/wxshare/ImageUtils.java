// Stands in for com.zjsyinfo.wxshare.ImageUtils of the zjsyinfo WeChat-share library (not on Maven
// Central).
package com.zjsyinfo.wxshare;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageUtils {

    public static final int THUMB_SIZE = 150;

    /**
     * Downloads the picture at url and scales it to a 150 x 150 share thumbnail; null when it
     * cannot be had. Blocks: call it off the main thread.
     */
    public static Bitmap getThumbImage(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15 * 1000);
            conn.setReadTimeout(15 * 1000);
            InputStream in = conn.getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            if (bitmap == null) {
                return null;
            }
            return Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);
        } catch (Exception e) {
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
