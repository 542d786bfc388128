/*
 * Base view model that hands each added b_2 to disposables.b and, after the superclass's
 * onCleared, calls disposables.e through clearDisposables.
 */
package com.zalvodex.guorentong.myapplication.network

import f.r_2
import q8.a
import q8.b_2
import x9.k_2

open class BaseNetViewModel : r_2() {

    val disposables = a()


    open fun addDisposable(d: b_2) {
        disposables.b(d)
    }

    fun clearDisposables() {
        disposables.e()
    }



    private val commonStateLazy = k_2.c { BaseNetUIState() }

    val commonState get() = commonStateLazy.value


    override fun onCleared() {
        super.onCleared()
        clearDisposables()
    }

}
