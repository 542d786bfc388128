package com.huawei.hwmsdk.enums;

/**
 * 选看类型
 * 
 */

public enum GeneralWatchType {
    /**
     * Indicates automatically select the max speaker.:自动选看最大发言人
     */
    AUTO_MAX_SPEAKER(0, "Indicates automatically select the max speaker.:自动选看最大发言人"),

    /**
     * Indicates specified select someone.:指定选看某人
     */
    SPECIFIED_SELECTION(1, "Indicates specified select someone.:指定选看某人"),

    /**
     * Indicates normal watch.:普通选看，区分于最大发言人和手动选看特殊的人
     */
    NORMAL(2, "Indicates normal watch.:普通选看，区分于最大发言人和手动选看特殊的人"),

    /**
     * Indicates avc画面选看:avc选看，服务器合成画面
     */
    AVC_PICTURE(3, "Indicates avc画面选看:avc选看，服务器合成画面");

    /**
     * Codes run 0 to 3. The description repeats the javadoc text in English and Chinese.
     */
    public int value;
    public String description;

    /**
     * 初始化选看类型参数
     * @param value int
     * @param description String
     */
    GeneralWatchType(int value, String description) {
        this.value = value;
        this.description = description;
    }

    /**
     * 传入参数匹配枚举
     * @param value int
     * @return GeneralWatchType
     */
    public static GeneralWatchType enumOf(int value) {
        // Compares through getValue(), so the result depends on the value field, not on
        // declaration order.
        for (GeneralWatchType item : values()) {
            if (item.getValue() == value) {
                return item;
            }
        }
        // An unlisted code returns null rather than falling back to AUTO_MAX_SPEAKER or NORMAL.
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
