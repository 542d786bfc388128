package com.huawei.hwmfoundation.foregroundservice.listener;

import android.content.Intent;

/**
 * Stand-in for the meeting SDK foundation library's IServiceStatusListener (package
 * com.huawei.hwmfoundation.foregroundservice.listener, which the tree does not hold): hears the
 * meeting's foreground service start and stop.
 */
public interface IServiceStatusListener {
    void onCreate();

    int onStartCommand(Intent intent, int flags, int startId);

    void onDestroy();
}
