/*
 * Two login intent states with int codes, 1 for enabled and 0 for disabled, each with a Chinese
 * description.
 */
package com.huawei.hwmbiz.login.model;

public enum LoginIntent {
    LOGIN_ENABLE(1, "登录状态或者重连状态"),
    LOGIN_DISABLE(0, "被踢，或者登出状态");

    public int value;
    public String des;

    LoginIntent(int itemType, String des) {
        this.value = itemType;
        this.des = des;
    }
    public int getValue() {
        return value;
    }
}
