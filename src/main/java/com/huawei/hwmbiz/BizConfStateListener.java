/*
 * Translates conference-state callbacks into calls on the handlers configured in HWMBizSdk's
 * BizSdkConfig, converting SDK types into simpler values on the way. Every method re-reads the
 * config per event and skips delivery when the config or the target handler is null. Meeting-info
 * changes pass through two handlers in sequence: the link handle first fills in the guest URI,
 * then the CLM handler receives the completed conference detail.
 */
package com.huawei.hwmbiz;

import com.huawei.hwmconf.sdk.model.conf.entity.ConfInfo;
import com.huawei.hwmsdk.callback.simple.ConfStateNotifyCallback;
import com.huawei.hwmsdk.enums.ConfRole;
import com.huawei.hwmsdk.model.result.AttendeeList;
import com.huawei.hwmsdk.model.result.MeetingInfo;

public class BizConfStateListener extends ConfStateNotifyCallback {

    public BizConfStateListener() {
    }

    @Override
    public void onAttendeeListChanged(AttendeeList attendeeList) {
        // A null list is dropped before the config is checked, so the handler never receives null
        // from here.
        if (attendeeList == null) {
            return;
        }
        if (null != HWMBizSdk.getBizSdkConfig()
                && null != HWMBizSdk.getBizSdkConfig().getBizNotificationHandler()) {
            HWMBizSdk.getBizSdkConfig().getBizNotificationHandler().onAttendeeListChanged(
                    attendeeList.getAttendeeInfos());
        }
    }

    @Override
    public void onMeetingInfoChanged(MeetingInfo meetingInfo) {
        if (meetingInfo == null) {
            return;
        }

        // Built before any handler check so both handlers work on one object; with no link handle
        // the guest URI stays as newInstance left it.
        ConfInfo conf = ConfInfo.newInstance(meetingInfo);
        if (null != HWMBizSdk.getBizSdkConfig()
                && null != HWMBizSdk.getBizSdkConfig().getConfLinkHandle()) {
            conf.setConfGuestUri(
                    HWMBizSdk.getBizSdkConfig().getConfLinkHandle().buildConfLink(conf));
        }

        if (null != HWMBizSdk.getBizSdkConfig()
                && null != HWMBizSdk.getBizSdkConfig().getClmNotifyHandler()) {
            HWMBizSdk.getBizSdkConfig().getClmNotifyHandler().onConfDetailNotify(conf);
        }
    }

    @Override
    public void onSelfHasCloudRecordPermissionChanged(boolean hasCloudRecordPermission) {
        if (null != HWMBizSdk.getBizSdkConfig()
                && null != HWMBizSdk.getBizSdkConfig().getBizNotificationHandler()) {
            // true maps to 1 and false to 0.
            HWMBizSdk.getBizSdkConfig().getBizNotificationHandler().onRecordTypeChanged(
                    hasCloudRecordPermission ? 1 : 0);
        }
    }

    @Override
    public void onSelfRoleChanged(ConfRole role) {
        if (null != HWMBizSdk.getBizSdkConfig()
                && null != HWMBizSdk.getBizSdkConfig().getBizNotificationHandler()) {
            // Only ROLE_HOST yields true; any other role, including null, reports the user as not
            // chairman.
            HWMBizSdk.getBizSdkConfig().getBizNotificationHandler().onIsSelfChairManChanged(role == ConfRole.ROLE_HOST);
        }
    }

    @Override
    public void onSelfShareStateChanged(boolean sharing) {
        if (null != HWMBizSdk.getBizSdkConfig()
                && null != HWMBizSdk.getBizSdkConfig().getBizNotificationHandler()) {
            HWMBizSdk.getBizSdkConfig().getBizNotificationHandler().onSelfShareStateChanged(sharing);
        }
    }
}
