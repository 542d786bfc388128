package com.zalvodex.guorentong.myapplication.common.network

import androidx.lifecycle.ViewModel

import com.zalvodex.guorentong.myapplication.network.BaseNetUIState

import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable

/**
 * 网络请求ViewModel基类，统一管理Disposable
 */
open class BaseNetViewModel : ViewModel() {

    val disposables = CompositeDisposable()

    /** The same container, under the name some view models add to directly. */
    val compositeDisposable get() = disposables

    open fun addDisposable(d: Disposable) {
        disposables.add(d)
    }

    /** Keeps a request's subscription, to be disposed with the model (the name the view models call). */
    fun addState(d: Disposable) = addDisposable(d)

    fun clearDisposables() {
        // clear keeps the container usable for later additions.
        disposables.clear()
    }

    public override fun onCleared() {
        super.onCleared()
        // Pending requests are disposed with the ViewModel so their results do not reach a
        // finished screen.
        clearDisposables()
    }

    //通用网络请求状态，首次使用时创建
    @get:JvmName("commonStateValue")
    val commonState: BaseNetUIState by lazy {
        BaseNetUIState()
    }

    /** commonState, as Java and some Kotlin callers ask for it. */
    fun getCommonState(): BaseNetUIState = commonState

}
