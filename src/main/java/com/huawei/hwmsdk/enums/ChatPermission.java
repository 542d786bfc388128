package com.huawei.hwmsdk.enums;

/**
 * ChatPermission: the values the meeting SDK reports for this field, in its enum form (code and
 * description, as the other enums of this package).
 */
public enum ChatPermission {
    CHAT_PERMISSION_FORBIDDEN_ALL(0, "CHAT_PERMISSION_FORBIDDEN_ALL"),
    CHAT_PERMISSION_FREE_TALK(1, "CHAT_PERMISSION_FREE_TALK"),
    CHAT_PERMISSION_PRIVATE_ONLY(2, "CHAT_PERMISSION_PRIVATE_ONLY"),
    CHAT_PERMISSION_PUBLIC_ONLY(3, "CHAT_PERMISSION_PUBLIC_ONLY");

    public int value;
    public String description;

    ChatPermission(int value, String description) {
        this.value = value;
        this.description = description;
    }

    /**
     * The constant with this code, or null for an unknown code.
     */
    public static ChatPermission enumOf(int value) {
        for (ChatPermission item : values()) {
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
