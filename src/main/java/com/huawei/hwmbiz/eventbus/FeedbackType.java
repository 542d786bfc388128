package com.huawei.hwmbiz.eventbus;

/**
 * Each feedback kind pairs an integer type with a keyword string.
 */
public enum FeedbackType {

    SUBMIT_FEEDBACK(0, "submit_feedback"),

    QUICK_FEEDBACK_BOOK_CONF_FAIL(1, "quick_feedback_book_conf_fail"),

    QUICK_FEEDBACK_CREATE_CONF_FAIL(2, "quick_feedback_create_conf_fail"),

    QUICK_FEEDBACK_JOIN_CONF_FAIL(3, "quick_feedback_join_conf_fail"),

    /**
     * Shares type 3 with QUICK_FEEDBACK_JOIN_CONF_FAIL, so the integer type alone cannot tell
     * these two apart; the keyword can.
     */
    QUICK_FEEDBACK_JOIN_DATA_CONF_FAIL(3, "quick_feedback_join_data_conf_fail"),

    CRASH_FEEDBACK(4, "crash_feedback"),

    QUICK_FEEDBACK_LOGIN_FAIL(5, "quick_feedback_login_fail"),

    FEEDBACK_CONF_KEY_LOG(6, "feedback_conf_key_log");

    public int type;
    public String keyword;

    private FeedbackType(int type, String keyword) {
        this.type = type;
        this.keyword = keyword;
    }

    public String getKeyword() {
        return keyword;
    }

    public int getType() {
        return type;
    }
}
