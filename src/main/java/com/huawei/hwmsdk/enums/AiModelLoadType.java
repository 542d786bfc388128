package com.huawei.hwmsdk.enums;

/**
 * AiModelLoadType: the values the meeting SDK reports for this field, in its enum form (code and
 * description, as the other enums of this package).
 */
public enum AiModelLoadType {
    HWM_AI_MODEL_LOAD_TYPE_LOAD(0, "HWM_AI_MODEL_LOAD_TYPE_LOAD");

    public int value;
    public String description;

    AiModelLoadType(int value, String description) {
        this.value = value;
        this.description = description;
    }

    /**
     * The constant with this code, or null for an unknown code.
     */
    public static AiModelLoadType enumOf(int value) {
        for (AiModelLoadType item : values()) {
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
