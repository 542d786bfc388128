package com.huawei.hwmsdk.enums;

/**
 * 会议模式
 * 
 */

public enum ConfModeType {
    /**
     * Indicates free:自由模式
     */
    MODE_TYPE_FREE(0, "Indicates FREE:自由模式"),

    /**
     * Indicates fixed:广播多画面
     */
    MODE_TYPE_FIXED(1, "Indicates FIXED:广播多画面"),

    /**
     * Indicates rollcall:点名模式
     */
    MODE_TYPE_ROLLCALL(2, "Indicates ROLLCALL:点名模式"),

    /**
     * Indicates broadcast:广播单会场
     */
    MODE_TYPE_BROADCAST(3, "Indicates BROADCAST:广播单会场");

    /**
     * Codes 0 to 3 equal ordinal(). enumOf matches on this field, so reordering constants alone
     * does not change lookups.
     */
    public int value;
    public String description;

    /**
     * 初始化会议模式参数
     * @param value int
     * @param description String
     */
    ConfModeType(int value, String description) {
        this.value = value;
        this.description = description;
    }

    /**
     * 传入参数匹配枚举
     * @param value int
     * @return ConfModeType
     */
    public static ConfModeType enumOf(int value) {
        // Returns the first constant whose code equals the argument.
        for (ConfModeType item : values()) {
            if (item.getValue() == value) {
                return item;
            }
        }
        // Codes outside 0 to 3 give null, not MODE_TYPE_FREE.
        return null;
    }

    /**
     * 获取描述
     * @return String
     */
    public String getDescription() {
        return this.description;
    }

    /**
     * 获取类型枚举值
     * @return int
     */
    public int getValue() {
        return value;
    }
}
