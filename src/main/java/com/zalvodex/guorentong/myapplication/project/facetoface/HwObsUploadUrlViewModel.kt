/*
 * Issues two separate requests through ApiRequests. One sends a bucket name, object key, method
 * and content type and yields an HwObsUploadUrlBean. The other sends a file path with a content
 * type and yields an ApiResponse. Each request has its own pair of success and error LiveData,
 * written only from the observer callbacks and exposed read-only through the getters. Nothing in
 * the class links the two calls, so any order between them is up to the caller.
 */
package com.zalvodex.guorentong.myapplication.project.facetoface

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.zalvodex.guorentong.myapplication.bean.HwObsUploadUrlBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

import app.api.ApiRequests
import app.api.ApiResponse

class HwObsUploadUrlViewModel : BaseNetViewModel() {

    /**
     * The backing fields stay private so only the callbacks below can post values; screens observe
     * them through the getters.
     */
    private val uploadUrlBean = MutableLiveData<HwObsUploadUrlBean>()
    private val objectUrlError = MutableLiveData<String>()
    private val uploadResult = MutableLiveData<ApiResponse>()
    private val uploadError = MutableLiveData<String>()

    fun getUploadError(): LiveData<String> = uploadError
    fun getUploadResult(): LiveData<ApiResponse> = uploadResult
    fun getObjectUrlError(): LiveData<String> = objectUrlError
    fun getUploadUrlBean(): LiveData<HwObsUploadUrlBean> = uploadUrlBean

    fun requestHwObsUpload2(url: String,     file: String?,
                            contentType: String, filePath: String) {

        // Both requests pass NONE for error model and loading style, whereas the other
        // single-request view models in this package pass LAYOUT and DIALOG.
        addDisposable(
            ApiRequests.requestUploadFile(url,
                file,
                contentType, filePath,
                object : BaseObserver<ApiResponse>(commonState,
                    BaseObserver.ERROR_MODEL.NONE,
                    BaseObserver.LOADING_STYLE.NONE) {
                    override fun notifyFailure(bean: ApiResponse?, e: Throwable?) {
                        super.notifyFailure(bean, e)
                        // A non-null bean wins even if e is also set, and a GrtException gives its
                        // own message. Any other or missing throwable gives an empty string, e.g.
                        // a null bean with an IllegalStateException posts "".
                        val msg = if (bean != null) { bean.message }else if(e != null && e is GrtException) { e.message } else {""}
                        // The elvis turns a null message into "", so this callback never posts
                        // null to uploadError.
                        uploadError.value = msg ?: ""
                    }
                    override fun handleResult(t: ApiResponse) {
                        super.handleResult(t)
                        uploadResult.setValue(t)
                    }
                })
        )
    }

    fun requestHwObsUploadUrl(url: String, bucketName: String, objectKey: String, method: String, contentType: String,     file: String?) {

        addDisposable(
            ApiRequests.requestObsUploadUrl(url,
                bucketName,
                objectKey,
                method,contentType,
                object : BaseObserver<HwObsUploadUrlBean>(commonState,
                    BaseObserver.ERROR_MODEL.NONE,
                    BaseObserver.LOADING_STYLE.NONE) {
                    override fun notifyFailure(bean: HwObsUploadUrlBean?, e: Throwable?) {
                        super.notifyFailure(bean, e)
                        val msg = if (bean != null) { bean.message }else if(e != null && e is GrtException) { e.message } else {""}
                        objectUrlError.value = msg ?: ""
                    }
                    override fun handleResult(t: HwObsUploadUrlBean) {
                        super.handleResult(t)
                        uploadUrlBean.setValue(t)
                    }
                })
        )
    }

}
