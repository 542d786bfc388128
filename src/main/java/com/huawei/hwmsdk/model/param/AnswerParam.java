package com.huawei.hwmsdk.model.param;

import com.huawei.hwmsdk.enums.AnswerType;

/**
 * AnswerParam: a record the meeting SDK hands over or takes, field by field.
 */
public class AnswerParam {
    public AnswerType answerType;
    public int userId;

    public AnswerType getAnswerType() {
        return answerType;
    }

    public AnswerParam setAnswerType(AnswerType answerType) {
        this.answerType = answerType;
        return this;
    }

    public int getUserId() {
        return userId;
    }

    public AnswerParam setUserId(int userId) {
        this.userId = userId;
        return this;
    }
}
