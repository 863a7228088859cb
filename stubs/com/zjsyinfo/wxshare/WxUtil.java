// Stands in for com.zjsyinfo.wxshare.WxUtil of the zjsyinfo WeChat-share library (not on Maven
// Central).
package com.zjsyinfo.wxshare;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class WxUtil {

    /** The bitmap as PNG bytes (WeChat's thumbData); recycles it when asked. */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }
        return output.toByteArray();
    }
}
