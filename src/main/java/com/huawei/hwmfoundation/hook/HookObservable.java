/*
 * Builds Observables from an ObservableOnSubscribe in two ways. hookCreate with an Api wraps the
 * source in HookObservableOnSubscribe, so its values and errors are reported to ApiHookDispatcher;
 * like Observable.create, it passes the result through RxJavaPlugins.onAssembly. hookCreate with a
 * name builds the plain created Observable and wraps it in a HookObservable that only forwards
 * subscriptions, and the name is never read.
 */
package com.huawei.hwmfoundation.hook;

import android.annotation.SuppressLint;

import com.huawei.hwmfoundation.hook.model.Api;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.internal.operators.observable.ObservableCreate;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;

import java.util.Objects;

public class HookObservable<T> extends Observable<T> {

    /**
     * Delegate Observable that receives every subscription; it can be replaced through
     * setObservable.
     */
    public Observable mObservable = null;
    public ObservableOnSubscribe mObservableOnSubscribe = null;

    public static <T> Observable<T> hookCreate(Api api, @NonNull ObservableOnSubscribe<T> source) {
        Objects.requireNonNull(source, "source is null");

        HookObservableOnSubscribe<T> hookObservableOnSubscribe = new HookObservableOnSubscribe<>(api, source);
        return RxJavaPlugins.onAssembly(new ObservableCreate<>(hookObservableOnSubscribe));
    }

    public static <T> Observable<T> hookCreate(String name, @NonNull ObservableOnSubscribe<T> source) {
        return new HookObservable<T>(RxJavaPlugins.onAssembly(new ObservableCreate<>(source)), source);
    }

    public Observable getObservable() {
        return mObservable;
    }

    public ObservableOnSubscribe getObservableOnSubscribe() {
        return mObservableOnSubscribe;
    }

    public void setObservable(Observable observable) {
        mObservable = observable;
    }

    public void setObservableOnSubscribe(ObservableOnSubscribe onSubscribe) {
        this.mObservableOnSubscribe = onSubscribe;
    }

    public HookObservable(Observable observable, ObservableOnSubscribe onSubscribe) {
        mObservable = observable;
        mObservableOnSubscribe = onSubscribe;
    }

    @SuppressLint("RxSubcribe")
    @Override
    public void subscribeActual(Observer<? super T> observer) {
        // Each subscription goes to whatever mObservable holds at that moment, so it must be
        // non-null, and a later setObservable changes the source for later subscribers only.
        mObservable.subscribe(observer);
    }
}
