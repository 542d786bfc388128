/*
 * Lists login client kinds, each with a numeric code from 50 to 54 and a Chinese description.
 */
package com.huawei.hwmbiz.login.api;

public enum LoginDeviceType {
    MOBILE(50, "手机客户端"),
    PAD(51, "PAD客户端"),
    PC(52, "pc客户端"),
    TV(53, "电视客户端"),
    BOARD(54, "大屏客户端");
    /**
     * Public and not final, so a write to either field changes that constant for every user.
     */
    public int value;
    public String description;
    LoginDeviceType(int value, String description) {
        this.value = value;
        this.description = description;
    }
    public String getDescription() {
        return description;
    }
    public int getvalue() {
        return value;
    }
}
