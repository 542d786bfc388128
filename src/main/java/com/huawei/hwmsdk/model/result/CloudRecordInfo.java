package com.huawei.hwmsdk.model.result;

import com.huawei.hwmsdk.enums.CloudRecordState;

/**
 * CloudRecordInfo: a record the meeting SDK hands over or takes, field by field.
 */
public class CloudRecordInfo {
    public CloudRecordState cloudRecordState;

    public CloudRecordState getCloudRecordState() {
        return cloudRecordState;
    }
}
