package com.huawei.cloudlink.tup.model;

/**
 * DomainIpModel: a record the meeting SDK hands over or takes, field by field.
 */
public class DomainIpModel {
}
