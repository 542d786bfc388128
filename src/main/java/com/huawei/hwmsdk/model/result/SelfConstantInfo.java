package com.huawei.hwmsdk.model.result;

/**
 * SelfConstantInfo: a record the meeting SDK hands over or takes, field by field.
 */
public class SelfConstantInfo {
    public int userId;

    public int getUserId() {
        return userId;
    }

    public SelfConstantInfo setUserId(int userId) {
        this.userId = userId;
        return this;
    }
}
