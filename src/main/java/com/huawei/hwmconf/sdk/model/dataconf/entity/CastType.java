/*
 * Lists the cast share types, each with an integer code and a Chinese description, and maps codes
 * back to constants.
 */
package com.huawei.hwmconf.sdk.model.dataconf.entity;

/**
 * 投屏类型
 *
 */
public enum CastType {
    /**
     * 未知
     */
    UNKNOWN(-1, "未知"),
    /**
     * 有线投屏-HDMI
     */
    WIRED_HDMI(0, "有线投屏HDMI"),
    /**
     * 有线投屏-TYPEC
     */
    WIRED_TYPEC(1, "有线投屏TYPEC"),
    /**
     * 无线投屏
     */
    WIRELESS(2, "无线投屏"),
    /**
     * 屏幕
     */
    SCREEN(3, "屏幕"),
    /**
     * 应用
     */
    APP(4, "应用");

    public String description;
    public int type;

    CastType(int type, String description) {
        this.type = type;
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public int getType() {
        return type;
    }

    /**
     * Overloads the enum's built-in valueOf(String) with a linear search by code; no match gives
     * UNKNOWN rather than an exception, so valueOf(3) returns SCREEN and valueOf(9) returns
     * UNKNOWN.
     */
    public static CastType valueOf(int value) {
        CastType result = CastType.UNKNOWN;
        for (CastType each : CastType.values()) {
            if (each.type == value) {
                result = each;
                break;
            }
        }
        return result;
    }
}
