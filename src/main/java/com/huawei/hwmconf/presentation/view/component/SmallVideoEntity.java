/*
 * Represents a remote video entry that reacts only to updates carrying its own user id. It
 * registers and unregisters the inherited default notify callback on the normal video info channel
 * of the conference state API.
 */
package com.huawei.hwmconf.presentation.view.component;

import com.huawei.hwmsdk.NativeSDK;

public class SmallVideoEntity extends VideoEntity {
    public SmallVideoEntity(int id, int type) {
        super(id, type);
    }

    public SmallVideoEntity(int id, int type, int videoType) {
        super(id, type, videoType);
    }

    @Override
    public boolean isNeedProcess(int updateVideoId) {
        // An update applies only when its id equals this entry's user id.
        return getUserId() == updateVideoId;
    }

    @Override
    public boolean isLocalVideo() {
        return false;
    }

    @Override
    public void addVideoInfoNotifyCallback() {
        NativeSDK.getConfStateApi().addNormalVideoInfoNotifyCallback(getDefaultVideoInfoNotify());
    }

    @Override
    public void removeVideoInfoNotifyCallback() {
        NativeSDK.getConfStateApi().removeNormalVideoInfoNotifyCallback(getDefaultVideoInfoNotify());
    }
}
