package com.huawei.hwmsdk.enums;

/**
 * AnnotationPermission: the values the meeting SDK reports for this field, in its enum form (code and
 * description, as the other enums of this package).
 */
public enum AnnotationPermission {
    ANNOTATION_PERMISSION_SHARER_ONLY(0, "ANNOTATION_PERMISSION_SHARER_ONLY");

    public int value;
    public String description;

    AnnotationPermission(int value, String description) {
        this.value = value;
        this.description = description;
    }

    /**
     * The constant with this code, or null for an unknown code.
     */
    public static AnnotationPermission enumOf(int value) {
        for (AnnotationPermission item : values()) {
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
