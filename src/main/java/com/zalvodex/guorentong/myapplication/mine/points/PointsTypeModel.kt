/*
 * Fetches points type data from a single url with no body or parameters. The result is published
 * to pointsType on success, or a failure text to message5. The subscription is handed to
 * addDisposable.
 */
package com.zalvodex.guorentong.myapplication.mine.points

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.ApiRequests
import com.zalvodex.guorentong.myapplication.bean.PointsTypeBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

class PointsTypeModel : BaseNetViewModel() {

    private val _pointsType = MutableLiveData<PointsTypeBean>()
    val pointsType: LiveData<PointsTypeBean> get() = _pointsType

    // 错误/消息（用LiveData统一处理提示）
    private val message = MutableLiveData<String>()
    val message5: LiveData<String> get() = message

    /**
     * Each call starts a separate request, and each success overwrites pointsType, so the response
     * that arrives last wins.
     */
    fun requestPointsType2(url: String) {
        // 调用网络请求方法
        val disposable = ApiRequests.requestPointsType(url ,object :
            BaseObserver<PointsTypeBean>(
                commonState,
                BaseObserver.ERROR_MODEL.TOAST,
                BaseObserver.LOADING_STYLE.NONE
            ) {
            override fun handleResult(data: PointsTypeBean) {
                super.handleResult(data)
                _pointsType.value = data // 成功时更新学分数据
            }

            override fun notifyFailure(result: PointsTypeBean?, e: Throwable?) {
                super.notifyFailure(result, e)
                // Picks the server result's message first, then a GrtException's message,
                // otherwise an empty string.
                message.value = (if (result != null) result.message else if (e is GrtException) e.message else "")!! // 失败时提示
            }
        })
        // 将Disposable添加到BaseNetViewModel的容器中（关键：方便统一管理）
        addDisposable(disposable)
    }

}
