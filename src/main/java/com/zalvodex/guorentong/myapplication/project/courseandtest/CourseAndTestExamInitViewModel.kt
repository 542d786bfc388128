/*
 * Sends the exam initialisation request for one item, project, class and exam id to the given url
 * through ApiRequests.requestSubmitAck2. Its observer reports through commonState, shows a dialog
 * while loading and toasts errors. The subscription is registered with addDisposable, and both
 * callbacks first delegate to the base observer.
 */
package com.zalvodex.guorentong.myapplication.project.courseandtest

import app.api.ApiRequests
import app.api.ApiResponse
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver

/**
 * 描述：考试初始化
 */
class CourseAndTestExamInitViewModel : BaseNetViewModel() {

    fun requestExamInit(
        url: String,
        itemId: String,
        projectId: String,
        classId: String,
        itemExamId: String
    ) {
        addDisposable(
            ApiRequests.requestSubmitAck2(
                url,
                itemId,
                projectId,
                classId,
                itemExamId,
                object : BaseObserver<ApiResponse>(
                    commonState,
                    BaseObserver.ERROR_MODEL.TOAST,
                    BaseObserver.LOADING_STYLE.DIALOG
                ) {
                    override fun notifyFailure(bean: ApiResponse?, e: Throwable?) {
                        super.notifyFailure(bean, e)
                        // 错误提示
                        val message = if (bean != null) bean.message else e?.message
                    }

                    override fun handleResult(t: ApiResponse) {
                        super.handleResult(t)
                    }
                })
        )
    }
}
