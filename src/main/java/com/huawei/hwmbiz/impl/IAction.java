package com.huawei.hwmbiz.impl;

/**
 * One request of the open API (a login, a conference creation...). Each action implements the
 * step that starts it; the others do nothing.
 */
public interface IAction {
    default void cancelLogin() {
    }

    default void createConf2() {
    }
}
