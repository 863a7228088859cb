package com.dormenix.livebodylibrary.util;

import android.hardware.Camera;

import java.util.Comparator;

/**
 * Orders camera preview sizes from the largest area to the smallest.
 */
public class PreviewSizeComparator implements Comparator<Camera.Size> {
    @Override
    public int compare(Camera.Size a, Camera.Size b) {
        return Long.compare((long) b.width * b.height, (long) a.width * a.height);
    }
}
