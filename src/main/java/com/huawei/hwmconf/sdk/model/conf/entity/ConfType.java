package com.huawei.hwmconf.sdk.model.conf.entity;

/**
 * Whether a conference is a normal meeting or a webinar.
 */
public enum ConfType {
    NORMAL(0),
    WEBINAR(1);

    private final int type;

    ConfType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
