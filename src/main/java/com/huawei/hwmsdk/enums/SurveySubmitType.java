package com.huawei.hwmsdk.enums;

/**
 * 常规满意度调查提交类型
 * 
 */

public enum SurveySubmitType {
    /**
     * Indicates attendee:呈现上报
     */
    SURVEY_SUBMMIT_PRESENTED(0, "Indicates attendee:呈现上报"),

    /**
     * Indicates chairman:满意反馈
     */
    SURVEY_SUBMMIT_NSS_SATISFY(1, "Indicates chairman:满意反馈");

    /**
     * Codes 0 and 1 match LoginSurveySubmitType, but the two enums are separate types.
     */
    public int value;
    public String description;

    /**
     * 初始化
     * @param value int
     * @param description String
     */
    SurveySubmitType(int value, String description) {
        this.value = value;
        this.description = description;
    }

    /**
     * 传入参数匹配枚举
     * @param value int
     * @return SurveySubmitType
     */
    public static SurveySubmitType enumOf(int value) {
        // Linear scan; the first constant whose code matches is returned.
        for (SurveySubmitType item : values()) {
            if (item.getValue() == value) {
                return item;
            }
        }
        // Codes other than 0 and 1 yield null.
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
