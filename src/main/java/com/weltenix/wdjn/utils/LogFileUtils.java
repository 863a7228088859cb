/*
 * Keeps named log files in files/wdjnlog in the app's private storage. writeLog appends to them
 * and gets its context from VpnServiceManager rather than from a parameter, so it writes nothing
 * to files until that manager has a context. uploadPassiveLogs and copyCharonLog both list that
 * folder and read or copy each file in it. copyCharonLog also copies charon.log from the files
 * folder itself.
 */
package com.weltenix.wdjn.utils;

import android.content.Context;
import android.util.Log;

import com.weltenix.wdjn.VpnServiceManager;
import com.weltenix.wdjn.http.ApiHttp;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The secure service's own log files, kept in the app's files folder: lines are appended with a
 * time stamp, and the logs can be copied out or uploaded.
 */
public class LogFileUtils {
    private static final String TAG = "LogFileUtils";
    private static final String LOG_DIR = "wdjnlog";
    /**
     * This file sits directly in the files folder, not in LOG_DIR, so it is copied separately.
     */
    private static final String CHARON_LOG = "charon.log";

    /**
     * Creates the folder on first use. A failed mkdirs is not reported here; it shows up later as
     * a write error or a null listing.
     */
    private static File logDir(Context context) {
        File dir = new File(context.getFilesDir(), LOG_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * Appends one time-stamped line to the named log; only logged to logcat while the secure
     * service has no context yet.
     */
    public static synchronized void writeLog(String fileName, String text) {
        // Every line reaches logcat, even when it cannot be written to a file.
        Log.i(TAG, text);
        Context context = VpnServiceManager.getInstance().getApplicationContext();
        if (context == null) {
            return;
        }
        // The stamp is local time to the millisecond. The method is synchronized on the class, so
        // concurrent callers append whole lines one after another.
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date());
        FileWriter writer = null;
        try {
            // The true argument opens the file in append mode, so earlier lines are kept and each
            // call adds one line.
            writer = new FileWriter(new File(logDir(context), fileName), true);
            writer.write(time + " " + text + "\n");
        } catch (IOException e) {
            // A failed write only prints the stack trace; the caller is not told.
            e.printStackTrace();
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Sends every log file to the server under the user's phone number.
     */
    public static void uploadPassiveLogs(Context context, String phoneNum) {
        // listFiles returns null when the folder cannot be listed. Empty or unreadable files are
        // skipped, and each remaining file is sent in one call under its own name.
        File[] files = logDir(context).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String content = readFile(file);
            if (content != null && !content.isEmpty()) {
                ApiHttp.uploadLog(phoneNum, file.getName(), content);
            }
        }
    }

    /**
     * Copies the VPN daemon's log (files/charon.log) and the service logs into the given folder.
     */
    public static void copyCharonLog(Context context, String destDir) {
        File dir = new File(destDir);
        // Creates the destination if needed, and stops only when it neither exists nor can be
        // made.
        if (!dir.exists() && !dir.mkdirs()) {
            Log.e(TAG, "cannot create " + destDir);
            return;
        }
        // copyFile returns false when the source is not a plain file, so a missing charon.log is
        // skipped quietly and the service logs are still copied.
        copyFile(new File(context.getFilesDir(), CHARON_LOG), new File(dir, CHARON_LOG));
        File[] files = logDir(context).listFiles();
        if (files != null) {
            for (File file : files) {
                copyFile(file, new File(dir, file.getName()));
            }
        }
    }

    private static String readFile(File file) {
        try (InputStream in = new FileInputStream(file)) {
            // The buffer is sized from file.length() when the file is opened. If the file shrinks,
            // the loop stops at end of stream and only the bytes read are decoded; bytes appended
            // after sizing are not read.
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return new String(data, 0, read, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Copies in 1024-byte chunks and overwrites dest. Returns false for a missing source or for an
     * I/O error, which is logged.
     */
    private static boolean copyFile(File src, File dest) {
        if (!src.isFile()) {
            return false;
        }
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dest)) {
            byte[] buffer = new byte[1024];
            int length;
            while ((length = in.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
            return true;
        } catch (IOException e) {
            Log.e(TAG, "copy " + src + " failed: " + e);
            return false;
        }
    }
}
