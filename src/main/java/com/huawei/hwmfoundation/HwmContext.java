/*
 * Provides a shared instance holding a Handler bound to the main Looper, so any thread can post
 * Runnables to the main thread, either immediately or after a delay in milliseconds.
 */
package com.huawei.hwmfoundation;

import android.os.Handler;
import android.os.Looper;

public class HwmContext {
    public Handler mainHandler;
    public static HwmContext instance = new HwmContext();

    public HwmContext() {
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    public static synchronized HwmContext getInstance() {
        return instance;
    }

    public Handler getMainHandler(){
        return mainHandler;
    }

    public void runOnMainThread(Runnable action) {
        mainHandler.post(action);
    }

    public void runOnMainThread(Runnable action, long delayMs) {
        mainHandler.postDelayed(action, delayMs);
    }
}
