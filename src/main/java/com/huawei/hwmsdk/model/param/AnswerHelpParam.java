/*
 * Pairs an AnswerHelpType with an askerBreakoutId string. Both setters return this for chaining,
 * and both fields stay null until set, so a reader must allow for a missing type or ID.
 */
package com.huawei.hwmsdk.model.param;

import com.huawei.hwmsdk.enums.AnswerHelpType;

/**
 * AnswerHelpParam: a record the meeting SDK hands over or takes, field by field.
 */
public class AnswerHelpParam {
    public AnswerHelpType answerHelpType;
    public String askerBreakoutId;

    public AnswerHelpType getAnswerHelpType() {
        return answerHelpType;
    }

    public AnswerHelpParam setAnswerHelpType(AnswerHelpType answerHelpType) {
        this.answerHelpType = answerHelpType;
        return this;
    }

    public String getAskerBreakoutId() {
        return askerBreakoutId;
    }

    public AnswerHelpParam setAskerBreakoutId(String askerBreakoutId) {
        this.askerBreakoutId = askerBreakoutId;
        return this;
    }
}
