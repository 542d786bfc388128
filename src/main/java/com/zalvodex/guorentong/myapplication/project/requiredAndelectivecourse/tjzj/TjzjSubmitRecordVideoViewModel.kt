/*
 * Submits the URL of a recorded video together with org, project, chapter, course, user and
 * bizCode identifiers. It reports the outcome as an ApiResponse on success or as a message string
 * on failure. The request runs through BaseObserver with commonState, a toast on error and a
 * waiting dialog, and its subscription is stored through addDisposable.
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
 * @Description 提交录制视频接口
 */
class TjzjSubmitRecordVideoViewModel : BaseNetViewModel() {
    private val tag = "TjzjThirdFaceCompareViewModel"

    private val resultLiveData = MutableLiveData<ApiResponse>()
    private val errorLiveData = MutableLiveData<String>()

    fun getErrorLiveData(): LiveData<String> = errorLiveData
    fun getResultLiveData(): LiveData<ApiResponse> = resultLiveData

    /**
     * @Description 提交录制视频
     * @param url String
     * @param orgId String
     * @param projectId String
     * @param chapterId String
     * @param courseId String
     * @param userId String
     * @param recordVideoUrl String
     * @param bizCode String
     * */
    fun submitRecordVideo(url: String, orgId: String, projectId: String, chapterId: String, courseId: String
                          ,userId: String, recordVideoUrl: String, bizCode: String){
        // Arguments are forwarded to ApiRequests in the same order as the parameters, with the URL
        // first and the observer last.
        val disposable = ApiRequests.requestTjzjSubmitRecordVideo(url, orgId, projectId, chapterId
            , courseId, userId, recordVideoUrl, bizCode
            ,object : BaseObserver<ApiResponse>(
                commonState,
                BaseObserver.ERROR_MODEL.TOAST,//异常时弹出提示
                BaseObserver.LOADING_STYLE.DIALOG//使用弹窗显示等待
            ) {
                override fun notifyFailure(bean: ApiResponse?, error: Throwable?) {
                    super.notifyFailure(bean, error)
                    // An empty string is published only when both bean and error are null. Any
                    // Throwable that is not a GrtException yields the fixed no-network text.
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
                    // Every successful response is published, including repeats, because
                    // MutableLiveData notifies observers on each assignment.
                    resultLiveData.value = t
                }
            })
        addDisposable(disposable)
    }
}
