package com.huawei.hwmsdk.enums;

/**
 * 登录终端type
 * 
 */
public enum LoginClientType {

    /**
     * Indicates web client.:Web客户端类型
     */
    LOGINLOGIC_E_CLIENT_WEB(0, "Indicates web client.:Web客户端类型"),

    /**
     * Indicates cloudlink win:cloudlink win类型
     */
    LOGINLOGIC_E_CLOUDLINK_PC(5, "cloudlink pc.:cloudlink win类型"),

    /**
     * Indicates cloudlink mobile:cloudlink 手机类型
     */
    LOGINLOGIC_E_CLOUDLINK_MOBILE(6, "cloudlink mobile:cloudlink 手机类型"),

    /**
     * Indicates workplace win:workplace win类型
     */
    LOGINLOGIC_E_WORKPLACE_PC(16, "workplace pc:workplace win类型"),

    /**
     * Indicates cloudlink pad:cloudlink pad类型
     */
    LOGINLOGIC_E_CLOUDLINK_PAD(24, "pad:cloudlink pad类型");

    /**
     * Codes are sparse: 0, 5, 6, 16, 24. Gaps such as 1 or 7 have no constant, and value differs
     * from ordinal() for every constant but the first.
     */
    public int value;
    public String description;

    /**
     * 登录终端type初始化
     * @param value int
     * @param description String
     */
    LoginClientType(int value, String description) {
        this.value = value;
        this.description = description;
    }

    /**
     * 传入参数匹配枚举
     * @param value int
     * @return LoginClientType
     */
    public static LoginClientType enumOf(int value) {
        // For example, enumOf(16) returns LOGINLOGIC_E_WORKPLACE_PC, whose ordinal() is 3.
        for (LoginClientType item : values()) {
            if (item.getValue() == value) {
                return item;
            }
        }
        // Any gap code, such as 1 or 7, returns null.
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
