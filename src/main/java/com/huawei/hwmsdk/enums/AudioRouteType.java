package com.huawei.hwmsdk.enums;

/**
 * AudioRouteType: the values the meeting SDK reports for this field, in its enum form (code and
 * description, as the other enums of this package).
 */
public enum AudioRouteType {
    AUDIO_ROUTE_BLUETOOTH(0, "AUDIO_ROUTE_BLUETOOTH"),
    AUDIO_ROUTE_SPEAK(1, "AUDIO_ROUTE_SPEAK");

    public int value;
    public String description;

    AudioRouteType(int value, String description) {
        this.value = value;
        this.description = description;
    }

    /**
     * The constant with this code, or null for an unknown code.
     */
    public static AudioRouteType enumOf(int value) {
        for (AudioRouteType item : values()) {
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
