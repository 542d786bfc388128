package com.huawei.hwmfoundation.callback;

/**
 * Stand-in for the meeting SDK foundation library's HwmProcessCallback (package com.huawei.hwmfoundation.callback, which the tree does not
 * hold): a result callback that also hears of progress.
 */
public interface HwmProcessCallback<T, U> extends HwmCallback<T> {
    void onProcess(U process);
}
