package com.huawei.hwmfoundation.hook.api;

/**
 * An API instance bound to one user; ApiFactory rebuilds it when another user's uuid is asked for.
 */
public interface WithUuidApi {
    String getUuid();
}
