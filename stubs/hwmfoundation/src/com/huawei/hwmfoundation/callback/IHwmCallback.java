package com.huawei.hwmfoundation.callback;

/**
 * Stand-in for the meeting SDK foundation library's IHwmCallback (package
 * com.huawei.hwmfoundation.callback, which the tree does not hold): the result callback the
 * conference UI hands to its handlers. The code writes it as a lambda of the result alone, so a
 * failure is ignored unless an implementation says otherwise.
 */
public interface IHwmCallback<T> extends HwmCallback<T> {
    @Override
    default void onFailed(int retCode, String desc) {
    }
}
