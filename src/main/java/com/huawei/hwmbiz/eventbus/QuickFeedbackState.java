/*
 * Event holding a feedback error message, error tips and a FeedbackType.
 */
package com.huawei.hwmbiz.eventbus;

public class QuickFeedbackState {
    public String errMsg;
    public String errorTips;
    public FeedbackType feedbackType;

    /**
     * Arguments come in the order tips, type, message, unlike the field order, so callers must not
     * swap errorTips and errMsg.
     */
    public QuickFeedbackState(String errorTips, FeedbackType feedbackType, String errMsg) {
        this.errorTips = errorTips;
        this.feedbackType = feedbackType;
        this.errMsg = errMsg;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public String getErrorTips() {
        return errorTips;
    }

    public FeedbackType getFeedbackType() {
        return feedbackType;
    }
}
