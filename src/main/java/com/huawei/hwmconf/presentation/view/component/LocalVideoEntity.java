/*
 * Marks a video entity as the local stream and ties its video-info updates to the conference state
 * API. It reports itself as local, registers and removes the entity's default video-info callback
 * through the local-video methods of that API, and accepts every video index for processing, so no
 * index filtering happens for the local video.
 */
package com.huawei.hwmconf.presentation.view.component;

import com.huawei.hwmsdk.NativeSDK;

public class LocalVideoEntity extends VideoEntity {
    public LocalVideoEntity(int videoResolution, int videoMinResolution) {
        super(videoResolution, videoMinResolution);
    }

    public LocalVideoEntity(int videoResolution, int videoMinResolution, int isOpenVideo) {
        super(videoResolution, videoMinResolution, isOpenVideo);
    }

    @Override
    public boolean isLocalVideo() {
        return true;
    }

    @Override
    public void addVideoInfoNotifyCallback() {
        NativeSDK.getConfStateApi().addLocalVideoInfoNotifyCallback(getDefaultVideoInfoNotify());
    }

    @Override
    public void removeVideoInfoNotifyCallback() {
        NativeSDK.getConfStateApi().removeLocalVideoInfoNotifyCallback(getDefaultVideoInfoNotify());
    }

    @Override
    public boolean isNeedProcess(int videoIndex) {
        return true;
    }
}
