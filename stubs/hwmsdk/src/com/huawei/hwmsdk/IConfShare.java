package com.huawei.hwmsdk;

import android.content.Intent;

import com.huawei.hwmconf.sdk.util.Utils;
import com.huawei.hwmsdk.common.SdkCallback;
import com.huawei.hwmsdk.common.ShareView;
import com.huawei.hwmsdk.enums.SDKERR;
import com.huawei.hwmsdk.enums.ShareConnectStatus;
import com.huawei.hwmsdk.enums.ShareWatchingStatus;
import com.huawei.hwmsdk.enums.SharingStopReason;
import com.huawei.hwmsdk.jni.callback.IHwmConfShareNotifyCallback;
import com.huawei.hwmsdk.model.result.AttendeeInfo;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the SDK's screen sharing part (see NativeSDK). Nobody else is in the stand-in's
 * conferences, so nobody else shares; the user's own share starts and stops here (no screen is
 * captured or sent) and the listeners are told who shares.
 */
public class IConfShare {
    private final IConfMgr confMgr;
    private final CopyOnWriteArrayList<IHwmConfShareNotifyCallback> notifyCallbacks = new CopyOnWriteArrayList<>();
    private volatile boolean selfSharing;
    private ShareView shareView;

    IConfShare(IConfMgr confMgr) {
        this.confMgr = confMgr;
    }

    /** Whether a share runs in the conference. */
    public static class SharingInfo {
        private final boolean isSharing;

        SharingInfo(boolean isSharing) {
            this.isSharing = isSharing;
        }

        public boolean getIsSharing() {
            return isSharing;
        }
    }

    public void addConfShareNotifyCallback(IHwmConfShareNotifyCallback callback) {
        if (callback != null && !notifyCallbacks.contains(callback)) {
            notifyCallbacks.add(callback);
        }
    }

    public void removeConfShareNotifyCallback(IHwmConfShareNotifyCallback callback) {
        notifyCallbacks.remove(callback);
    }

    public SharingInfo getSharingInfo() {
        return new SharingInfo(selfSharing && confMgr.isInConf());
    }

    /** Who shares: user id 0 when nobody does. */
    public AttendeeInfo getSharingUserInfo() {
        if (selfSharing && confMgr.isInConf()) {
            return NativeSDK.getConfStateApi().getAttendeeByUserId(IConfState.SELF_USER_ID);
        }
        return new AttendeeInfo();
    }

    public ShareConnectStatus getShareConnectStatus() {
        return confMgr.isInConf() ? ShareConnectStatus.SHARE_CONNECTED_SUCCESS : ShareConnectStatus.SHARE_CONNECTED_FAILED;
    }

    /** The user watches no one's share: nobody else shares. */
    public ShareWatchingStatus getWatchingShareStatus() {
        return ShareWatchingStatus.SHARE_WATCHING_STATUS_STOP;
    }

    public synchronized ShareView getShareView() {
        if (shareView == null) {
            shareView = new ShareView(Utils.getApp());
        }
        return shareView;
    }

    /** Starts sharing the screen that the capture permission (data) grants. */
    public void startShareScreen(Intent data, SdkCallback<Void> callback) {
        if (!confMgr.isInConf()) {
            callback.onFailed(SDKERR.CMS_PARTICIPANT_CONF_NOT_EXIST);
            return;
        }
        if (data == null) {
            callback.onFailed(SDKERR.RTC_SDK_PARAM_ERROR);
            return;
        }
        selfSharing = true;
        NativeSDK.getConfStateApi().setSelfSharing(true);
        AttendeeInfo self = getSharingUserInfo();
        for (IHwmConfShareNotifyCallback notifyCallback : notifyCallbacks) {
            notifyCallback.onSharingUserInfoChanged(self);
        }
        callback.onSuccess(null);
    }

    public SDKERR stopShare() {
        if (!selfSharing) {
            return SDKERR.SDKERR_SUCCESS;
        }
        selfSharing = false;
        NativeSDK.getConfStateApi().setSelfSharing(false);
        AttendeeInfo nobody = new AttendeeInfo();
        for (IHwmConfShareNotifyCallback notifyCallback : notifyCallbacks) {
            notifyCallback.onSharingUserInfoChanged(nobody);
        }
        return SDKERR.SDKERR_SUCCESS;
    }
}
