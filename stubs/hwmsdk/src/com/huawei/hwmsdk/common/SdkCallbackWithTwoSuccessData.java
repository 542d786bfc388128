package com.huawei.hwmsdk.common;

import com.huawei.hwmsdk.enums.SDKERR;

/**
 * Stand-in for the meeting SDK's result callback whose success carries two values (package
 * com.huawei.hwmsdk.common, which the tree does not hold).
 */
public interface SdkCallbackWithTwoSuccessData<T, U> {
    void onSuccess(T first, U second);

    void onFailed(SDKERR error);
}
