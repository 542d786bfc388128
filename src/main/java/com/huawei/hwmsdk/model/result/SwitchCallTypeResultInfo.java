package com.huawei.hwmsdk.model.result;

/**
 * SwitchCallTypeResultInfo: a record the meeting SDK hands over or takes, field by field.
 */
public class SwitchCallTypeResultInfo {
}
