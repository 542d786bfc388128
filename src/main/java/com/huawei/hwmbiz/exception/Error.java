/*
 * Maps the numeric error codes 0 to 40 to named constants, each carrying its code and a
 * description equal to its own name. enumOf turns a code back into its constant by a linear scan.
 * getCode and getMessage are aliases of getValue and getDescription, and getKey derives a
 * lower-case key from the constant name.
 */
package com.huawei.hwmbiz.exception;

/**
 * Error: the values the meeting SDK reports for this field, in its enum form (code and
 * description, as the other enums of this package).
 */
public enum Error {
    /**
     * Codes run from 0 to 40 without gaps in declaration order, so each value currently equals
     * ordinal(); enumOf matches by value, so a new constant needs its own unused code.
     */
    Common_Api_ArgsError(0, "Common_Api_ArgsError"),
    Common_Api_ServerUnknowError(1, "Common_Api_ServerUnknowError"),
    Common_Network_Disconnected(2, "Common_Network_Disconnected"),
    Contact_COMMON_DuplicateName(3, "Contact_COMMON_DuplicateName"),
    Contact_COMMON_Failed(4, "Contact_COMMON_Failed"),
    Contact_COMMON_IllegalAccess(5, "Contact_COMMON_IllegalAccess"),
    Contact_COMMON_IllegalArgument(6, "Contact_COMMON_IllegalArgument"),
    Contact_COMMON_InternalError(7, "Contact_COMMON_InternalError"),
    Contact_COMMON_NameInUsed(8, "Contact_COMMON_NameInUsed"),
    Contact_COMMON_OK(9, "Contact_COMMON_OK"),
    Contact_CONTACT_NoChange(10, "Contact_CONTACT_NoChange"),
    Contact_CONTACT_NoPermission(11, "Contact_CONTACT_NoPermission"),
    Contact_CONTACT_NotExisted(12, "Contact_CONTACT_NotExisted"),
    Contact_HEADPORTRAIT_InvalidBody(13, "Contact_HEADPORTRAIT_InvalidBody"),
    Contact_HEADPORTRAIT_InvalidSize(14, "Contact_HEADPORTRAIT_InvalidSize"),
    Contact_HEADPORTRAIT_InvalidType(15, "Contact_HEADPORTRAIT_InvalidType"),
    Contact_HEADPORTRAIT_NotExisted(16, "Contact_HEADPORTRAIT_NotExisted"),
    Contact_HTTP_Error200(17, "Contact_HTTP_Error200"),
    Contact_HTTP_Error204(18, "Contact_HTTP_Error204"),
    Contact_HTTP_Error304(19, "Contact_HTTP_Error304"),
    Contact_HTTP_Error400(20, "Contact_HTTP_Error400"),
    Contact_HTTP_Error401(21, "Contact_HTTP_Error401"),
    Contact_HTTP_Error403(22, "Contact_HTTP_Error403"),
    Contact_HTTP_Error404(23, "Contact_HTTP_Error404"),
    Contact_HTTP_Error413(24, "Contact_HTTP_Error413"),
    Contact_HTTP_Error415(25, "Contact_HTTP_Error415"),
    Contact_HTTP_Error429(26, "Contact_HTTP_Error429"),
    Contact_HTTP_Error500(27, "Contact_HTTP_Error500"),
    Contact_PHONE_NUM_Empty(28, "Contact_PHONE_NUM_Empty"),
    Contact_PHONE_NUM_FormatError(29, "Contact_PHONE_NUM_FormatError"),
    Contact_PHONE_NUM_VerifyCodeError(30, "Contact_PHONE_NUM_VerifyCodeError"),
    Feedback_UploadFeedbackFile_FileSizeExceedLimit(31, "Feedback_UploadFeedbackFile_FileSizeExceedLimit"),
    Member_HTTP_Error_Sensitive_words(32, "Member_HTTP_Error_Sensitive_words"),
    Setting_BASIC_UnknownError(33, "Setting_BASIC_UnknownError"),
    Common_Network_Timeout(34, "Common_Network_Timeout"),
    Contact_BASIC_UnknownError(35, "Contact_BASIC_UnknownError"),
    Contact_EXTERNAL_CONTACT_ADD_FAILED(36, "Contact_EXTERNAL_CONTACT_ADD_FAILED"),
    Contact_EXTERNAL_CONTACT_NO_ID(37, "Contact_EXTERNAL_CONTACT_NO_ID"),
    Contact_EXTERNAL_CONTACT_QUERY_NO_DATA(38, "Contact_EXTERNAL_CONTACT_QUERY_NO_DATA"),
    IM_RTM_MSG_FORBIDDEN(39, "IM_RTM_MSG_FORBIDDEN"),
    IM_MEETING_CHAT_FORBIDDEN(40, "IM_MEETING_CHAT_FORBIDDEN");

    /**
     * Both fields are public and non-final, so any caller can change a constant's code or
     * description for the whole process, and enumOf then searches the changed values.
     */
    public int value;
    public String description;

    Error(int value, String description) {
        this.value = value;
        this.description = description;
    }

    /**
     * The constant with this code, or null for an unknown code.
     */
    public static Error enumOf(int value) {
        // Scans every constant and returns the first with that value; for example, enumOf(34)
        // gives Common_Network_Timeout, while enumOf(41) or enumOf(-1) gives null, so callers must
        // check before use.
        for (Error item : values()) {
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
        // Locale.ROOT keeps the lowering independent of the device language; for example,
        // Common_Api_ArgsError gives common_api_argserror.
        return name().toLowerCase(java.util.Locale.ROOT);
    }

    /**
     * Same number as getValue.
     */
    public int getCode() {
        return value;
    }

    /**
     * Same text as getDescription, which is the constant's name.
     */
    public String getMessage() {
        return description;
    }
}
