package com.huawei.hwmsdk.jni.callback;

import com.huawei.hwmsdk.enums.StreamType;

/**
 * Stand-in for the meeting SDK's video information listener (package com.huawei.hwmsdk.jni.callback,
 * which the tree does not hold): what the SDK tells of one video window (the user's own, the main
 * one, or a small one), one method a notification (from the overrides of its users).
 */
public interface IHwmVideoInfoNotifyCallback {
    void onVideoIsHandupChanged(int userId, boolean isHandup);

    void onVideoIsLoadingChanged(int userId, boolean isLoading);

    void onVideoIsMaxSpeakerChanged(int userId);

    void onVideoIsMuteChanged(int userId, boolean isMute);

    void onVideoNameChanged(int userId, String name);

    void onVideoNetQualityChanged(int userId, int netQualityLevel);

    void onVideoStreamTypeChanged(int userId, StreamType streamType);
}
