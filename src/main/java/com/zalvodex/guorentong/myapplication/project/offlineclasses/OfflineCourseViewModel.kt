/*
 * Fetches an offline course description using the id and qrcode parameters and publishes it as
 * LiveData. The observer uses commonState with layout error display and dialog loading, and the
 * subscription is registered through addDisposable. On success the bean goes unchanged to
 * courseDesc. On failure, after the base handling, a message goes to errorMessage.
 */
package com.zalvodex.guorentong.myapplication.project.offlineclasses

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.ApiRequests
import com.zalvodex.guorentong.myapplication.bean.OfflineCourseDescBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

class OfflineCourseViewModel : BaseNetViewModel() {
    private val courseDesc = MutableLiveData<OfflineCourseDescBean>()
    private val errorMessage = MutableLiveData<String>()
    fun getErrorMessage(): LiveData<String> = errorMessage
    fun getCourseDesc(): LiveData<OfflineCourseDescBean> = courseDesc

    /**
     * 获取线下课程信息
     * @param url 接口地址
     */
    fun requestOfflineCourseDesc(url: String, id: String?, qrcode: String?) {
        addDisposable(ApiRequests.requestOfflineCourseDesc(
            url,
            id,
            qrcode,
            object : BaseObserver<OfflineCourseDescBean>(
                commonState,
                BaseObserver.ERROR_MODEL.LAYOUT,
                BaseObserver.LOADING_STYLE.DIALOG
            ) {
                override fun notifyFailure(response: OfflineCourseDescBean?, throwable: Throwable?) {
                    super.notifyFailure(response, throwable)
                    // The response's message takes precedence; lacking a response, only a
                    // GrtException provides text, and anything else yields an empty string.
                    val message = when {
                        response != null -> response.message
                        throwable is GrtException -> throwable.message
                        else -> ""
                    }
                    errorMessage.value = message
                }

                override fun handleResult(t: OfflineCourseDescBean) {
                    super.handleResult(t)
                    // The value is set directly, so this must run on the main thread, as
                    // LiveData's setValue requires.
                    courseDesc.value = t
                }
            }
        ))
    }
}
