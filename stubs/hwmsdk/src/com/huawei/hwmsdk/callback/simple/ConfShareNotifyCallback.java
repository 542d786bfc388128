package com.huawei.hwmsdk.callback.simple;

import com.huawei.hwmsdk.enums.ShareConnectStatus;
import com.huawei.hwmsdk.enums.ShareWatchingStatus;
import com.huawei.hwmsdk.enums.SharingStopReason;
import com.huawei.hwmsdk.jni.callback.IHwmConfShareNotifyCallback;
import com.huawei.hwmsdk.model.result.AttendeeInfo;

/**
 * Stand-in for the meeting SDK's ConfShareNotifyCallback (package com.huawei.hwmsdk.callback.simple,
 * which the tree does not hold): the IHwmConfShareNotifyCallback listener with nothing done for each
 * notification, so a subclass overrides only the ones it needs.
 */
public class ConfShareNotifyCallback implements IHwmConfShareNotifyCallback {
    @Override
    public void onShareConnectStatusChanged(ShareConnectStatus connectStatus) {
    }

    @Override
    public void onSharingStoppedNotify(SharingStopReason reason) {
    }

    @Override
    public void onSharingUserInfoChanged(AttendeeInfo shareUser) {
    }

    @Override
    public void onWatchingShareStatusChanged(ShareWatchingStatus watchingStatus) {
    }
}
