/*
 * Deprecated enum pairing each conference server kind with a numeric code and label; valueOf(int)
 * maps a code back and falls back to the unknown constant (255).
 */
package com.huawei.hwmbiz.login.model;

/**
 * 支持的会议服务器的类型
 */
@Deprecated
public enum ConfServerType {
    CONF_SERVER_MCU(0, "MCU"),
    CONF_SERVER_RTC(1, "RTC"),
    CONF_SERVER_UNKNOWN(255, "UNKNOWN");

    public int type;

    public String description;

    ConfServerType(int type, String description) {
        this.type = type;
        this.description = description;
    }

    public String getDescription() {
        return this.description;
    }

    public int getType() {
        return this.type;
    }

    /**
     * Any code that matches no constant, for example 7, returns the unknown constant rather than
     * null.
     */
    public static ConfServerType valueOf(int type) {
        ConfServerType serverType = CONF_SERVER_UNKNOWN;
        for (ConfServerType item : ConfServerType.values()) {
            if (item.type == type) {
                serverType = item;
                break;
            }
        }
        return serverType;
    }
}
