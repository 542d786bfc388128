package com.huawei.hwmsdk.enums;

/**
 * AudioIOType: the values the meeting SDK reports for this field, in its enum form (code and
 * description, as the other enums of this package).
 */
public enum AudioIOType {
    AUDIO_IO_TYPE_INPUT(0, "AUDIO_IO_TYPE_INPUT");

    public int value;
    public String description;

    AudioIOType(int value, String description) {
        this.value = value;
        this.description = description;
    }

    /**
     * The constant with this code, or null for an unknown code.
     */
    public static AudioIOType enumOf(int value) {
        for (AudioIOType item : values()) {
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
