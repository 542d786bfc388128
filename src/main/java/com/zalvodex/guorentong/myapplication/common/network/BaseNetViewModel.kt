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

    open fun addDisposable(d: Disposable) {
        disposables.add(d)
    }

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
    val commonState: BaseNetUIState by lazy {
        BaseNetUIState()
    }

}
