/*
 * Requests the face comparison configuration for an org, project and chapter, and publishes a
 * TjzjStudyBean on either a success or an error stream. Unlike the other view models here,
 * failures carry a whole bean rather than a string, so observers read the message from the bean.
 * Loading and error display go through BaseObserver with commonState, and the subscription is kept
 * through addDisposable.
 */
package com.zalvodex.guorentong.myapplication.project.requiredAndelectivecourse.tjzj

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import app.api.ApiRequests

import com.zalvodex.guorentong.myapplication.bean.TjzjStudyBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

/**
 * @Description 人脸比对配置接口
 */
class TjzjFaceCompareConfigModel : BaseNetViewModel() {
    private val tag = "TjzjFaceCompareConfigModel"
    private val resultLiveData = MutableLiveData<TjzjStudyBean>()
    private val errorLiveData = MutableLiveData<TjzjStudyBean>()

    fun getErrorLiveData(): LiveData<TjzjStudyBean> = errorLiveData
    fun getResultLiveData(): LiveData<TjzjStudyBean> = resultLiveData

    /**
     * @Description 请求人脸比对配置
     * @param url String
     * @param orgId String
     * @param projectId String
     * @param chapterId String
     * */
    fun requestFaceCompareConfig(url: String, orgId: String, projectId: String, chapterId: String) {
        val disposable = ApiRequests.requestTjzjFaceCompareConfig(url, orgId, projectId, chapterId
            , object : BaseObserver<TjzjStudyBean>(
                commonState,
                BaseObserver.ERROR_MODEL.TOAST,//异常时弹出提示
                BaseObserver.LOADING_STYLE.DIALOG//使用弹窗显示等待
            ) {
                override fun notifyFailure(bean: TjzjStudyBean?, error: Throwable?) {
                    super.notifyFailure(bean, error)
                    // A bean from the server is passed on as it is. For a bare Throwable, a new
                    // TjzjStudyBean(null) is built to carry the text: the GrtException message, or
                    // the no-network text for any other error. When bean and error are both null
                    // there is no else branch, so nothing is posted to errorLiveData.
                    when {
                        bean != null -> errorLiveData.value = bean

                        error != null -> errorLiveData.value = TjzjStudyBean(null).apply {
                            this.message = if (error is GrtException) {
                                error.message
                            } else "当前网络不可用，请检查你的网络"
                        }
                    }
                }

                override fun handleResult(t: TjzjStudyBean) {
                    super.handleResult(t)
                    resultLiveData.value = t
                }
            })
        addDisposable(disposable)
    }

}
