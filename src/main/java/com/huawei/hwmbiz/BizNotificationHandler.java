package com.huawei.hwmbiz;

import com.huawei.hwmconf.sdk.model.conf.entity.ConfBaseInfo;
import com.huawei.hwmsdk.model.result.AttendeeInfo;
import com.huawei.hwmsdk.model.result.ConfIncomingInfo;

import java.util.List;

/**
 * What the business layer tells the program that set it in BizSdkConfig: conference and
 * permission changes the SDK reported.
 */
public interface BizNotificationHandler {
    void onAttendeeListChanged(List<AttendeeInfo> attendeeInfos);

    void onBookConfSmsPermissionChanged(boolean isSmsEnable);

    void onConfIncomingNotify(ConfIncomingInfo incomingInfo);

    void onConfListChanged(List<ConfBaseInfo> confBaseInfoList);

    void onIsSelfChairManChanged(boolean isChairMan);

    void onRecordPermissionChanged(boolean hasRecordPerm);

    void onRecordTypeChanged(int recordType);

    void onSelfShareStateChanged(boolean sharing);
}
