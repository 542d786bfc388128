package com.huawei.hwmsdk.model.param;

/**
 * RecordRequestParam: a record the meeting SDK hands over or takes, field by field.
 */
public class RecordRequestParam {
    public int userId;

    public int getUserId() {
        return userId;
    }

    public RecordRequestParam setUserId(int userId) {
        this.userId = userId;
        return this;
    }
}
