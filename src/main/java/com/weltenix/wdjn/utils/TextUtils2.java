/*
 * Reads a bundled asset into a string by copying it through a 1024-byte buffer and decoding the
 * result as UTF-8. The stream is closed in the finally block whether or not reading succeeded.
 */
package com.weltenix.wdjn.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class TextUtils2 {
    /**
     * The whole asset as UTF-8 text, or null if it cannot be read.
     */
    public static String readAsset(String name, Context context) {
        // Declared outside try so that the finally block can close it even when reading fails part
        // way.
        InputStream in = null;
        try {
            in = context.getAssets().open(name);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int length;
            while ((length = in.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
