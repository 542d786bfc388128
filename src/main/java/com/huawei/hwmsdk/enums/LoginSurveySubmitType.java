package com.huawei.hwmsdk.enums;

/**
 * 登录场景满意度调查提交类型
 * 
 */

public enum LoginSurveySubmitType {
    /**
     * Indicates attendee:呈现上报
     */
    LOGIN_SURVEY_SUBMMIT_PRESENTED(0, "Indicates attendee:呈现上报"),

    /**
     * Indicates chairman:满意反馈
     */
    LOGIN_SURVEY_SUBMMIT_NSS_SATISFY(1, "Indicates chairman:满意反馈");

    /**
     * Same codes as SurveySubmitType, 0 presented and 1 satisfied, but the two are separate enums.
     * Convert between them through value.
     */
    public int value;
    public String description;

    /**
     * 初始化
     * @param value int
     * @param description String
     */
    LoginSurveySubmitType(int value, String description) {
        this.value = value;
        this.description = description;
    }

    /**
     * 传入参数匹配枚举
     * @param value int
     * @return LoginSurveySubmitType
     */
    public static LoginSurveySubmitType enumOf(int value) {
        // Returns the constant whose code matches; only 0 and 1 match.
        for (LoginSurveySubmitType item : values()) {
            if (item.getValue() == value) {
                return item;
            }
        }
        // Any other code yields null.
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
