/*
 * Stand-in for Baidu's map SDK (com.baidu.mapapi.map), which no registry serves. No tiles are
 * drawn: the map keeps its status (centre, zoom), overlays, info window and my-location data,
 * so the screens that use it run and can be checked.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdateFactory {

    public static MapStatusUpdate newLatLng(LatLng latLng) {
        return new MapStatusUpdate(latLng, null);
    }

    public static MapStatusUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new MapStatusUpdate(latLng, zoom);
    }

    public static MapStatusUpdate zoomTo(float zoom) {
        return new MapStatusUpdate(null, zoom);
    }
}
