package com.huawei.hwmsdk.model.result;

/**
 * UserVmrConfigInfo: a record the meeting SDK hands over or takes, field by field.
 */
public class UserVmrConfigInfo {
}
