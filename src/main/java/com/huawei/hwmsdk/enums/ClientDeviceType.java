package com.huawei.hwmsdk.enums;

/**
 * ClientDeviceType: the values the meeting SDK reports for this field, in its enum form (code and
 * description, as the other enums of this package).
 */
public enum ClientDeviceType {
    CLIENT_DEVICE_DESKTOP(0, "CLIENT_DEVICE_DESKTOP"),
    CLIENT_DEVICE_HARD(1, "CLIENT_DEVICE_HARD"),
    CLIENT_DEVICE_MINI(2, "CLIENT_DEVICE_MINI"),
    CLIENT_DEVICE_MOBILE(3, "CLIENT_DEVICE_MOBILE"),
    CLIENT_DEVICE_OTHER(4, "CLIENT_DEVICE_OTHER"),
    CLIENT_DEVICE_PAD(5, "CLIENT_DEVICE_PAD"),
    CLIENT_DEVICE_PSTN(6, "CLIENT_DEVICE_PSTN"),
    CLIENT_DEVICE_SMARTROOM(7, "CLIENT_DEVICE_SMARTROOM"),
    CLIENT_DEVICE_TV(8, "CLIENT_DEVICE_TV"),
    CLIENT_DEVICE_TYPE_THIRD(9, "CLIENT_DEVICE_TYPE_THIRD"),
    CLIENT_DEVICE_UNKNOWN(10, "CLIENT_DEVICE_UNKNOWN"),
    CLIENT_DEVICE_WEB(11, "CLIENT_DEVICE_WEB");

    public int value;
    public String description;

    ClientDeviceType(int value, String description) {
        this.value = value;
        this.description = description;
    }

    /**
     * The constant with this code, or null for an unknown code.
     */
    public static ClientDeviceType enumOf(int value) {
        for (ClientDeviceType item : values()) {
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
