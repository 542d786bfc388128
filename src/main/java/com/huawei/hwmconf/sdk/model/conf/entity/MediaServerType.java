package com.huawei.hwmconf.sdk.model.conf.entity;

/**
 * The kind of media server that hosts a conference, by the server type number of the SDK.
 */
public enum MediaServerType {
    AV_TYPE_UNDEFINED(-1, "undefined"),
    AV_TYPE_MCU(0, "MCU"),
    AV_TYPE_MMR(1, "MMR"),
    AV_TYPE_RTC(2, "RTC");

    private final int type;
    private final String description;

    MediaServerType(int type, String description) {
        this.type = type;
        this.description = description;
    }

    public int getType() {
        return type;
    }

    public String getDescription() {
        return description;
    }

    /** The type with that number; AV_TYPE_UNDEFINED for any other number. */
    public static MediaServerType valueOf(int value) {
        for (MediaServerType each : values()) {
            if (each.type == value) {
                return each;
            }
        }
        return AV_TYPE_UNDEFINED;
    }
}
