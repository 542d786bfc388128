/*
 * Requests the third face comparison for a chapter, sending target, userId, the video study time
 * and bizCode along with the org and project IDs. A success posts the ApiResponse to
 * resultLiveData. A failure posts one message string to errorLiveData after BaseObserver's own
 * toast handling. Both streams are exposed read-only through the getters.
 */
package com.zalvodex.guorentong.myapplication.project.requiredAndelectivecourse.tjzj

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import app.api.ApiRequests
import app.api.ApiResponse

import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

/**
 * @Description 第三次人脸比对接口
 */
class TjzjThirdFaceCompareViewModel : BaseNetViewModel() {
    private val tag = "TjzjThirdFaceCompareViewModel"

    private val resultLiveData = MutableLiveData<ApiResponse>()
    private val errorLiveData = MutableLiveData<String>()

    fun getErrorLiveData(): LiveData<String> = errorLiveData
    fun getResultLiveData(): LiveData<ApiResponse> = resultLiveData

    /**
     * @Description 请求第三次人脸比对
     * @param url String
     * @param orgId String
     * @param projectId String
     * @param chapterId String
     * @param target String
     * @param userId String
     * @param videoStudyTime String
     * @param bizCode String
     * */
    fun requestThirdFaceCompare(url: String, orgId: String, projectId: String, chapterId: String
                          ,target: String, userId: String, videoStudyTime: String, bizCode: String){
        // videoStudyTime is passed on unchanged as a String; no formatting or validation happens
        // here.
        val disposable = ApiRequests.requestTjzjThirdFaceCompare(url, orgId, projectId, chapterId
            , target, userId, videoStudyTime, bizCode
            ,object : BaseObserver<ApiResponse>(
                commonState,
                BaseObserver.ERROR_MODEL.TOAST,//异常时弹出提示
                BaseObserver.LOADING_STYLE.DIALOG//使用弹窗显示等待
            ) {
                override fun notifyFailure(bean: ApiResponse?, error: Throwable?) {
                    super.notifyFailure(bean, error)
                    // Example: a failed call with no response body and an error that is not a
                    // GrtException yields the no-network text. When a response body is present,
                    // its message wins even if error is also set.
                    val errorMsg = when {

                        bean != null -> bean.message

                        error != null -> if (error is GrtException){
                            error.message
                        }else "当前网络不可用，请检查你的网络"

                        else -> ""
                    }
                    errorLiveData.value = errorMsg
                }

                override fun handleResult(t: ApiResponse) {
                    super.handleResult(t)
                    // Set with value, so delivery to active observers is synchronous on the main
                    // thread.
                    resultLiveData.value = t
                }
            })
        addDisposable(disposable)
    }
}
