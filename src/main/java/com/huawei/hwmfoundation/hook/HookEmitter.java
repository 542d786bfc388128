/*
 * Decorates an RxJava ObservableEmitter. Each onNext is passed on and then reported to
 * ApiHookDispatcher as a success, and each onError or tryOnError as a failure, all under the same
 * Api. onComplete and the disposable setters are passed on without reporting.
 * HookObservableOnSubscribe hands one to the real source on each subscription.
 */
package com.huawei.hwmfoundation.hook;

import com.huawei.hwmfoundation.hook.model.Api;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.annotations.Nullable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Cancellable;

public class HookEmitter<T> implements ObservableEmitter<T> {

    public Api api;
    public ObservableEmitter emitter;

    public HookEmitter(Api api, ObservableEmitter emitter) {
        this.api = api;
        this.emitter = emitter;
    }

    @Override
    public void onComplete() {
        if (emitter != null) {
            emitter.onComplete();
        }
    }

    @Override
    public void onError(@NonNull Throwable t) {
        if (emitter != null) {
            emitter.onError(t);

            ApiHookDispatcher.dispatchFailed(api, t);
        }
    }

    @Override
    public void onNext(@NonNull T t) {
        if (emitter != null) {
            emitter.onNext(t);

            // Reported once per item, so a source emitting three values produces three success
            // reports, each timed from the same start.
            ApiHookDispatcher.dispatchSuccess(api, t);
        }
    }

    @Override
    public void setDisposable(@Nullable Disposable d) {
        if (emitter != null) {
            emitter.setDisposable(d);
        }
    }

    @Override
    public void setCancellable(@Nullable Cancellable c) {
        if (emitter != null) {
            emitter.setCancellable(c);
        }
    }

    @Override
    public boolean isDisposed() {
        return false;
    }

    @NonNull
    @Override
    public ObservableEmitter<T> serialize() {
        return null;
    }

    @Override
    public boolean tryOnError(@NonNull Throwable t) {
        if (emitter != null) {
            boolean delivered = emitter.tryOnError(t);

            // The failure is reported whether or not the wrapped emitter delivered the error, and
            // the wrapped emitter's boolean is returned unchanged.
            ApiHookDispatcher.dispatchFailed(api, t);
            return delivered;
        }
        return false;
    }
}
