package com.huawei.hwmbiz.setting;

/**
 * SiteType: the values the meeting SDK reports for this field, in its enum form (code and
 * description, as the other enums of this package).
 */
public enum SiteType {
    SITE_TYPE_HEC_AP(0, "SITE_TYPE_HEC_AP"),
    SITE_TYPE_HEC_CN(1, "SITE_TYPE_HEC_CN");

    public int value;
    public String description;

    SiteType(int value, String description) {
        this.value = value;
        this.description = description;
    }

    /**
     * The constant with this code, or null for an unknown code.
     */
    public static SiteType enumOf(int value) {
        for (SiteType item : values()) {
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
        return name().toLowerCase(java.util.Locale.ROOT);
    }

    public int getCode() {
        return value;
    }

    public String getMessage() {
        return description;
    }
}
