/*
 * Requests points data by passing the url, tenant id, user id and raw comma-separated task id
 * string straight to ApiRequests.requestPointsData, with no request body built here. On success
 * the parsed bean is published to pointsData. On failure a text is published to message3. The
 * subscription is registered with addDisposable.
 */
package com.zalvodex.guorentong.myapplication.mine.points

import android.annotation.SuppressLint
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.ApiRequests
import com.zalvodex.guorentong.myapplication.bean.PointsDataBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException

class PointsDataViewModel : BaseNetViewModel() {

    private val _pointsData = MutableLiveData<PointsDataBean>()
    val pointsData: LiveData<PointsDataBean> get() = _pointsData

    // 错误/消息（用LiveData统一处理提示）
    private val message = MutableLiveData<String>()
    val message3: LiveData<String> get() = message

    /**
     * 请求学分数据
     * @param url 接口地址
     * @param TenantId 租户ID
     * @param user_id 用户ID
     * @param task_id_str 任务ID字符串（逗号分隔）
     */
    fun requestPointsData4(url: String, TenantId: String, user_id: String, task_id_str: String) {

        // 调用网络请求方法
        val disposable = ApiRequests.requestPointsData(url, TenantId, user_id, task_id_str,object :
            BaseObserver<PointsDataBean>(
                commonState,
                BaseObserver.ERROR_MODEL.TOAST,
                BaseObserver.LOADING_STYLE.NONE
            ) {
            // Calls the base handler first, then publishes the bean, so pointsData observers see
            // data only after the base observer has processed it.
            override fun handleResult(data: PointsDataBean) {
                super.handleResult(data)
                _pointsData.value = data // 成功时更新学分数据
            }

            // Without an elvis fallback, the chosen message can be null when the result or
            // exception carries none. The annotation silences the lint check about putting a
            // nullable value into this LiveData.
            @SuppressLint("NullSafeMutableLiveData")
            override fun notifyFailure(result: PointsDataBean?, e: Throwable?) {
                super.notifyFailure(result, e)
                message.value = if (result != null) result.message else if (e is GrtException) e.message else "" // 失败时提示
            }
        })
        // 将Disposable添加到BaseNetViewModel的容器中（关键：方便统一管理）
        addDisposable(disposable)
    }
}
