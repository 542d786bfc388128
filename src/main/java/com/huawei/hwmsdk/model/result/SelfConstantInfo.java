package com.huawei.hwmsdk.model.result;

/**
 * SelfConstantInfo: a record the meeting SDK hands over or takes, field by field.
 */
public class SelfConstantInfo {
    public String number;
    public int userId;

    public int getUserId() {
        return userId;
    }

    public SelfConstantInfo setUserId(int userId) {
        this.userId = userId;
        return this;
    }

    public String getNumber() {
        return number;
    }

    public SelfConstantInfo setNumber(String number) {
        this.number = number;
        return this;
    }
}
