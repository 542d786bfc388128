package com.huawei.hwmsdk.enums;

/**
 * 常规事件上报信息的参数subEventType
 * 
 */
public enum SubEventType {
    /**
     * Indicates attendee:满意度
     */
    HW_NSS(0, "Indicates attendee:示例公司满意度"),

    /**
     * Indicates chairman:会议满意
     */
    CONF_NSS(1, "Indicates chairman:会议满意"),

    /**
     * Indicates chairman:公告
     */
    CONF_NOTICE(2, "Indicates chairman:公告");

    /**
     * Codes start at 0, one lower than the matching LoginSubEventType codes. CONF_NSS is 1 here,
     * while LOGIN_CONF_NSS is 2 there.
     */
    public int value;
    public String description;

    /**
     * 初始化常规事件上报
     * @param value int
     * @param description String
     */
    SubEventType(int value, String description) {
        this.value = value;
        this.description = description;
    }

    /**
     * 传入参数匹配枚举
     * @param value int
     * @return SubEventType
     */
    public static SubEventType enumOf(int value) {
        for (SubEventType item : values()) {
            if (item.getValue() == value) {
                return item;
            }
        }
        // enumOf(3) returns null here even though LOGIN_CONF_NOTICE uses 3.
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
