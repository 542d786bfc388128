package com.huawei.hwmsdk.model.result;

/**
 * ShowAudienceSizeInfo: a record the meeting SDK hands over or takes, field by field.
 */
public class ShowAudienceSizeInfo {
    public int actualAudienceSize;

    public int getActualAudienceSize() {
        return actualAudienceSize;
    }

    public ShowAudienceSizeInfo setActualAudienceSize(int actualAudienceSize) {
        this.actualAudienceSize = actualAudienceSize;
        return this;
    }
}
