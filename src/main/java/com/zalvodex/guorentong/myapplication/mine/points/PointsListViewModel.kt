/*
 * Loads one page of the current user's points change records into a paged list. fetchData reads
 * task_id and tenantId from query parameters parsed out of requestData. It builds a
 * condition-array body with buildRequestJson that also carries currentPage and pageSize, and sends
 * it to url through ApiRequests.requestPointsList while a dialog shows. Success wraps the page
 * number and total into a PageResult on pageData. Failure moves currentPage back and posts a text
 * to message4.
 */
package com.zalvodex.guorentong.myapplication.mine.points

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.ApiRequests
import app.api.PageInfo2
import app.api.PageResult
import app.util.LinkHandler
import app.util.LogUtils2
import com.zalvodex.guorentong.myapplication.MyApplication
import com.zalvodex.guorentong.myapplication.bean.PointsListBean
import com.zalvodex.guorentong.myapplication.bean.PointsListData
import com.zalvodex.guorentong.myapplication.bean.User
import com.zalvodex.guorentong.myapplication.common.network.BaseListViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class PointsListViewModel : BaseListViewModel<PointsListData>() {

    // 分页加载结果
    private val _pageData = MutableLiveData<PageResult<PointsListData>>()
    val pageData: LiveData<PageResult<PointsListData>> get() = _pageData

    // 错误/消息提示
    private val message = MutableLiveData<String>()
    val message4: LiveData<String> get() = message

    /**
     * Produces a condition array of column_name/values/column_type objects: user_id with type 1, a
     * biz_time range with type 3, and, when given, task_id with type 4. For example, "7, 9" adds
     * values ["7","9"]. The user id comes from the User singleton, not from the caller.
     */
    private fun buildRequestJson(taskIdStr: String?): String {

        val user_id = User.getInstance().getId(MyApplication.getInstance())
        val root = JSONObject()
        try {
            val conditionArray = JSONArray()
            val userIdCondition = JSONObject()
            val userIdValues = JSONArray().apply {
                put(user_id.toString()) // 统一转为字符串
            }
            userIdCondition.put("column_name", "user_id")
            userIdCondition.put("values", userIdValues)
            userIdCondition.put("column_type", 1)
            conditionArray.put(userIdCondition)
            val bizTimeCondition = JSONObject()
            // The two values are the start and end of a fixed range and do not change between
            // calls.
            val bizTimeValues = JSONArray().apply {
                put("2025-01-01 00:00:00")
                put("2099-01-01 00:00:00")
            }
            bizTimeCondition.put("column_name", "biz_time") // 时间字段
            bizTimeCondition.put("values", bizTimeValues)
            bizTimeCondition.put("column_type", 3)
            conditionArray.put(bizTimeCondition)
            // 3. 处理Task ID（可选）
            if (!taskIdStr.isNullOrEmpty()) {
                val taskIdValues = JSONArray().apply {
                    taskIdStr.split(",").forEach { id ->
                        put(id.trim()) // 去除空格
                    }
                }
                val taskIdCondition = JSONObject().apply {
                    put("column_name", "task_id")
                    put("values", taskIdValues)
                    put("column_type", 4)
                }
                conditionArray.put(taskIdCondition)
            }

            // 3. 组装核心参数到根对象
            root.put("condition", conditionArray)
            // Reads currentPage at build time, so the page requested is whatever currentPage holds
            // when fetchData runs.
            root.put("page_num",currentPage)
            root.put("page_size", pageSize)

        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return root.toString()
    }

    override fun fetchData() {

        // A missing key falls back to "". An empty task_id then drops the task_id condition,
        // because buildRequestJson checks isNullOrEmpty, and an empty tenant id is passed on as
        // is.
        var queryParams = LinkHandler.getInstance().parseQueryParams(this.requestData)
        var taskIds = queryParams.get("task_id") ?: ""
        val str_taskId = taskIds
        val str_tenantId2 = queryParams.get("tenantId") ?: ""
        val json = buildRequestJson(str_taskId)
        LogUtils2.e("TAG", json)

        // 调用网络请求方法
        val disposable = ApiRequests.requestPointsList(url, str_tenantId2, json,object :
            BaseObserver<PointsListBean>(
                commonState,
                BaseObserver.ERROR_MODEL.TOAST,
                BaseObserver.LOADING_STYLE.DIALOG
            ) {
            override fun handleResult(data: PointsListBean) {
                super.handleResult(data)
                // Uses currentPage as it stands when the response arrives, and converts total to a
                // string for PageInfo2.
                val pageInfo = PageInfo2(currentPage, data.total.toString())
                _pageData.value = PageResult(pageInfo, data.data)
            }

            override fun notifyFailure(result: PointsListBean?, e: Throwable?) {
                super.notifyFailure(result, e)
                // Lowers currentPage only past the first page: a failed load of page 3 leaves 2,
                // while a failure on page 1 keeps it at 1.
                if (currentPage > 1) {
                    currentPage--
                }
                // Picks the server result's message first, then a GrtException's message, else an
                // empty string.
                message.value = (if (result != null) result.message else if (e is GrtException) e.message else "")!! // 失败时提示
            }
        })
        // 将Disposable添加到BaseNetViewModel的容器中（关键：方便统一管理）
        addDisposable(disposable)


    }

}
