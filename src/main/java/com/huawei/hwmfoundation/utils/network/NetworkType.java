package com.huawei.hwmfoundation.utils.network;

/**
 * NetworkType: the kinds of connection the device can have, in the enum form (code and
 * description, as the other enums of this package).
 */
public enum NetworkType {
    NETWORK_2G(0, "NETWORK_2G"),
    NETWORK_3G(1, "NETWORK_3G"),
    NETWORK_4G(2, "NETWORK_4G"),
    NETWORK_5G(3, "NETWORK_5G"),
    NETWORK_NO(4, "NETWORK_NO"),
    NETWORK_TYPE_DATA(5, "NETWORK_TYPE_DATA"),
    NETWORK_UNKNOWN(6, "NETWORK_UNKNOWN"),
    NETWORK_WIFI(7, "NETWORK_WIFI");

    public int value;
    public String description;

    NetworkType(int value, String description) {
        this.value = value;
        this.description = description;
    }

    /**
     * The constant with this code, or null for an unknown code.
     */
    public static NetworkType enumOf(int value) {
        for (NetworkType item : values()) {
            if (item.getValue() == value) {
                return item;
            }
        }
        return null;
    }

    public String getDescription() {
        return this.description;
    }

    public int getValue() {
        return value;
    }
}
