/*
 * Stand-in for the Baidu location and map SDK (com.baidu.*), which no registry here serves:
 * only the members the app calls. What an overlay that is added to the map is built from.
 */
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
