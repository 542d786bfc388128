package com.huawei.hwmsdk.common;

import com.huawei.hwmsdk.enums.SDKERR;

/**
 * Stand-in for the meeting SDK's result callback (package com.huawei.hwmsdk.common, which the
 * tree does not hold): success with the result data, or failure with the SDK error.
 */
public interface SdkCallback<T> {
    void onSuccess(T data);

    void onFailed(SDKERR error);
}
