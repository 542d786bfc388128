package com.huawei.hwmsdk.model.result;

/**
 * AskHelpResult: a record the meeting SDK hands over or takes, field by field.
 */
public class AskHelpResult {
}
