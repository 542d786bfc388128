package com.huawei.hwmsdk.enums;

/**
 * CorpApplicantStatus: the values the meeting SDK reports for this field, in its enum form (code and
 * description, as the other enums of this package).
 */
public enum CorpApplicantStatus {
    APPLY_APPLICANT(0, "APPLY_APPLICANT"),
    APPLY_REJECT(1, "APPLY_REJECT");

    public int value;
    public String description;

    CorpApplicantStatus(int value, String description) {
        this.value = value;
        this.description = description;
    }

    /**
     * The constant with this code, or null for an unknown code.
     */
    public static CorpApplicantStatus enumOf(int value) {
        for (CorpApplicantStatus item : values()) {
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
