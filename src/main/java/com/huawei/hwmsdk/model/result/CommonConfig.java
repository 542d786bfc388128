package com.huawei.hwmsdk.model.result;

/**
 * CommonConfig: a record the meeting SDK hands over or takes, field by field.
 */
public class CommonConfig {
    public boolean key;
    public String value;

    public boolean getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public CommonConfig setValue(String value) {
        this.value = value;
        return this;
    }
}
