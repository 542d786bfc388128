/*
 * Requests a certificate URL for one subid and publishes either the CertificateUrlBean or an error
 * message. Both go through LiveData that only the observer callbacks write, and the request asks
 * BaseObserver for LAYOUT error handling and a DIALOG loading style.
 */
package com.zalvodex.guorentong.myapplication.project.facetoface.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.zalvodex.guorentong.myapplication.bean.CertificateUrlBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

import app.api.ApiRequests

/**
 * 线下项目证书下载
 */
class CertificateUrlViewModel : BaseNetViewModel() {

    private val certificateUrlBean = MutableLiveData<CertificateUrlBean>()
    private val certificateError = MutableLiveData<String>()

    fun getCertificateError(): LiveData<String> { return certificateError }
    fun getCertificateUrlBean(): LiveData<CertificateUrlBean> { return certificateUrlBean }

    fun requestCertificateUrl(url: String, subid: String) {
        addDisposable(ApiRequests.requestCertificateUrl(url, subid, object : BaseObserver<CertificateUrlBean>(commonState,
            BaseObserver.ERROR_MODEL.LAYOUT,
            BaseObserver.LOADING_STYLE.DIALOG) {
            override fun notifyFailure(bean: CertificateUrlBean?, e: Throwable?) {
                super.notifyFailure(bean, e)
                // A non-null bean takes precedence over the throwable. A GrtException contributes
                // its message, which may be null, and any other failure posts an empty string.
                val msg = if(bean != null) {
                    bean.message
                } else if(e != null && e is GrtException) {
                    e.message
                } else {
                    ""
                }
                certificateError.value = msg
            }

            override fun handleResult(t: CertificateUrlBean) {
                super.handleResult(t)
                // The whole bean is posted unchanged; pulling the URL out of it is left to the
                // observer.
                certificateUrlBean.setValue(t)
            }

        }))
    }
}
