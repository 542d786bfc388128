package com.huawei.hwmsdk.model.param;

/**
 * UtilsCustomParam: a record the meeting SDK hands over or takes, field by field.
 */
public class UtilsCustomParam {
}
