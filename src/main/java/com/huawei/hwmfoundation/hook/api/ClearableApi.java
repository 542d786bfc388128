package com.huawei.hwmfoundation.hook.api;

/**
 * An API instance that ApiFactory drops on release (logout), after calling onClear.
 */
public interface ClearableApi {
    void onClear();
}
