/*
 * Stand-in for the Baidu location and map SDK (com.baidu.*), which no registry here serves:
 * only the members the app calls. The app never adds a fence, so removing them has nothing to do.
 */
package com.baidu.geofence;

import android.content.Context;

public class GeoFenceClient {
    public GeoFenceClient(Context context) {
    }

    public void removeGeoFence() {
    }
}
