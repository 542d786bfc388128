package com.huawei.hwmsdk.model.result;

/**
 * AnswerHelpResult: a record the meeting SDK hands over or takes, field by field.
 */
public class AnswerHelpResult {
}
