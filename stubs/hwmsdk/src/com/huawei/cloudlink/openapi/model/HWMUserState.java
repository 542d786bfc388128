package com.huawei.cloudlink.openapi.model;

/**
 * Stand-in for the meeting SDK's account state of the open API (package
 * com.huawei.cloudlink.openapi.model, which the tree does not hold). No caller reads a state, so
 * it names none.
 */
public enum HWMUserState {
}
