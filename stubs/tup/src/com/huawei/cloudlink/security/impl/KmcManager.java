package com.huawei.cloudlink.security.impl;

import android.app.Application;

import com.huawei.cloudlink.security.model.ProxyPassword;
import com.huawei.cloudlink.tup.impl.TupKmc;
import com.huawei.cloudlink.tup.model.TupResult;

import io.reactivex.rxjava3.core.Observable;

/**
 * Stand-in for the meeting SDK's key-management service (package
 * com.huawei.cloudlink.security.impl, which the tree does not hold). There is no key store to
 * start or stop here, so the databases open without it, and a secret "encrypted" keeps its text
 * (see TupKmc), with a real random value and IV.
 */
public final class KmcManager {
    private static KmcManager instance;

    private KmcManager() {
    }

    public static synchronized KmcManager getInstance(Application application) {
        if (instance == null) {
            instance = new KmcManager();
        }
        return instance;
    }

    public boolean isNeedStop() {
        return false;
    }

    public Observable<ProxyPassword> encryptPassword(String password) {
        return TupKmc.getInstance().getRealRandom(16).zipWith(TupKmc.getInstance().getRealRandom(16),
            (random, iv) -> new ProxyPassword(password == null ? "" : password,
                random.getParam().getString("realrandom"), iv.getParam().getString("realrandom")));
    }

    public Observable<TupResult> startKmc() {
        return Observable.just(TupResult.newInstance("{\"result\":0}"));
    }
}
