/*
 * Stand-in for Baidu's map SDK (com.baidu.mapapi.map), which no registry serves. No tiles are
 * drawn: the map keeps its status (centre, zoom), overlays, info window and my-location data,
 * so the screens that use it run and can be checked.
 */
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

public class BitmapDescriptor {
    private Bitmap bitmap;
    final int resourceId;

    BitmapDescriptor(Bitmap bitmap, int resourceId) {
        this.bitmap = bitmap;
        this.resourceId = resourceId;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void recycle() {
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }
}
