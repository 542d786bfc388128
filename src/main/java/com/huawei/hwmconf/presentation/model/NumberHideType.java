/*
 * Phone number display modes with codes 1 to 3: show in full, hide entirely, or mask the middle.
 */
package com.huawei.hwmconf.presentation.model;

public enum NumberHideType {
    SHOW_ALL(1, "show all : 显示号码"),
    HIDE_ALL(2, "hide all : 隐藏号码"),
    HIDE_MIDDLE(3, "hide middle : 打码处理");

    NumberHideType(int value, String des) {
        this.value = value;
        this.description = des;
    }

    public int value;
    public String description;
    /**
     * Unknown codes, such as 0 or 4, fall back to SHOW_ALL rather than null.
     */
    public static NumberHideType enumOf(int value) {
        for (NumberHideType tmp : NumberHideType.values()) {
            if (tmp.value == value) {
                return tmp;
            }
        }
        return SHOW_ALL;
    }

    public String getDescription() {
        return description;
    }

    public int getValue() {
        return value;
    }
}
