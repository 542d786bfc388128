package com.huawei.hwmsdk.model.result;

/**
 * AcceptTransferVideoResultInfo: a record the meeting SDK hands over or takes, field by field.
 */
public class AcceptTransferVideoResultInfo {
}
