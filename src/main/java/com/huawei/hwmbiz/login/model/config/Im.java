package com.huawei.hwmbiz.login.model.config;

/**
 * Im: a record the meeting SDK hands over or takes, field by field.
 */
public class Im {
    public int limitText;

    public int getLimitText() {
        return limitText;
    }

    public Im setLimitText(int limitText) {
        this.limitText = limitText;
        return this;
    }
}
