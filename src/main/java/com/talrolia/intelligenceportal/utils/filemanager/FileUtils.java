package com.talrolia.intelligenceportal.utils.filemanager;

import java.util.Locale;

public class FileUtils {
    /**
     * A duration as "m:ss", or "h:mm:ss" from one hour on.
     */
    public static String millisToStringShort(long millis) {
        long seconds = millis / 1000;
        long hours = seconds / 3600;
        long minutes = (seconds % 3600) / 60;
        long secs = seconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, secs);
        }
        return String.format(Locale.US, "%d:%02d", minutes, secs);
    }

    /**
     * A size in bytes as B, KB, MB or GB with two decimals, e.g. 1536 gives "1.50KB".
     */
    public static String getPrintSize(long size) {
        if (size < 1024) {
            return size + "B";
        }
        double value = size / 1024.0;
        if (value < 1024) {
            return String.format(Locale.US, "%.2fKB", value);
        }
        value = value / 1024.0;
        if (value < 1024) {
            return String.format(Locale.US, "%.2fMB", value);
        }
        return String.format(Locale.US, "%.2fGB", value / 1024.0);
    }
}
