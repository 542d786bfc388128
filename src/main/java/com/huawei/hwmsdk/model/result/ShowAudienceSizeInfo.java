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

    public ShowAudienceSizeInfo setActualAudienceSize(int actualAudienceSize) {
        this.actualAudienceSize = actualAudienceSize;
        return this;
    }

    public AudienceSizeShowMode getAudienceSizeShowMode() {
        return audienceSizeShowMode;
    }

    public ShowAudienceSizeInfo setAudienceSizeShowMode(AudienceSizeShowMode audienceSizeShowMode) {
        this.audienceSizeShowMode = audienceSizeShowMode;
        return this;
    }
}
