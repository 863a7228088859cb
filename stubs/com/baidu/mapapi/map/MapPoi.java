/*
 * Stand-in for Baidu's map SDK (com.baidu.mapapi.map), which no registry serves. No tiles are
 * drawn: the map keeps its status (centre, zoom), overlays, info window and my-location data,
 * so the screens that use it run and can be checked.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapPoi {
    private final String name;
    private final LatLng position;

    public MapPoi(String name, LatLng position) {
        this.name = name;
        this.position = position;
    }

    public String getName() {
        return name;
    }

    public LatLng getPosition() {
        return position;
    }
}
