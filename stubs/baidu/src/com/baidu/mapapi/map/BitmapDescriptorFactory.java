/*
 * Stand-in for the Baidu location and map SDK (com.baidu.*), which no registry here serves:
 * only the members the app calls. Makes map images from resources.
 */
package com.baidu.mapapi.map;

public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
