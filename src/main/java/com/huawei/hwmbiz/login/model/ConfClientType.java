/*
 * Enumerates client device kinds, each with a numeric code and a label, and converts an int code
 * back to a constant.
 */
package com.huawei.hwmbiz.login.model;

public enum ConfClientType {
    CONF_CLIENT_TYPE_DESKTOP(0, "DESKTOP"),
    CONF_CLIENT_TYPE_MOBILE(1, "MOBILE"),
    CONF_CLIENT_TYPE_PAD(2, "PAD"),
    CONF_CLIENT_TYPE_OTHERS(3, "OTHERS"),
    CONF_CLIENT_TYPE_UNKNOWN(99, "UNKNOWN");

    public int type;

    public String description;

    ConfClientType(int type, String description) {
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
     * Returns the first constant whose code equals type, so 2 gives the pad constant and an
     * unmatched code such as 5 gives the unknown constant; never returns null.
     */
    public static ConfClientType valueOf(int type) {
        ConfClientType clientType = CONF_CLIENT_TYPE_UNKNOWN;
        for (ConfClientType item : ConfClientType.values()) {
            if (item.type == type) {
                clientType = item;
                break;
            }
        }
        return clientType;
    }
}
