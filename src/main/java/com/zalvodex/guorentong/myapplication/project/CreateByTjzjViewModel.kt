/*
 * Calls ApiRequests.requestCreateByTjzj for one orgId. It publishes either the parsed
 * CreateByTjzjResponseBean in createResult or a failure text in errorMessage. It follows the same
 * pattern as CourseRemoveModel, but its BaseObserver is configured with LOADING_STYLE.DIALOG
 * instead of NONE. The observer is tied to commonState and registered through addDisposable.
 */
package com.zalvodex.guorentong.myapplication.project

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.zalvodex.guorentong.myapplication.bean.CreateByTjzjResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

import app.api.ApiRequests

class CreateByTjzjViewModel : BaseNetViewModel() {

    /**
     * Only handleResult writes this field, and observers see it through createResult.
     */
    private val mutableCreateResult = MutableLiveData<CreateByTjzjResponseBean>()
    val createResult: LiveData<CreateByTjzjResponseBean> = mutableCreateResult

    private val mutableErrorMessage = MutableLiveData<String>()
    val errorMessage: LiveData<String> = mutableErrorMessage

    fun requestCreateByTjzj(url: String, orgId: String) {
        addDisposable(
            ApiRequests.requestCreateByTjzj(url, orgId,
                object : BaseObserver<CreateByTjzjResponseBean>(
                    commonState,
                    BaseObserver.ERROR_MODEL.TOAST,
                    BaseObserver.LOADING_STYLE.DIALOG
                ) {
                    override fun notifyFailure(
                        bean: CreateByTjzjResponseBean?,
                        throwable: Throwable?
                    ) {
                        super.notifyFailure(bean, throwable)
                        // The order is the same as in CourseRemoveModel: the bean's message, then
                        // a GrtException's message, then the fixed network text, else empty. Here
                        // str stays nullable and is assigned without a null check.
                        val str = if (bean != null) bean.message else if (throwable != null)
                            if (throwable is GrtException) throwable.message else "当前网络不可用，请检查你的网络"
                        else ""
                        mutableErrorMessage.value = str
                    }

                    @Throws(GrtException::class)
                    override fun handleResult(t: CreateByTjzjResponseBean) {
                        super.handleResult(t)
                        // This is set after super.handleResult, so a GrtException thrown there
                        // leaves createResult unchanged.
                        mutableCreateResult.value = t
                    }
                })
        )
    }
}
