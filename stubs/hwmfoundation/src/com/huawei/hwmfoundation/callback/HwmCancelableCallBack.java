package com.huawei.hwmfoundation.callback;

/**
 * Stand-in for the meeting SDK foundation library's HwmCancelableCallBack (package com.huawei.hwmfoundation.callback, which the tree does not
 * hold): a result callback that the user can also cancel.
 */
public interface HwmCancelableCallBack<T> extends HwmCallback<T> {
    void onCancel();
}
