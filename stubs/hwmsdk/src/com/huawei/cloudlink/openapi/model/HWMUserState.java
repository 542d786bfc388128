package com.huawei.cloudlink.openapi.model;

/**
 * Stand-in for the meeting SDK's account state of the open API (package
 * com.huawei.cloudlink.openapi.model, which the tree does not hold): whether the user is signed in
 * to the meeting service.
 */
public enum HWMUserState {
    LOGGED_IN,
    NOT_LOGGED_IN
}
