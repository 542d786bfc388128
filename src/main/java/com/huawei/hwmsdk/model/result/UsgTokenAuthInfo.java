package com.huawei.hwmsdk.model.result;

/**
 * UsgTokenAuthInfo: a record the meeting SDK hands over or takes, field by field.
 */
public class UsgTokenAuthInfo {
    public String usgToken;

    public String getUsgToken() {
        return usgToken;
    }

    public UsgTokenAuthInfo setUsgToken(String usgToken) {
        this.usgToken = usgToken;
        return this;
    }
}
