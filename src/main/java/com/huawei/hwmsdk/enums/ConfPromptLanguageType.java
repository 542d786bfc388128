package com.huawei.hwmsdk.enums;

/**
 * ConfPromptLanguageType: the values the meeting SDK reports for this field, in its enum form (code and
 * description, as the other enums of this package).
 */
public enum ConfPromptLanguageType {
    CONF_PROMPT_LANGUAGE_EN_US(0, "CONF_PROMPT_LANGUAGE_EN_US"),
    CONF_PROMPT_LANGUAGE_ZH_CN(1, "CONF_PROMPT_LANGUAGE_ZH_CN");

    public int value;
    public String description;

    ConfPromptLanguageType(int value, String description) {
        this.value = value;
        this.description = description;
    }

    /**
     * The constant with this code, or null for an unknown code.
     */
    public static ConfPromptLanguageType enumOf(int value) {
        for (ConfPromptLanguageType item : values()) {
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
