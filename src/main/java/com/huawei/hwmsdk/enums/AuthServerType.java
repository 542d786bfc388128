package com.huawei.hwmsdk.enums;

/**
 * 服务器认证类型
 * 
 */
public enum AuthServerType {
    /**
     * Indicates user has not binded.:单点登录
     */
    AUTH_SERVER_TYPE_OAUTH2(0, "Indicates user has not binded.:单点登录");

    /**
     * Only one constant exists, so 0 is the only code that maps to a value.
     */
    public int value;
    public String description;

    /**
     * 初始化服务器认证类型参数
     * @param value int
     * @param description String
     */
    AuthServerType(int value, String description) {
        this.value = value;
        this.description = description;
    }

    /**
     * 传入参数匹配枚举
     * @param value int
     * @return AuthServerType
     */
    public static AuthServerType enumOf(int value) {
        // With a single constant this loop checks one entry.
        for (AuthServerType item : values()) {
            if (item.getValue() == value) {
                return item;
            }
        }
        // Every code other than 0 returns null, and callers must handle it.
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
