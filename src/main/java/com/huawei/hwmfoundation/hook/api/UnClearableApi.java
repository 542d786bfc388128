package com.huawei.hwmfoundation.hook.api;

/**
 * An API instance that ApiFactory keeps for the life of the app.
 */
public interface UnClearableApi {
}
