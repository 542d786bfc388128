/*
 * Queries the offline check state for a course, type, module and meet site, and exposes the result
 * and any error text as LiveData. Unlike the sibling view models, its observer passes
 * ERROR_MODEL.NONE rather than LAYOUT, while loading still uses a dialog. Success stores the bean
 * unchanged in checkState. Failure derives a message and sets it on errorMessage.
 */
package com.zalvodex.guorentong.myapplication.project.offlineclasses

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.ApiRequests
import com.zalvodex.guorentong.myapplication.bean.OfflineCheckStateBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

class OfflineCheckStateViewModel : BaseNetViewModel() {
    private val checkState = MutableLiveData<OfflineCheckStateBean>()
    private val errorMessage = MutableLiveData<String>()
    fun getErrorMessage(): LiveData<String> = errorMessage
    fun getCheckState(): LiveData<OfflineCheckStateBean> = checkState

    /**
     * @param url 接口地址
     */
    fun requestOfflineCheckState(
        url: String,
        courseId: String?,
        type: String?,
        moduleId: String?,
        meetSiteId: String?
    ) {
        addDisposable(ApiRequests.requestOfflineCheckState(
            url,
            courseId,
            type,
            moduleId,
            meetSiteId,
            object : BaseObserver<OfflineCheckStateBean>(
                commonState,
                BaseObserver.ERROR_MODEL.NONE,
                BaseObserver.LOADING_STYLE.DIALOG
            ) {
                override fun notifyFailure(response: OfflineCheckStateBean?, throwable: Throwable?) {
                    super.notifyFailure(response, throwable)
                    // Uses the response's message when a response exists, a GrtException's message
                    // otherwise, and an empty string for any other throwable; unlike some
                    // siblings, a null message is set as is.
                    val message = when {
                        response != null -> response.message
                        throwable is GrtException -> throwable.message
                        else -> ""
                    }
                    errorMessage.value = message
                }

                override fun handleResult(t: OfflineCheckStateBean) {
                    super.handleResult(t)
                    checkState.value = t
                }
            }
        ))
    }
}
