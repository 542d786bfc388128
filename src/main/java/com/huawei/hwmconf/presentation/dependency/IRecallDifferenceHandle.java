package com.huawei.hwmconf.presentation.dependency;

/**
 * What the client does when a call is recalled.
 */
public interface IRecallDifferenceHandle {
    void onRecall();
}
