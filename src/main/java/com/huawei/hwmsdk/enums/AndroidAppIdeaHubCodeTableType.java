package com.huawei.hwmsdk.enums;

/**
 * Android App IdeaHub 码表类型
 * 
 */
public enum AndroidAppIdeaHubCodeTableType {
    /**
     * TODO 默认
     */
    CODE_TABLE_TYPE_DEFAULT(0, " TODO "),
    /**
     * TODO 码表 01
     */
    CODE_TABLE_TYPE_01(1, " TODO "),
    /**
     * 码表 02
     */
    CODE_TABLE_TYPE_02(2, "TODO"),
    /**
     * 码表 03
     */
    CODE_TABLE_TYPE_03(3, "TODO"),
    /**
     * 码表结束标识
     */
    CODE_TABLE_TYPE_END(4, "TODO");

    /**
     * Codes 0 to 4 equal ordinal(), with CODE_TABLE_TYPE_END as the last and highest code.
     */
    public int value;
    public String description;

    /**
     * 初始化
     * @param value int
     * @param description String
     */
    AndroidAppIdeaHubCodeTableType(int value, String description) {
        this.value = value;
        this.description = description;
    }

    /**
     * 传入参数匹配枚举
     * @param value int
     * @return AndroidAppIdeaHubCodeTableType
     */
    public static AndroidAppIdeaHubCodeTableType enumOf(int value) {
        // The scan covers every constant, END included, so enumOf(4) returns the end marker
        // instead of null.
        for (AndroidAppIdeaHubCodeTableType item : values()) {
            if (item.getValue() == value) {
                return item;
            }
        }
        // Any code outside 0 to 4 gives null.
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
