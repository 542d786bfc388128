/*
 * Fetches role or subject options for a root selection and publishes the result and any failure
 * message as LiveData. requestRoleOrSubject sends url, rootSelId and type to ApiRequests with an
 * observer built on the inherited commonState, passing LOADING_STYLE.NONE where the train mode
 * view model passes LAYOUT. On success the requested type is written into the response before it
 * is posted. The returned subscription is handed to addDisposable.
 */
package com.zalvodex.guorentong.myapplication.mine.choosestudy.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.zalvodex.guorentong.myapplication.bean.RoleOrSubjectResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver

import app.api.ApiRequests

class TrainRoleOrSubjectViewModel : BaseNetViewModel() {

    private val errorMessage: MutableLiveData<String> = MutableLiveData<String>()

    private val roleOrSubjectResult: MutableLiveData<RoleOrSubjectResponseBean?> = MutableLiveData<RoleOrSubjectResponseBean?>()
    fun getErrorMessage(): LiveData<String> = errorMessage

    fun getRoleOrSubjectResult(): LiveData<RoleOrSubjectResponseBean?> = roleOrSubjectResult

    fun requestRoleOrSubject(url: String, rootSelId: String, type: Int){
        val observable = ApiRequests.requestRoleOrSubject(url, rootSelId, type
            , object: BaseObserver<RoleOrSubjectResponseBean>(
                commonState,
                BaseObserver.ERROR_MODEL.LAYOUT,
                BaseObserver.LOADING_STYLE.NONE
            ) {

                override fun handleResult(t: RoleOrSubjectResponseBean) {
                    super.handleResult(t)
                    // This overwrites whatever type the parsed response carried, so a call with
                    // type 2 always posts a bean whose type is 2, and one LiveData can carry
                    // results for different types.
                    t.type = type
                    roleOrSubjectResult.value = t
                }

                override fun notifyFailure(bean: RoleOrSubjectResponseBean?, e: Throwable?) {
                    super.notifyFailure(bean, e)
                    // Fallback order is the bean's message, then the exception's message, then an
                    // empty string.
                    errorMessage.value = if (bean != null) bean.message else if (e != null) e.message else ""
                }
            })
        addDisposable(observable)
    }
}
