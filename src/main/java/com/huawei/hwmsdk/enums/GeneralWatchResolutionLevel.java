package com.huawei.hwmsdk.enums;

/**
 * GeneralWatchResolutionLevel: the values the meeting SDK reports for this field, in its enum form (code and
 * description, as the other enums of this package).
 */
public enum GeneralWatchResolutionLevel {
    WATCH_RESOLUTION_FUZZ(0, "WATCH_RESOLUTION_FUZZ"),
    WATCH_RESOLUTION_HIGH(1, "WATCH_RESOLUTION_HIGH"),
    WATCH_RESOLUTION_SMOOTH(2, "WATCH_RESOLUTION_SMOOTH"),
    WATCH_RESOLUTION_STANDARD(3, "WATCH_RESOLUTION_STANDARD"),
    WATCH_RESOLUTION_SUPER(4, "WATCH_RESOLUTION_SUPER");

    public int value;
    public String description;

    GeneralWatchResolutionLevel(int value, String description) {
        this.value = value;
        this.description = description;
    }

    /**
     * The constant with this code, or null for an unknown code.
     */
    public static GeneralWatchResolutionLevel enumOf(int value) {
        for (GeneralWatchResolutionLevel item : values()) {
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
