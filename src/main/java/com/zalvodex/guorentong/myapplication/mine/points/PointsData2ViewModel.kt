/*
 * Requests points data for one user by sending a JSON body built from the user id and an optional
 * comma-separated task id string, and publishes the outcome through two LiveData streams.
 * requestPointsData3 builds the body with buildRequestJson, logs it, and passes it with the url
 * and tenant id to ApiRequests.requestPointsData2. The observer writes the parsed bean to
 * pointsData on success or a text to message2 on failure. The returned subscription goes to
 * addDisposable so the base view model holds it.
 */
package com.zalvodex.guorentong.myapplication.mine.points

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.ApiRequests
import app.util.LogUtils2
import com.zalvodex.guorentong.myapplication.bean.PointsDataBean2
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class PointsData2ViewModel : BaseNetViewModel() {

    private val _pointsData = MutableLiveData<PointsDataBean2>()
    val pointsData: LiveData<PointsDataBean2> get() = _pointsData

    // 错误/消息（用LiveData统一处理提示）
    private val message = MutableLiveData<String>()
    val message2: LiveData<String> get() = message

    /**
     * Builds an object with user_id_list, an optional task_id_list and a fixed start/end time
     * pair. For example, taskIdStr "12, 34" becomes task_id_list ["12","34"] after trimming, and a
     * null or empty string leaves the key out entirely.
     */
    private fun buildRequestJson(userId: String, taskIdStr: String?): String {
        val root = JSONObject()
        try {
            // 1. 处理User ID
            val userIdList = JSONArray().apply {
                put(userId.toString()) // 统一转为字符串
            }
            // 2. 处理Task ID（可选）
            if (!taskIdStr.isNullOrEmpty()) {
                val taskIdList = JSONArray().apply {
                    taskIdStr.split(",").forEach { id ->
                        put(id.trim()) // 去除空格
                    }
                }
                // Added only inside the non-empty branch, so the server sees no task_id_list key
                // at all rather than an empty array.
                root.put("task_id_list", taskIdList)
            }

            // 3. 添加基础参数
            root.put("user_id_list", userIdList)
            // The time window is a constant pair and does not depend on any argument.
            root.put("start_time", "2025-01-01 00:00:00")
            root.put("end_time", "2099-01-01 00:00:00")
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        // Reached even after a JSONException is printed, so the caller then gets whatever keys
        // were put before the failure.
        return root.toString()
    }

    /**
     * 请求学分数据
     * @param url 接口地址
     * @param tenantId 租户ID
     * @param user_id 用户ID
     * @param task_id_str 任务ID字符串（逗号分隔）
     */
    fun requestPointsData3(url: String, tenantId: String, user_id: String, task_id_str: String) {
        val json = buildRequestJson(user_id, task_id_str)
        LogUtils2.e("TAG", json)
        // 调用网络请求方法
        val disposable = ApiRequests.requestPointsData2(url, tenantId, json, object :
            BaseObserver<PointsDataBean2>(
                commonState,
                BaseObserver.ERROR_MODEL.TOAST,
                BaseObserver.LOADING_STYLE.NONE
            ) {
            override fun handleResult(data: PointsDataBean2) {
                super.handleResult(data)
                // Assigned through value, which LiveData accepts only on the main thread, so this
                // relies on the observer being called there.
                _pointsData.value = data // 成功时更新学分数据
            }

            override fun notifyFailure(result: PointsDataBean2?, e: Throwable?) {
                super.notifyFailure(result, e)
                // Prefers the server result's message, then a GrtException's message, else an
                // empty string. The trailing elvis turns a null chosen message into "", so
                // message2 never receives null.
                message.value = (if (result != null) result.message else if (e is GrtException) e.message else "") ?: "" // 失败时提示
            }
        })
        // 将Disposable添加到BaseNetViewModel的容器中（关键：方便统一管理）
        addDisposable(disposable)
    }


}
