package com.huawei.hwmsdk.model.result;

import com.huawei.hwmsdk.enums.AudienceSizeShowMode;

/**
 * ShowAudienceSizeInfo: a record the meeting SDK hands over or takes, field by field.
 */
public class ShowAudienceSizeInfo {
    public AudienceSizeShowMode audienceSizeShowMode;
    public int actualAudienceSize;

    public int getActualAudienceSize() {
        return actualAudienceSize;
    }

    public AudienceSizeShowMode getAudienceSizeShowMode() {
        return audienceSizeShowMode;
    }
}
