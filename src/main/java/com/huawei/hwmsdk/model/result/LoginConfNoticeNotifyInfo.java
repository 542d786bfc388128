package com.huawei.hwmsdk.model.result;

/**
 * LoginConfNoticeNotifyInfo: a record the meeting SDK hands over or takes, field by field.
 */
public class LoginConfNoticeNotifyInfo {
}
