package com.huawei.hwmconf.presentation.interactor;

/**
 * The meeting screen's part for shared data.
 */
public interface DataConfHelper {
    void addListener();

    void destroy();

    void removeListener();
}
