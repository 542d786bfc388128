/*
 * Stand-in for the Baidu location and map SDK (com.baidu.*), which no registry here serves:
 * only the members the app calls. A point in bd09ll coordinates.
 */
package com.baidu.mapapi.model;

public final class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
