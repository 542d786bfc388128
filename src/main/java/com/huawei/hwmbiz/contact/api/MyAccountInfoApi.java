package com.huawei.hwmbiz.contact.api;

import io.reactivex.rxjava3.core.Observable;

/**
 * The MyAccountInfoApi calls that its implementation in the tree serves.
 */
public interface MyAccountInfoApi {
    Observable<String> getMyCorpName();
}
