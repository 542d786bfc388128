/*
 * Sends a study request for a course chapter and, once it succeeds, republishes the lesson menu
 * data the caller passed in. Results flow through three LiveData streams: the raw response, an
 * error message and the menu. The menu stream therefore fires only after a successful study call,
 * never on failure.
 */
package com.zalvodex.guorentong.myapplication.project.requiredAndelectivecourse.tjzj

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import app.api.ApiRequests
import app.api.ApiResponse

import com.zalvodex.guorentong.myapplication.bean.LessonMenuListResponseData
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

/**
 * @Description 学习接口
 */
class TjzjStudyViewModel : BaseNetViewModel() {
    private val tag = "TjzjStudyViewModel"

    private val resultLiveData = MutableLiveData<ApiResponse>()
    private val errorLiveData = MutableLiveData<String>()
    /**
     * Fed only from the success path of requestStudy, with the caller's own object rather than
     * data parsed from the response.
     */
    private val menuLiveData = MutableLiveData<LessonMenuListResponseData>()

    fun getMenuLiveData(): LiveData<LessonMenuListResponseData> = menuLiveData
    fun getErrorLiveData(): LiveData<String> = errorLiveData
    fun getResultLiveData(): LiveData<ApiResponse> = resultLiveData

    /**
     * 学习请求，成功后再发布传入的目录数据
     * @param url String
     * @param orgId String
     * @param courseId String
     * @param chapterId String
     * @param projectId String
     * @param type String
     * @param responseData LessonMenuListResponseData?
     * */
    fun requestStudy(
        url: String,
        orgId: String,
        courseId: String,
        chapterId: String,
        projectId: String,
        type: String,
        responseData: LessonMenuListResponseData?
    ) {
        val disposable = ApiRequests.requestTjzjStudy(url, orgId, courseId, chapterId, projectId, type
            , object : BaseObserver<ApiResponse>(
                commonState,
                BaseObserver.ERROR_MODEL.TOAST,//异常时弹出提示
                BaseObserver.LOADING_STYLE.DIALOG//使用弹窗显示等待
            ) {
                override fun notifyFailure(bean: ApiResponse?, error: Throwable?) {
                    super.notifyFailure(bean, error)
                    // Chosen in this order: the response message, then a GrtException message,
                    // then the no-network text for any other Throwable, and an empty string when
                    // both are null.
                    val errorMsg = when {

                        bean != null -> bean.message

                        error != null -> if (error is GrtException){
                            error.message
                        }else  "当前网络不可用，请检查你的网络"

                        else -> ""
                    }
                    // Assigned with value rather than postValue, so this callback has to run on
                    // the main thread.
                    errorLiveData.value = errorMsg
                }

                override fun handleResult(t: ApiResponse) {
                    super.handleResult(t)
                    // The result is set before the menu, so an observer of both sees the response
                    // first. A null responseData leaves the menu stream untouched.
                    resultLiveData.value = t
                    if (responseData != null){
                        menuLiveData.value = responseData
                    }
                }
            })
        addDisposable(disposable)
    }
}
