package com.huawei.hwmsdk.enums;

/**
 * UtilsNetDetectQos: the values the meeting SDK reports for this field, in its enum form (code and
 * description, as the other enums of this package).
 */
public enum UtilsNetDetectQos {
    UTILS_NET_DETECT_QOS_BAD(0, "UTILS_NET_DETECT_QOS_BAD"),
    UTILS_NET_DETECT_QOS_GOOD(1, "UTILS_NET_DETECT_QOS_GOOD"),
    UTILS_NET_DETECT_QOS_NORMAL(2, "UTILS_NET_DETECT_QOS_NORMAL");

    public int value;
    public String description;

    UtilsNetDetectQos(int value, String description) {
        this.value = value;
        this.description = description;
    }

    /**
     * The constant with this code, or null for an unknown code.
     */
    public static UtilsNetDetectQos enumOf(int value) {
        for (UtilsNetDetectQos item : values()) {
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
