package com.huawei.hwmfoundation.callback;

/**
 * Stand-in for the meeting SDK foundation library's IHwmCallback (package com.huawei.hwmfoundation.callback, which the tree does not
 * hold): the result callback the conference UI hands to its handlers.
 */
public interface IHwmCallback<T> extends HwmCallback<T> {
}
