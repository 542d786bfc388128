package com.huawei.hwmsdk.enums;

/**
 * 登录事件上报信息的参数subEventType
 * 
 */
public enum LoginSubEventType {
    /**
     * Indicates attendee:满意度
     */
    LOGIN_HW_NSS(1, "Indicates attendee:示例公司满意度"),

    /**
     * Indicates chairman:会议满意
     */
    LOGIN_CONF_NSS(2, "Indicates chairman:会议满意"),

    /**
     * Indicates chairman:公告
     */
    LOGIN_CONF_NOTICE(3, "Indicates chairman:公告");

    /**
     * Codes start at 1, unlike SubEventType, where the same kinds start at 0. LOGIN_HW_NSS is 1
     * while HW_NSS is 0, so raw codes must not be shared between the two.
     */
    public int value;
    public String description;

    /**
     * 初始化
     * @param value int
     * @param description String
     */
    LoginSubEventType(int value, String description) {
        this.value = value;
        this.description = description;
    }

    /**
     * 传入参数匹配枚举
     * @param value int
     * @return LoginSubEventType
     */
    public static LoginSubEventType enumOf(int value) {
        for (LoginSubEventType item : values()) {
            if (item.getValue() == value) {
                return item;
            }
        }
        // enumOf(0) returns null here.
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
