package com.huawei.hwmsdk.model.param;

/**
 * UtilsPublicParam: a record the meeting SDK hands over or takes, field by field.
 */
public class UtilsPublicParam {
}
