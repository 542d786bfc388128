package com.huawei.cloudlink.tup.impl;

import com.huawei.cloudlink.tup.model.TupResult;

import io.reactivex.rxjava3.core.Observable;

/**
 * Stand-in for the native TUP library's key management (package com.huawei.cloudlink.tup.impl,
 * which the tree does not hold). Nothing is kept encrypted here: there is no key store, so stop
 * succeeds at once.
 */
public final class TupKmc {
    private static final TupKmc INSTANCE = new TupKmc();

    private TupKmc() {
    }

    public static TupKmc getInstance() {
        return INSTANCE;
    }

    public Observable<TupResult> stopKmc() {
        return Observable.just(TupResult.newInstance("{\"result\":0}"));
    }
}
