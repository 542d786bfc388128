/*
 * Names 29 settings as constants, each carrying a numeric code and a text. enumOf turns a code
 * back into its constant. getKey derives the lowercase key from the constant's name, so renaming a
 * constant changes its key.
 */
package com.huawei.hwmbiz.setting;

/**
 * DBConfigItem: the values the meeting SDK reports for this field, in its enum form (code and
 * description, as the other enums of this package).
 */
public enum DBConfigItem {
    /**
     * Codes run from 0 to 28 in declaration order, so each code equals the constant's ordinal, and
     * each description equals the constant's own name. A new constant needs a code that no other
     * constant uses, because enumOf returns only the first match.
     */
    AUTO_START_SKIP_TIMES(0, "AUTO_START_SKIP_TIMES"),
    CALLBACK_NUMBER_LIST(1, "CALLBACK_NUMBER_LIST"),
    HAS_AUTO_START_SET(2, "HAS_AUTO_START_SET"),
    HAS_OPEN_RECORD_CONF_PERMISSION(3, "HAS_OPEN_RECORD_CONF_PERMISSION"),
    HAS_SERVER_COLLECTED_LOG(4, "HAS_SERVER_COLLECTED_LOG"),
    IS_AUTO_ACCEPT(5, "IS_AUTO_ACCEPT"),
    IS_AUTO_COLLECTION_LOG(6, "IS_AUTO_COLLECTION_LOG"),
    IS_CALL_COMMING_RING(7, "IS_CALL_COMMING_RING"),
    IS_EMAIL_CALENDAR(8, "IS_EMAIL_CALENDAR"),
    IS_HOWL_AUTO_MUTE(9, "IS_HOWL_AUTO_MUTE"),
    IS_MAIL_NOTIFY(10, "IS_MAIL_NOTIFY"),
    IS_OPEN_BEAUTY(11, "IS_OPEN_BEAUTY"),
    IS_OPEN_NOISE_REDUNCTION(12, "IS_OPEN_NOISE_REDUNCTION"),
    IS_OPEN_SHOCK(13, "IS_OPEN_SHOCK"),
    IS_RECEIVE_MOBILE_MESSAGE(14, "IS_RECEIVE_MOBILE_MESSAGE"),
    IS_SHOW_SHARE_ALARM_DIALOG(15, "IS_SHOW_SHARE_ALARM_DIALOG"),
    IS_SMS_NOTIFY(16, "IS_SMS_NOTIFY"),
    IS_SMS_PERMISSION(17, "IS_SMS_PERMISSION"),
    IS_TURN_ON_CAMERA(18, "IS_TURN_ON_CAMERA"),
    IS_TURN_ON_MIC(19, "IS_TURN_ON_MIC"),
    IS_USE_PERSONAL_ID_BOOK_CONF(20, "IS_USE_PERSONAL_ID_BOOK_CONF"),
    IS_USE_PERSONAL_ID_CREATE_CONF(21, "IS_USE_PERSONAL_ID_CREATE_CONF"),
    IS_USE_VMR_ID_BOOK_CONF(22, "IS_USE_VMR_ID_BOOK_CONF"),
    IS_USE_VMR_ID_CREATE_CONF(23, "IS_USE_VMR_ID_CREATE_CONF"),
    IS_USE_VMR_RESOURCE_BOOK_CONF(24, "IS_USE_VMR_RESOURCE_BOOK_CONF"),
    IS_USE_VMR_RESOURCE_CREATE_CONF(25, "IS_USE_VMR_RESOURCE_CREATE_CONF"),
    VMR_CONFIG_BAR_CLOSE_TIME(26, "VMR_CONFIG_BAR_CLOSE_TIME"),
    VMR_ID_BOOK_CONF(27, "VMR_ID_BOOK_CONF"),
    VMR_ID_CREATE_CONF(28, "VMR_ID_CREATE_CONF");

    public int value;
    public String description;

    DBConfigItem(int value, String description) {
        this.value = value;
        this.description = description;
    }

    /**
     * The constant with this code, or null for an unknown code.
     */
    public static DBConfigItem enumOf(int value) {
        // Scans values() in declaration order, comparing codes. For example, enumOf(5) gives
        // IS_AUTO_ACCEPT, while enumOf(29) or enumOf(-1) falls through to null, so callers must
        // check for null.
        for (DBConfigItem item : values()) {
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

    /**
     * The key under which a setting is stored.
     */
    public String getKey() {
        // Locale.ROOT keeps the result the same under every default locale, which a Turkish locale
        // would otherwise change for the letter I. For example, HAS_AUTO_START_SET gives
        // has_auto_start_set.
        return name().toLowerCase(java.util.Locale.ROOT);
    }

    /**
     * Returns the same value as getValue, just as getMessage returns the same text as
     * getDescription.
     */
    public int getCode() {
        return value;
    }

    public String getMessage() {
        return description;
    }
}
