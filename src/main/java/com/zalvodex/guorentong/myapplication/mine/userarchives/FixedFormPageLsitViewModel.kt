/*
 * Loads one page of fixed-form records for the user, tenant and form type taken from the query
 * string in requestData. The results go out through LiveData as a PageResult, and errors as a
 * message. fetchData builds a JSON body from the user id and the base class's currentPage and
 * pageSize, then sends it through ApiRequests. On failure it steps currentPage back, so the next
 * fetch asks again for the page that failed.
 */
package com.zalvodex.guorentong.myapplication.mine.userarchives

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.ApiRequests
import app.api.PageInfo2
import app.api.PageResult
import app.util.LinkHandler
import com.zalvodex.guorentong.myapplication.bean.FixedFormPageData
import com.zalvodex.guorentong.myapplication.bean.FixedFormPageLsitBean
import com.zalvodex.guorentong.myapplication.common.network.BaseListViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class FixedFormPageLsitViewModel : BaseListViewModel<FixedFormPageData>() {
    
    private val listResult = MutableLiveData<PageResult<FixedFormPageData>>()
    
    private val errorMessage = MutableLiveData<String>()
    
    val message: LiveData<String>
        get() = errorMessage
    
    fun getListResult(): LiveData<PageResult<FixedFormPageData>> {
        return listResult
    }
    
    /**
     * The body has a userId filter, the single sort key "-create_time", and the paging fields;
     * with org.json, a null userId removes that key, which leaves the filters object empty.
     */
    private fun buildRequestJson(userId: String?): String {
        val json = JSONObject()
        try {
            //过滤条件
            val filters = JSONObject()
            filters.put("userId", userId)
            json.put("filters", filters)
            val sorts = JSONArray()
            sorts.put("-create_time")
            json.put("sorts", sorts)
            //分页
            json.put("pageNum", currentPage)
            json.put("pageSize", pageSize)
            
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return json.toString()
    }
    
    override fun fetchData() {
        // tenantId and formType go to the request directly, and only userId goes into the JSON
        // body.
        val params: Map<String, String?> = LinkHandler.getInstance().parseQueryParams(requestData)
        val userId = params["userId"]
        val tenantId = params["tenantId"]
        val formType = params["formType"]
        val json = buildRequestJson(userId)
        addDisposable(ApiRequests.requestFixedFormPage(url, tenantId, formType, json, object : BaseObserver<FixedFormPageLsitBean>(commonState, BaseObserver.ERROR_MODEL.LAYOUT, BaseObserver.LOADING_STYLE.DIALOG) {
            @Throws(GrtException::class)
            override fun handleResult(t: FixedFormPageLsitBean) {
                super.handleResult(t)
                // Pairs the page just requested with the server's total count so observers can
                // tell whether more pages remain.
                val page = PageInfo2(currentPage, t.page.totalCount)
                val result = PageResult(page, t.data)
                listResult.setValue(result)
            }
            
            override fun notifyFailure(bean: FixedFormPageLsitBean?, e: Throwable?) {
                super.notifyFailure(bean, e)
                // Rolls back the page increment of a failed load-more. For example, a failed load
                // of page 3 sets currentPage to 2. Page 1 is never moved below 1.
                if (currentPage > 1) {
                    currentPage--
                }
                // The response's own message comes first, then the message of a GrtException, and
                // an empty string for any other failure.
                val msg = if (bean != null) {
                    bean.message
                } else if (e is GrtException) {
                    e.message
                } else {
                    ""
                }
                errorMessage.value = msg!!
            }
        }))
    }
}
