package com.huawei.hwmsdk.model.result;

/**
 * CallBasicMemberInfo: a record the meeting SDK hands over or takes, field by field.
 */
public class CallBasicMemberInfo {
    public String name;
    public String number;

    public String getName() {
        return name;
    }

    public CallBasicMemberInfo setName(String name) {
        this.name = name;
        return this;
    }

    public String getNumber() {
        return number;
    }

    public CallBasicMemberInfo setNumber(String number) {
        this.number = number;
        return this;
    }
}
