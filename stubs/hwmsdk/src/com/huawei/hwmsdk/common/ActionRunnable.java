package com.huawei.hwmsdk.common;

import com.huawei.hwmsdk.enums.SDKERR;

/**
 * Stand-in for the meeting SDK's step that runs on a result before its callback (package
 * com.huawei.hwmsdk.common, which the tree does not hold).
 */
public interface ActionRunnable {
    void run(SDKERR result);
}
