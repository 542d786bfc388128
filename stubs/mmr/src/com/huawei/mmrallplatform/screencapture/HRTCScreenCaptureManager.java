/*
 * Stand-in for the media engine platform's screen capture (com.huawei.mmrallplatform.screencapture,
 * which the tree does not hold): capturing the screen for the engine needs the device's media
 * projection, which is not here; it keeps whether capture and its service were started and
 * answers 0 (done) as the engine expects.
 */
package com.huawei.mmrallplatform.screencapture;

public final class HRTCScreenCaptureManager {
    private static final HRTCScreenCaptureManager INSTANCE = new HRTCScreenCaptureManager();

    private static volatile boolean capturing;

    private volatile boolean serviceStarted;

    private HRTCScreenCaptureManager() {
    }

    public static HRTCScreenCaptureManager getInstance() {
        return INSTANCE;
    }

    public static int startScreenCapture() {
        capturing = true;
        return 0;
    }

    public static int stopScreenCapture(boolean stopService) {
        capturing = false;
        if (stopService) {
            INSTANCE.serviceStarted = false;
        }
        return 0;
    }

    public int start() {
        serviceStarted = true;
        return 0;
    }

    public int stop() {
        serviceStarted = false;
        return 0;
    }
}
