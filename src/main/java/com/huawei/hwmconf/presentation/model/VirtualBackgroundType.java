/*
 * Lists background-processing choices, each pairing an integer code with a Chinese description
 * that is set in the constructor and read back through getType and getDescription.
 */
package com.huawei.hwmconf.presentation.model;

public enum VirtualBackgroundType {
    BACKGROUND_NULL(0, "取消背景处理"),
    BACKGROUND_VIRTUAL(1000, "背景虚化"),
    BACKGROUND_OFFICE(2000, "办公场景背景替换"),
    BACKGROUND_EDUCATION(3000, "教育场景背景替换"),
    BACKGROUND_NATURE(4000, "自然场景背景替换"),
    BACKGROUND_TECHNOLOGY(5000, "科技场景背景替换"),
    BACKGROUND_HOME(5500, "家庭场景背景替换"),
    BACKGROUND_CUSTOMIZE(6000, "自定义场景背景替换"),
    /**
     * Its description marks it as an add-button entry, not a background replacement.
     */
    BACKGROUND_ADD_ITEM(7000, "按钮添加项，非背景替换场景");

    public String description;
    public int type;

    VirtualBackgroundType(int type, String description) {
        this.type = type;
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public int getType() {
        return type;
    }
}
