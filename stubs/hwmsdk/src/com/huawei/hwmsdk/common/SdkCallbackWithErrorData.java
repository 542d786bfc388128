package com.huawei.hwmsdk.common;

import com.huawei.hwmsdk.enums.SDKERR;

/**
 * Stand-in for the meeting SDK's result callback whose failure also carries data (package
 * com.huawei.hwmsdk.common, which the tree does not hold).
 */
public interface SdkCallbackWithErrorData<T, E> {
    void onSuccess(T data);

    void onFailed(SDKERR error, E errorData);
}
