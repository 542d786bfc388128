package com.huawei.hwmfoundation.foregroundservice.listener;

/**
 * Stand-in for the meeting SDK foundation library's IServiceStatusListener (package
 * com.huawei.hwmfoundation.foregroundservice.listener, which the tree does not hold): hears the
 * meeting's foreground service start and stop.
 */
public interface IServiceStatusListener {
    void onCreate();

    void onDestroy();
}
