package com.huawei.hwmsdk.enums;

/**
 * ClientType: the values the meeting SDK reports for this field, in its enum form (code and
 * description, as the other enums of this package).
 */
public enum ClientType {
    CLIENT_ANDROID(0, "CLIENT_ANDROID"),
    CLIENT_ANDROID_PAD(1, "CLIENT_ANDROID_PAD"),
    CLIENT_SAMRTROOMS(2, "CLIENT_SAMRTROOMS"),
    CLIENT_TV(3, "CLIENT_TV");

    public int value;
    public String description;

    ClientType(int value, String description) {
        this.value = value;
        this.description = description;
    }

    /**
     * The constant with this code, or null for an unknown code.
     */
    public static ClientType enumOf(int value) {
        for (ClientType item : values()) {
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
