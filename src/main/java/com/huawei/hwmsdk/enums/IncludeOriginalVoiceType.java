package com.huawei.hwmsdk.enums;

/**
 * 是否包含背景原声类型
 * 
 */
public enum IncludeOriginalVoiceType {
    /**
     * TODO 无效值。当设置为该值时，是否包含背景原声属性不会被修改
     */
    INCLUDE_ORIGINAL_VOICE_INVALID(0,
        "Indicates invalid value:默认无效值。当设置为该值时，是否包含背景原声属性不会被修改"),
    /**
     * TODO 包含背景原声
     */
    INCLUDE_ORIGINAL_VOICE_YES(1, "Indicates include original voice:包含背景原声"),
    /**
     * TODO 不包含背景原声
     */
    INCLUDE_ORIGINAL_VOICE_NO(2, "Indicates not include original voice:不包含背景原声");

    /**
     * Code 0 is a real constant meaning the setting is left as is. It is distinct from YES at 1
     * and NO at 2.
     */
    public int value;
    public String description;

    /**
     * 初始化
     * @param value int
     * @param description String
     */
    IncludeOriginalVoiceType(int value, String description) {
        this.value = value;
        this.description = description;
    }

    /**
     * 传入参数匹配枚举
     * @param value int
     * @return IncludeOriginalVoiceType
     */
    public static IncludeOriginalVoiceType enumOf(int value) {
        // enumOf(0) returns INCLUDE_ORIGINAL_VOICE_INVALID, not null.
        for (IncludeOriginalVoiceType item : values()) {
            if (item.getValue() == value) {
                return item;
            }
        }
        // Only codes outside 0 to 2 reach this null.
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
