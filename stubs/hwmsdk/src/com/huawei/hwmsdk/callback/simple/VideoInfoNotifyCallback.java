package com.huawei.hwmsdk.callback.simple;

import com.huawei.hwmsdk.enums.StreamType;
import com.huawei.hwmsdk.jni.callback.IHwmVideoInfoNotifyCallback;

/**
 * Stand-in for the meeting SDK's VideoInfoNotifyCallback (package com.huawei.hwmsdk.callback.simple,
 * which the tree does not hold): the IHwmVideoInfoNotifyCallback listener with nothing done for each
 * notification, so a subclass overrides only the ones it needs.
 */
public class VideoInfoNotifyCallback implements IHwmVideoInfoNotifyCallback {
    @Override
    public void onVideoIsHandupChanged(int userId, boolean isHandup) {
    }

    @Override
    public void onVideoIsLoadingChanged(int userId, boolean isLoading) {
    }

    @Override
    public void onVideoIsMaxSpeakerChanged(int userId) {
    }

    @Override
    public void onVideoIsMuteChanged(int userId, boolean isMute) {
    }

    @Override
    public void onVideoNameChanged(int userId, String name) {
    }

    @Override
    public void onVideoNetQualityChanged(int userId, int netQualityLevel) {
    }

    @Override
    public void onVideoStreamTypeChanged(int userId, StreamType streamType) {
    }
}
