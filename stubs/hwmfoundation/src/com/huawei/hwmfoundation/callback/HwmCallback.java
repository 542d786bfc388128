package com.huawei.hwmfoundation.callback;

/**
 * Stand-in for the meeting SDK foundation library's HwmCallback (package com.huawei.hwmfoundation.callback, which the tree does not
 * hold): the result callback of an asynchronous call.
 */
public interface HwmCallback<T> {
    void onSuccess(T result);

    void onFailed(int retCode, String desc);
}
