package com.huawei.hwmsdk.jni.callback;

import com.huawei.hwmsdk.enums.ShareConnectStatus;
import com.huawei.hwmsdk.enums.ShareWatchingStatus;
import com.huawei.hwmsdk.enums.SharingStopReason;
import com.huawei.hwmsdk.model.result.AttendeeInfo;

/**
 * Stand-in for the meeting SDK's IHwmConfShareNotifyCallback listener (package
 * com.huawei.hwmsdk.jni.callback, which the tree does not hold): what the SDK tells the code of
 * screen sharing, one method a notification (from the overrides of its users).
 */
public interface IHwmConfShareNotifyCallback {
    void onShareConnectStatusChanged(ShareConnectStatus connectStatus);

    void onSharingStoppedNotify(SharingStopReason reason);

    void onSharingUserInfoChanged(AttendeeInfo shareUser);

    void onWatchingShareStatusChanged(ShareWatchingStatus watchingStatus);
}
