/*
 * Adapts a source so that on each subscription it receives a HookEmitter bound to this object's
 * Api, which makes its emissions get reported to ApiHookDispatcher.
 */
package com.huawei.hwmfoundation.hook;

import android.annotation.SuppressLint;

import com.huawei.hwmfoundation.hook.model.Api;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;

public class HookObservableOnSubscribe<T> implements ObservableOnSubscribe<T> {

    public Api api;
    public ObservableOnSubscribe observableOnSubscribe;


    public HookObservableOnSubscribe() {
    }

    public Api getApi() {
        return api;
    }

    public void setApi(Api api) {
        this.api = api;
    }

    public HookObservableOnSubscribe(Api api, ObservableOnSubscribe onSubscribe) {
        this.api = api;
        observableOnSubscribe = onSubscribe;
    }


    @SuppressLint("RxSubcribe")
    @Override
    public void subscribe(@NonNull ObservableEmitter<T> emitter) throws Throwable {
        // A new HookEmitter is made for each subscription, so every subscriber's events are
        // reported under the same Api and start time.
        observableOnSubscribe.subscribe(new HookEmitter<>(api, emitter));
    }
}
