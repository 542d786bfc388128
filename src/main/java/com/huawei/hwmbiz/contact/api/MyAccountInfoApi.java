package com.huawei.hwmbiz.contact.api;

import com.huawei.hwmfoundation.hook.api.UnClearableApi;

import io.reactivex.rxjava3.core.Observable;

/**
 * The MyAccountInfoApi calls that its implementation in the tree serves.
 */
public interface MyAccountInfoApi extends UnClearableApi {
    Observable<String> getMyCorpName();
}
