/*
 * Enumerates privacy document types, each with a non-contiguous integer value (0, 2, 3 or 5) and a
 * Chinese label; getValue returns that integer.
 */
package com.huawei.hwmbiz.login.model;

public enum PrivacyType {
    MOBILE_PRIVACY_STATEMENT(0, "移动端隐私声明"),
    TV_PRIVACY_STATEMENT(2, "智慧屏隐私声明"),
    TV_USER_AGREEMENT(3, "智慧屏用户协议"),
    MOBILE_USER_IMPROVEMENT_PLAN(5, "用户体验改进计划");
    public int value;
    public String desc;

    PrivacyType(int value, String desc) {
        this.value = value;
        this.desc = desc;
    }

    public int getValue() {
        return this.value;
    }
}
