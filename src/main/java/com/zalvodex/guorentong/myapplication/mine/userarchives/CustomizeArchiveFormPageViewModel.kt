/*
 * Loads one page of a user's custom archive form records and turns each raw record into a list row
 * for the UI. fetchData reads its inputs from the query string in requestData, builds a JSON query
 * with buildQueryJson and sends it through ApiRequests. On success, convertToItems maps each
 * record, using formatItemValue to pick a display string from the form config, and the page is
 * posted to listResult. On failure the page counter is stepped back and a message is posted to
 * errorMessage. Both LiveData fields are written only from the observer callbacks and are read
 * through the two accessor methods.
 */
package com.zalvodex.guorentong.myapplication.mine.userarchives

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.ApiRequests
import app.api.PageInfo2
import app.api.PageResult
import app.util.LinkHandler
import com.google.gson.Gson
import org.jsoup.Jsoup
import com.zalvodex.guorentong.myapplication.bean.CustomizeArchiveFormPageBean
import com.zalvodex.guorentong.myapplication.bean.CustomizeArchiveFormPageItem
import com.zalvodex.guorentong.myapplication.bean.FormStructure
import com.zalvodex.guorentong.myapplication.common.network.BaseListViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import com.zalvodex.guorentong.myapplication.common.network.GrtException
import java.math.BigDecimal
import java.math.RoundingMode
import java.net.URLDecoder
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class CustomizeArchiveFormPageViewModel :
    BaseListViewModel<CustomizeArchiveFormPageItem>() {

    /**
     * Holds the latest page: page info built from currentPage and the server's total count, plus
     * the converted rows.
     */
    private val listResult = MutableLiveData<PageResult<CustomizeArchiveFormPageItem>>()
    private val errorMessage = MutableLiveData<String>()

    fun errorMessageData(): LiveData<String> = errorMessage

    fun listResultData(): LiveData<PageResult<CustomizeArchiveFormPageItem>> = listResult

    override fun fetchData() {
        // Query keys missing from requestData become empty strings. The values arrive
        // URL-encoded, so a configJson holding "&" is not split.
        val params = LinkHandler.getInstance().parseQueryParams(requestData)
            .mapValues { URLDecoder.decode(it.value, "UTF-8") }
        val userId = params["userId"] ?: ""
        val formPid = params["formPid"] ?: ""
        val tenantId = params["tenantId"] ?: ""
        val collectionName = params["collectionName"] ?: ""
        val configJson = params["configJson"] ?: ""

        // The query carries currentPage and pageSize as they are at this call, so the page counter
        // must already be set before fetchData runs.
        val queryJson = buildQueryJson(userId, formPid)

        val disposable = ApiRequests.requestArchiveFormPage(
            url, tenantId, collectionName, queryJson,
            object : BaseObserver<CustomizeArchiveFormPageBean>(
                commonState,
                BaseObserver.ERROR_MODEL.LAYOUT,
                BaseObserver.LOADING_STYLE.DIALOG
            ) {
                override fun handleResult(t: CustomizeArchiveFormPageBean) {
                    super.handleResult(t)
                    val pageInfo = PageInfo2(currentPage, t.page.totalCount)
                    // configJson is passed on as read from the query, so every row on the page is
                    // formatted against the same form config.
                    val items = convertToItems(t.data, configJson)
                    listResult.value = PageResult(pageInfo, items)
                }

                override fun notifyFailure(
                    bean: CustomizeArchiveFormPageBean?,
                    e: Throwable?
                ) {
                    super.notifyFailure(bean, e)
                    // Undoes a page step when a later page fails; page 1 is never decremented, so
                    // the counter stays at 1 or above.
                    if (currentPage > 1) {
                        currentPage--
                    }
                    // Message priority is the server bean's message, then a GrtException's
                    // message, otherwise an empty string.
                    val message = if (bean != null) {
                        bean.message
                    } else if (e is GrtException) {
                        e.message
                    } else {
                        ""
                    }
                    errorMessage.value = message!!
                }
            })
        addDisposable(disposable)
    }

    /**
     * Example: userId "u1", an empty formPid and page 1 give
     * {"filters":{"userId":"u1"},"sorts":["-create_time"],"pageNum":1,"pageSize":…} with the
     * current pageSize; formPid is left out when null or empty, so it adds no filter.
     */
    private fun buildQueryJson(userId: String, formPid: String?): String {
        val jsonObject = JSONObject()
        try {
            val filters = JSONObject()
            filters.put("userId", userId)
            if (!formPid.isNullOrEmpty()) {
                filters.put("formPid", formPid)
            }
            jsonObject.put("filters", filters)

            val sorts = JSONArray()
            sorts.put("-create_time")
            jsonObject.put("sorts", sorts)

            jsonObject.put("pageNum", currentPage)
            jsonObject.put("pageSize", pageSize)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return jsonObject.toString()
    }

    /**
     * Builds one item per record in input order; missing or null keys become empty strings, and
     * the displayed name comes from formatItemValue.
     */
    fun convertToItems(
        data: List<Map<String, Any?>>,
        configJson: String
    ): List<CustomizeArchiveFormPageItem> {
        val items = mutableListOf<CustomizeArchiveFormPageItem>()
        for (item in data) {
            val formName = formatItemValue(item, configJson)
            val createTime = item["create_time"]?.toString() ?: ""
            val id = item["_id"]?.toString() ?: ""
            val approvalStatus = item["approvalStatus"]?.toString() ?: ""
            val approvalComment = item["approvalComment"]?.toString() ?: ""
            items.add(
                CustomizeArchiveFormPageItem(
                    id = id,
                    fieldName = formName,
                    create_time = createTime,
                    approvalComment = approvalComment,
                    approvalStatus = approvalStatus
                )
            )
        }
        return items
    }

    /**
     * Only the first rule of the form config decides the text. A null config, a null parse result
     * or an empty rule list return "--", and an absent or null field value is treated as "--" by
     * the branches below.
     */
    fun formatItemValue(
        item: Map<String, Any?>,
        configJson: String?
    ): String {
        if (configJson == null) return "--"
        val gson = Gson()
        val formStructure = gson.fromJson(configJson, FormStructure::class.java) ?: return "--"
        // 取 rule 数组 [0] 元素的 field
        val rule = formStructure.rule.firstOrNull() ?: return "--"
        val value = item[rule.field] ?: "--"

        // 编辑器类型：返回空字符串
        if (rule.type == "fcEditor" || rule.type == "upload") {
            return ""
        }

        // 单选/多选/下拉：根据 value 字段在 options 中匹配对应的 label 字段
        if (rule.type == "radio" || rule.type == "checkbox" || rule.type == "select") {
            // List values are matched element by element, e.g. [1, 3] with options 1→A and 3→C
            // gives "A, C"; an element with no matching option shows "--".
            return if (value is List<*>) {
                // 多值（多选）：逐个匹配取 label，用逗号连接
                stripHtml(value.map { v ->
                    rule.options.firstOrNull { it.value == v }?.label ?: "--"
                }.joinToString(", "))
            } else {
                // 单值匹配 label
                val option = rule.options.firstOrNull { it.value == value }
                stripHtml(option?.label ?: "--")
            }
        }

        // 日期选择器：返回原始日期字符串
        if (rule.type == "datePicker") {
            return if (value is List<*>) {
                // A range list such as [a, b] becomes "a 至 b".
                stripHtml(value.joinToString(" 至 "))
            } else {
                stripHtml(value.toString())
            }
        }

        // 数字输入框：保留 precision 位小数
        if (rule.type == "inputNumber") {
            if (value == "--" || value == null) return "--"
            return try {
                // Without a precision, the raw value is shown unchanged.
                val precision = rule.props?.precision ?: return value.toString()
                // Example: 2.345 with precision 2 rounds half-up to "2.35", while precision 0 or
                // below gives "2". Text that is not a number falls to a catch and is shown as is.
                // This branch does not strip HTML.
                val bd = BigDecimal(value.toString())
                if (precision > 0) {
                    bd.setScale(precision, RoundingMode.HALF_UP).toPlainString()
                } else {
                    bd.setScale(0, RoundingMode.HALF_UP).toPlainString()
                }
            } catch (e: NumberFormatException) {
                value.toString()
            } catch (e: Exception) {
                value.toString()
            }
        }

        // 其余：直接返回值的字符串形式，并去除 HTML 标签
        return stripHtml(value.toString())
    }

    fun stripHtml(html: String): String {
        // Jsoup text() drops tags and decodes entities, e.g. "<b>a&amp;b</b>" becomes "a&b".
        return Jsoup.parse(html).text()
    }
}
