package com.huawei.hwmsdk.model.result;

/**
 * NameInfo: a record the meeting SDK hands over or takes, field by field.
 */
public class NameInfo {
    public String name;

    public String getName() {
        return name;
    }

    public NameInfo setName(String name) {
        this.name = name;
        return this;
    }
}
