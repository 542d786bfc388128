/*
 * Holds the state and network calls for a face-to-face project's "complete your information" form.
 * requestCompleteInfo3 turns the server's field list into display rows (base fields, then business
 * fields, each group behind a header row) and publishes them in studentRequiredData. The screen
 * edits those rows and checks them with isCompleteInfoFilled and firstValidationError.
 * submitCompleteInfo then sends the rows back as two payloads: a key/value map for type-1 fields
 * and a hand-built JSON object string for type-2 fields. The dictionary and level-unit requests
 * publish the option lists the select fields use, and each request publishes its outcome through
 * its own LiveData pair.
 */
package com.zalvodex.guorentong.myapplication.project.facetoface

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.ApiRequests
import app.api.ApiResponse
import app.util.ApiUrls
import app.util.CommonUtils
import app.util.JsonUtils
import app.util.LogUtils2
import app.util.text.TextFormatter
import com.zalvodex.guorentong.myapplication.MyApplication
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.bean.CompleteInfoDicsResponseBean
import com.zalvodex.guorentong.myapplication.bean.CompleteInfoDicsResponseData
import com.zalvodex.guorentong.myapplication.bean.CompleteInfoSubjectDicsBean
import com.zalvodex.guorentong.myapplication.bean.DicsAllChildrenResponseBean
import com.zalvodex.guorentong.myapplication.bean.FaceProjectCompleteInfoResponseBean
import com.zalvodex.guorentong.myapplication.bean.FaceProjectCompleteInfoResponseRequired
import com.zalvodex.guorentong.myapplication.bean.FaceProjectStudentRequired
import com.zalvodex.guorentong.myapplication.bean.FaceProjectStudentRequiredValue
import com.zalvodex.guorentong.myapplication.bean.LevelUnitListResponseBean
import com.zalvodex.guorentong.myapplication.bean.PostCompleteInfoResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver
import org.json.JSONObject
import com.google.gson.reflect.TypeToken
import java.io.File

/**
 * Shared state beyond the LiveData is the four has*Field flags, which applyFieldConfig sets while
 * rows are built. Every network call is registered with addDisposable so it is tied to this view
 * model's lifetime.
 */
class FaceProjectCompleteInfoViewModel : BaseNetViewModel() {
    companion object {
        /**
         * Flag values decide which input a row uses and which branch of collectInfoMap and
         * isCompleteInfoFilled handles it. The code also uses the bare numbers 4, 5, 6 and 10,
         * which have no named constant.
         */
        const val FLAG_TEXT = 1
        const val FLAG_SELECT = 2
        const val FLAG_DATE = 3
        const val FLAG_PHOTO_OR_OTHER = 8
        const val FLAG_MULTI_TEXT = 9

        /**
         * dictType values come from the server's field definition. mapDictToFlag and
         * collectBusinessDictString branch on them.
         */
        const val DICT_TYPE_NONE = 0
        const val DICT_TYPE_TEXT = 1
        const val DICT_TYPE_LIST = 2
        const val DICT_TYPE_TREE = 3
    }

    /**
     * applyFieldConfig sets these to true when a row with the matching id is built. Nothing in
     * this class sets them back to false, so after a second load they still reflect any earlier
     * load.
     */
    var hasRealNameField = false
    var hasIdentityField = false
    var hasGenderField = false
    var hasEmailField = false

    /**
     * Nothing in this class posts to _postResult or _submitMessage; submission results go to
     * saveResult and saveErrorMessage.
     */
    private val _postResult = MutableLiveData<PostCompleteInfoResponseBean>()
    val postResult: LiveData<PostCompleteInfoResponseBean> get() = _postResult

    private val _submitMessage = MutableLiveData<String>()
    val submitMessage: LiveData<String> get() = _submitMessage

    /**
     * Receives the ordered row list plus the studentId from requestCompleteInfo3. The screen needs
     * that studentId when it later calls submitCompleteInfo.
     */
    private val _studentRequiredData = MutableLiveData<FaceProjectStudentRequired>()
    val studentRequiredData: LiveData<FaceProjectStudentRequired> get() = _studentRequiredData

    /**
     * Carries only the failure text of requestCompleteInfo3. It is empty when there is neither a
     * response bean nor a throwable.
     */
    private val _errorMessage = MutableLiveData<String>()
    val errorMessage: LiveData<String> get() = _errorMessage

    /**
     * Published with workType stamped in, so observers know which request a dictionary answers.
     * buildSubjectDics can turn it into parent/child lists.
     */
    private val _completeInfoDics = MutableLiveData<CompleteInfoDicsResponseBean>()
    val completeInfoDics: LiveData<CompleteInfoDicsResponseBean> get() = _completeInfoDics

    private val _dicsErrorMessage = MutableLiveData<String>()
    val dicsErrorMessage: LiveData<String> get() = _dicsErrorMessage

    private val _levelUnitList = MutableLiveData<LevelUnitListResponseBean>()
    val levelUnitList: LiveData<LevelUnitListResponseBean> get() = _levelUnitList

    private val _levelUnitErrorMessage = MutableLiveData<String>()
    val levelUnitErrorMessage: LiveData<String> get() = _levelUnitErrorMessage


    /**
     * Loads the project's field definitions and converts each one into a
     * FaceProjectCompleteInfoResponseRequired row. auth_status is passed on so applyFieldConfig
     * can lock the name and identity fields. realName and idCard are passed on as well, but
     * applyFieldConfig does not read them.
     */
    fun requestCompleteInfo3(
        url: String,
        projectId: String,
        auth_status: Int,
        realName: String,
        idCard: String,
        loginUserId: String,
        rootSelId: String,
        flag: Int
    ) {
        val disposable = ApiRequests.requestFaceProjectCompleteInfo(
            url,
            projectId,
            loginUserId,
            rootSelId,
            object : BaseObserver<FaceProjectCompleteInfoResponseBean>(
                commonState,
                BaseObserver.ERROR_MODEL.LAYOUT,
                BaseObserver.LOADING_STYLE.LAYOUT,
                0L
            ) {
                // Prefers the server's message from the bean. With no bean but a throwable, it
                // uses a fixed network-unavailable text. With neither, it uses an empty string, so
                // observers always get a non-null value.
                override fun notifyFailure(bean: FaceProjectCompleteInfoResponseBean?, e: Throwable?) {
                    super.notifyFailure(bean, e)
                    val message = if (bean != null) bean.message
                    else if (e != null) "当前网络不可用，请检查你的网络"
                    else ""
                    _errorMessage.value = message ?: ""
                }

                // Rows are built in three stages per field: defaults from the server values, then
                // the JSON two-level value for flag 4, then applyFieldConfig, which may overwrite
                // flag, editable and the show flags.
                override fun handleResult(t: FaceProjectCompleteInfoResponseBean) {
                    super.handleResult(t)
                    val infoList = t.data?.infoSet
                    val baseList = ArrayList<FaceProjectCompleteInfoResponseRequired>()
                    val businessList = ArrayList<FaceProjectCompleteInfoResponseRequired>()

                    // A null or empty infoSet still publishes a result, with an empty row list and
                    // no header rows.
                    if (infoList != null && infoList.isNotEmpty()) {
                        infoList.forEach { infoSetBean ->
                            val typeInt = infoSetBean.type
                            val id = infoSetBean.id ?: ""

                            val required = FaceProjectCompleteInfoResponseRequired()
                            required.id = infoSetBean.id ?: ""
                            required.type = infoSetBean.type ?: -1
                            required.name = infoSetBean.name ?: ""
                            // A missing dictType or type is treated as 1, and mapDictToFlag
                            // returns 1 for any type other than 2. For example, a type-2 field
                            // with dictType 3 gets flag 4.
                            required.flag = mapDictToFlag(infoSetBean.dictType ?: 1, infoSetBean.type ?: 1)
                            required.value = infoSetBean.value ?: ""
                            required.editable = true
                            required.secondShowFlag = 1
                            required.firstShowFlag = 1
                            required.showFlag = 1
                            required.mustEdit = true
                            required.dictType = infoSetBean.dictType ?: 1
                            required.dictLength = infoSetBean.dictLength
                            required.minValue = infoSetBean.minValue
                            // A missing dictFormat becomes 0, meaning no decimal places are
                            // allowed in the dictType-5 number check in validationMessage.
                            required.dictFormat = (infoSetBean.dictFormat ?: "0").toInt()

                            // This test sees the flag from mapDictToFlag, before applyFieldConfig
                            // runs. So only server type-2 fields with dictType 0 or 3 reach the
                            // JSON parsing below.
                            if (required.flag == 4) {
                                required.firstShowFlag = 1
                                required.secondShowFlag = 0
                                if (required.type == 2) {
                                    val valueStr = infoSetBean.value
                                    if (!valueStr.isNullOrBlank()) {
                                        val finalValueStr = TextFormatter.unescapeHtml(infoSetBean.value)
                                        if (finalValueStr.isNotBlank()) {
                                            // The value arrives HTML-escaped. After unescaping, it
                                            // is parsed as a JSON array of dictName/dictId objects
                                            // that describe the chosen first and second level
                                            // options.
                                            val type = object : TypeToken<List<FaceProjectStudentRequiredValue>>() {}.type
                                            var valueList: List<FaceProjectStudentRequiredValue?> = ArrayList()
                                            if (finalValueStr.isNotBlank()) {
                                                val objectList = JsonUtils.fromJsonWithType<Any>(finalValueStr, type)
                                                valueList = objectList as List<FaceProjectStudentRequiredValue?>
                                                // One element fills only the first level and two
                                                // elements fill both levels. Any other count leaves
                                                // firstValue and secondValue unset.
                                                if (valueList.size == 1) {
                                                    required.showFlag = 1
                                                    required.firstShowFlag = 1
                                                    required.firstValue = valueList[0]?.dictName ?: ""
                                                    required.firstValueId = valueList[0]?.dictId ?: ""
                                                } else if (valueList.size == 2) {
                                                    required.firstValue = valueList[0]?.dictName ?: ""
                                                    required.firstValueId = valueList[0]?.dictId ?: ""
                                                    required.firstShowFlag = 1

                                                    required.secondValue = valueList[1]?.dictName ?: ""
                                                    required.secondValueId = valueList[1]?.dictId ?: ""
                                                    required.secondShowFlag = 1
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            // Runs after the defaults above, so it re-applies editable, showFlag,
                            // firstShowFlag and mustEdit. For known ids it also replaces flag with
                            // a fixed value. It does not touch secondShowFlag, so a 0 set for flag
                            // 4 above survives.
                            applyFieldConfig(
                                id,
                                required,
                                auth_status,
                                realName,
                                idCard,
                                editable = true
                            )


                            // Uses the flag chosen by applyFieldConfig. This applies to the fixed
                            // select ids such as "2" (gender) and "12" to "15".
                            if (required.type == 1 && required.flag == FLAG_SELECT) {
                                val dataInfo = infoSetBean.value
                                if (!dataInfo.isNullOrBlank()) {
                                    // The value is split only if an underscore sits after the
                                    // first character. For example, "3_Male" gives valueId "3" and
                                    // value "Male". "_Male" (index 0) and "Male" (index -1) are
                                    // kept whole as the value, and valueId stays as it was.
                                    val index=dataInfo.indexOf("_")
                                    if(index>0&&index<dataInfo.length){
                                        // 形如 "id_名称" 的值拆成 valueId 和 value
                                        var valueId=dataInfo.substring(0,index)
                                        var value=dataInfo.substring(index+1)
                                        required.value = value
                                        required.valueId = valueId
                                    }else{
                                        // 直接传送的value
                                        required.value = dataInfo
                                    }
                                }
                            }

                            // A null type also lands here, because only type 1 counts as base
                            // information.
                            if (typeInt != 1) {
                                // 业务信息
                                businessList.add(required)
                            } else {
                                baseList.add(required)
                            }
                        }
                    }
                    // Rows keep the server's order within each group. The sequence numbers set by
                    // applyFieldConfig are not used for sorting here.
                    val orderedList = ArrayList<FaceProjectCompleteInfoResponseRequired>()
                    if (baseList.isNotEmpty()) {
                        // A header row carrying the "基本信息" title is added only when base rows
                        // exist. It has the fixed number -1000 in the type position, so
                        // collectInfoMap, which handles only type 1, skips it.
                        orderedList.add(
                            FaceProjectCompleteInfoResponseRequired(
                                true,
                                "",
                                "基本信息",
                                "",
                                "",
                                -1000,
                                "基本信息",
                                0,
                                false,
                                "",
                                "",
                                "",
                                "",
                                "",
                                "基本信息"
                            )
                        )
                        orderedList.addAll(baseList)
                    }
                    if (businessList.isNotEmpty()) {
                        // 显示出"业务信息"
                        orderedList.add(
                            FaceProjectCompleteInfoResponseRequired(
                                true,
                                "",
                                "业务信息",
                                "",
                                "",
                                -1000,
                                "业务信息",
                                0,
                                false,
                                "",
                                "",
                                "",
                                "",
                                "",
                                "业务信息"
                            )
                        )
                        orderedList.addAll(businessList)
                    }
                    // Posting the full list replaces any previously published list rather than
                    // merging with it.
                    val studentRequiredData = FaceProjectStudentRequired(orderedList, t.data?.studentId)

                    _studentRequiredData.value = studentRequiredData
                }
            })


        addDisposable(disposable)
    }

    /**
     * Fetches the option dictionary for one workType. The "orgId" argument is the literal string
     * shown. Failures go to dicsErrorMessage, and ERROR_MODEL.NONE keeps the observer from showing
     * its own error layout.
     */
    fun requestCompleteInfoDics(url: String, workType: Int) {
        val disposable = ApiRequests.requestCompleteInfoDics(
            url,
            "orgId",
            workType,
            object :
                BaseObserver<CompleteInfoDicsResponseBean>(
                    commonState,
                    BaseObserver.ERROR_MODEL.NONE,
                    BaseObserver.LOADING_STYLE.CUSTOMIZE
                ) {

                // The bean is changed in place before publishing, so observers always see the
                // workType of this call.
                override fun handleResult(t: CompleteInfoDicsResponseBean) {
                    super.handleResult(t)
                    t.workType = workType
                    _completeInfoDics.value = t
                }

                // Publishes the errorMessage that the base observer passes in. The !! means a null
                // message would throw here instead of being posted.
                override fun onFailure(
                    responseBean: CompleteInfoDicsResponseBean?,
                    e: Throwable?,
                    errorMessage: String?
                ) {
                    super.onFailure(responseBean, e, errorMessage)
                    _dicsErrorMessage.value = errorMessage!!
                }
            })
        addDisposable(disposable)
    }

    /**
     * Builds a two-level tree from a flat list. For example, items {id 1, pid "0"}, {id 7, pid
     * "1"}, {id 8, pid "1"} give firstDicsList [1] and the map {1: [7, 8]}.
     */
    fun buildSubjectDics(completeInfoDicsResponseBean: CompleteInfoDicsResponseBean): CompleteInfoSubjectDicsBean {
        val firstDicsList = ArrayList<CompleteInfoDicsResponseData>()
        val secondDicsList = ArrayList<CompleteInfoDicsResponseData>()
        val allChildrenHashMap = LinkedHashMap<String, MutableList<CompleteInfoDicsResponseData>>()

        // pid 为 "0" 的是一级字典，其余为二级字典
        completeInfoDicsResponseBean.data?.forEach {
            // The pid "0" comparison is on the string. A null pid therefore puts the item in the
            // second-level list.
            if (it.pid == "0") {
                firstDicsList.add(it)
            } else {
                secondDicsList.add(it)
            }
        }

        // For each top-level item, all second-level items are scanned, so the cost is parents
        // times children. A child whose pid matches no parent is dropped.
        firstDicsList.forEach { parentDic ->
            parentDic.pid
            val parentId = parentDic.id
            val childrenList = ArrayList<CompleteInfoDicsResponseData>()
            secondDicsList.forEach {
                if (parentId == it.pid) {
                    childrenList.add(it)
                }
            }
            // Every top-level id gets an entry, even with no children, so an empty list means "no
            // second level". A duplicate parent id overwrites the earlier entry.
            allChildrenHashMap[parentId!!] = childrenList
        }

        // The LinkedHashMap keeps parents in the same order as firstDicsList.
        return CompleteInfoSubjectDicsBean(firstDicsList, allChildrenHashMap)
    }

    /**
     * Same pattern as requestCompleteInfoDics but with no loading indicator. The result goes to
     * levelUnitList and the failure text to levelUnitErrorMessage.
     */
    fun requestLevelUnitList(url: String) {
        val disposable = ApiRequests.requestLevelUnits(url, "orgId",
            object : BaseObserver<LevelUnitListResponseBean>(
                commonState,
                BaseObserver.ERROR_MODEL.NONE,
                BaseObserver.LOADING_STYLE.NONE
            ) {

                override fun handleResult(t: LevelUnitListResponseBean) {
                    super.handleResult(t)
                    _levelUnitList.value = t
                }

                override fun onFailure(
                    responseBean: LevelUnitListResponseBean?,
                    e: Throwable?,
                    errorMessage: String?
                ) {
                    super.onFailure(responseBean, e, errorMessage)
                    _levelUnitErrorMessage.value = errorMessage!!
                }
            })
        addDisposable(disposable)
    }

    /**
     * Produces the key/value part of the submission. Only rows with type 1, showFlag other than 2
     * and a non-null key are included. Because a LinkedHashMap is used, keys appear in row order,
     * and a later row with the same key overwrites an earlier one.
     */
    fun collectInfoMap(completeInfoList: List<FaceProjectCompleteInfoResponseRequired>): MutableMap<String?, String?>? {
        val map = LinkedHashMap<String?, String?>()
        completeInfoList.forEach { info ->
            val key = info.key
            val id = info.id
            val secondKey = info.secondKey
            val value = info.value
            val valueId = info.valueId
            val firstValueId = info.firstValueId
            val secondValueId = info.secondValueId
            val firstValue = info.firstValue
            val secondValue = info.secondValue

            // The header rows and all type-2 rows are left out here; type-2 rows go through
            // collectBusinessDictString instead.
            if (info.showFlag != 2) {
                // 此项存在时才提交
                if (info.type == 1) {
                    // Flags not listed in this when (for example 7, or any other number) add
                    // nothing to the map.
                    when (info.flag) {
                        FLAG_TEXT, FLAG_DATE, FLAG_MULTI_TEXT -> {
                            key?.apply {
                                // Since showFlag is already known not to be 2, this reduces to
                                // "blank and optional". A blank optional field is sent as "". A
                                // blank required field is sent with its raw value, which may be
                                // null.
                                if (!(value.isNullOrBlank() && !info.mustEdit || info.showFlag == 2)) {
                                    map[key] = value
                                } else {
                                    map[key] = ""
                                }
                            }
                        }
                        // Select-like rows use a per-id rule that decides whether the display
                        // name, the id, or both go to the server.
                        FLAG_SELECT, 4 -> {
                            key?.apply {
                                // The ids listed here match the ids configured in
                                // applyFieldConfig. Any other id sends its display value.
                                when (id) {
                                    "1", "4", "14", "15", "21", "25" -> {
                                        map[key] = value
                                    }
                                    "2", "20", "22", "23", "24" -> {
                                        map[key] = valueId
                                    }
                                    "12", "13" -> {
                                        // For "12" and "13" the key is left out entirely when no
                                        // id was picked, rather than sent as empty.
                                        if (!valueId.isNullOrBlank()) {
                                            map[key] = valueId
                                        }
                                    }
                                    "16" -> {
                                        // Id "16" uses secondKey, which applyFieldConfig sets to
                                        // "subjectsId". The second level is sent only when it was
                                        // chosen.
                                        if (!secondValue.isNullOrBlank()) {
                                            map[secondKey!!] = secondValue
                                        }
                                        map[key] = firstValue
                                    }
                                    "28" -> {
                                        // The id goes under the main key and the display name
                                        // under an extra fixed key, so the server receives both.
                                        map[key] = valueId
                                        map["studentIdentityName"] = value
                                    }
                                    "26" -> {
                                        // Unlike "28", the id here comes from firstValueId, while
                                        // the name comes from value.
                                        map[key] = firstValueId
                                        map["unitPropertyName"] = value
                                    }
                                    else -> map[key] = value
                                }
                            }
                        }
                        5 -> {
                            key?.apply {
                                // 网络图片地址只提交从 "group" 开始的部分
                                map[key] = if (!value.isNullOrBlank() && value.startsWith("http")
                                ) value.substring(value.indexOf("group")) else value
                            }
                        }
                        // The picked id is sent even if it is null.
                        FLAG_PHOTO_OR_OTHER -> {
                            key?.apply {
                                // 使用ID就行
                                map[key] = valueId
                            }
                        }
                        // Two-part rows such as the address ("9") send the first part under key
                        // and the second under secondKey.
                        6 -> {
                            key?.apply {
                                // For id "4" the first part's id is sent instead of its name.
                                if (id == "4") {
                                    map[key] = info.firstValueId
                                } else {
                                    map[key] = info.firstValue
                                }
                            }
                            // secondKey is null for rows that never set it, so this branch only
                            // runs for rows configured with two keys.
                            secondKey?.apply {
                                // 此时"第二个key"不为空
                                if (!secondValue.isNullOrBlank()) {
                                    map[secondKey] = info.secondValue
                                }
                            }
                        }
                        // Flag 10 comes from mapDictToFlag for dictType 7, and the display value
                        // is sent unchanged.
                        10 -> {
                            key?.apply {
                                map[key] = value
                            }
                        }
                    }
                }
            }
        }
        return map
    }

    /**
     * Builds a JSON object string by hand from type-2 rows. For example, rows "31" = "abc" and
     * "32" = "5" give {"31":"abc","32":"5"}. When no row contributes, the result is "" and not
     * "{}".
     */
    fun collectBusinessDictString(completeInfoList: List<FaceProjectCompleteInfoResponseRequired>): String? {
        var businessDictString = ""
        completeInfoList.forEach { info ->
            val id = info.id
            val dictType = info.dictType
            val type = info.type
            val value = info.value
            val firstKeyId = info.firstValueId
            val firstKeyValue = info.firstValue
            val secondKeyId = info.secondValueId
            val secondKeyValue = info.secondValue

            // Only type-2 rows are read, so the header rows and the base fields never appear in
            // this string.
            if (type == 2) {
                when (dictType) {
                    // Text-like dictTypes send the row id as the JSON key and the row value as a
                    // quoted string. A tree dictType (3) is in neither branch and contributes
                    // nothing.
                    DICT_TYPE_TEXT, DICT_TYPE_LIST, 4, 5, 6, 7 -> {
                        if (!value.isNullOrBlank()) {
                            // 转义后的 JSON 字符串值
                            val jsonValue = JSONObject.quote(value)
                            // The first entry opens the brace and each later entry is prefixed
                            // with a comma. The closing brace is added once, after the loop.
                            if (businessDictString.isBlank()) {
                                businessDictString = "{\"" + id + "\":" + jsonValue
                            } else {
                                businessDictString = "$businessDictString,\"" + id + "\":" + jsonValue
                            }
                        }
                    }
                    // For dictType 0 the chosen option ids become the keys themselves, each with a
                    // null value. For example, first "p1" and second "s2" give
                    // "p1":null,"s2":null.
                    0 -> {
                        if (!firstKeyId.isNullOrBlank()) {
                            if (businessDictString.isBlank()) {
                                businessDictString = "{\"" + firstKeyId + "\":null"
                            } else {
                                businessDictString = "$businessDictString,\"" + firstKeyId + "\":null"
                            }
                        }
                        if (!secondKeyId.isNullOrBlank()) {
                            if (businessDictString.isBlank()) {
                                businessDictString = "{\"" + secondKeyId + "\":null"
                            } else {
                                businessDictString = "$businessDictString,\"" + secondKeyId + "\":null"
                            }
                        }
                    }
                }
            }
        }
        // This is only true when at least one entry was written, which keeps an empty result free
        // of a stray closing brace.
        if (businessDictString.isNotBlank()) {
            businessDictString = "$businessDictString}"
        }
        LogUtils2.e("FaceProjectCompleteInfoViewModel", "collectInfo:businessDictString:" + businessDictString)
        return businessDictString
    }

    /**
     * Checks rows in list order and returns the first non-blank message from validationMessage. It
     * returns "" when the list is null or empty, or when every editable row passes. Non-editable
     * rows, such as the name and identity rows locked by auth_status 1, are never checked.
     */
    fun firstValidationError(
        completeInfoList: List<FaceProjectCompleteInfoResponseRequired>?,
        allChildrenHashMap: Map<String, DicsAllChildrenResponseBean>?
    ): String {
        // The return inside the lambda leaves firstValidationError itself, because forEach is
        // inline, so checking stops at the first failure.
        completeInfoList?.forEach { info ->
            if (!info.editable) return@forEach
            val error = validationMessage(info, allChildrenHashMap)
            if (error.isNotBlank()) return error
        }
        return ""
    }

    /**
     * A yes/no completeness check that is separate from validationMessage. It only looks at
     * emptiness, not formats or lengths, and it ignores hidden (showFlag 2) and non-editable rows.
     */
    fun isCompleteInfoFilled(
        completeInfoList: List<FaceProjectCompleteInfoResponseRequired>?,
        allChildrenHashMap: Map<String, DicsAllChildrenResponseBean>?
    ): Boolean {
        completeInfoList?.forEach { info ->
            val flag = info.flag
            // Flags 8 and 10 have no branch, so those rows never make the form count as
            // incomplete.
            if (info.showFlag != 2 && info.editable) {
                when (flag) {
                    // Blank values fail only for required rows. Optional rows (mustEdit false) may
                    // stay empty.
                    FLAG_TEXT, FLAG_SELECT, FLAG_DATE, 5, FLAG_MULTI_TEXT -> {
                        if (info.value.isNullOrBlank() && info.mustEdit) {
                            return false
                        }
                    }
                    // A first-level choice is always needed, whether or not the row is required.
                    4 -> {
                        val firstKey = info.firstValueId
                        if (info.firstValue.isNullOrBlank()) {
                            return false
                        }
                        // 有二级选项时第二项也必须选择
                        if (info.secondValue.isNullOrBlank() && !allChildrenHashMap.isNullOrEmpty() && !allChildrenHashMap.get(
                                firstKey
                            )?.data.isNullOrEmpty()
                        ) {
                            return false
                        }
                    }
                    // Both parts must be filled, whether or not the row is required.
                    6 -> {
                        info.firstValueId
                        if (info.firstValue.isNullOrBlank()) {
                            return false
                        }
                        if (info.secondValue.isNullOrBlank()) {
                            return false
                        }
                    }
                }
            }
        }
        return true
    }

    /**
     * Returns the message for one row, or "" if it is valid. The rule is chosen by the fixed field
     * id first; fields not in that list fall back to their dictType.
     */
    private fun validationMessage(
        info: FaceProjectCompleteInfoResponseRequired,
        allChildrenHashMap: Map<String, DicsAllChildrenResponseBean>?
    ): String {
        val firstValue = info.value
        val firstName = info.firstValue ?: ""
        val secondName = info.secondValue ?: ""
        val firstKey = info.firstValueId
        // value is the single-input text, while firstValue/secondValue hold the two parts of
        // two-level rows ("9", "16" and tree dictionaries).
        return when (info.id) {
            "1" -> if (firstValue.isNullOrBlank()) formatNoEmpty(info) else if (firstValue.length > 15) stringRes(R.string.name_max_15) else ""
            "4" -> when {
                firstValue.isNullOrBlank() -> stringRes(R.string.certificate_num_no_empty)
                !CommonUtils.isCertNumValid(firstValue) -> stringRes(R.string.input_correct_certificate_num)
                else -> ""
            }
            "6" -> {
                if (firstValue.isNullOrBlank()) {
                    formatNoEmpty(info)
                } else if (CommonUtils.isEmailValid(firstValue)) {
                    ""
                } else {
                    stringRes(R.string.input_correct_email)
                }
            }

            "9" ->
                if (firstName.isNullOrBlank()) {
                    formatNoEmpty(info)
                } else if (secondName.isNullOrBlank()) {
                    formatNoEmpty(info, R.string.address_detail_no_empty_1)
                } else if (secondName.length > 50) {
                    formatNoEmpty(info, R.string.address_detail_50_1)
                } else {
                    ""
                }

            "11" -> if (firstValue.isNullOrBlank()) formatNoEmpty(info) else if (firstValue.length > 15) stringRes(R.string.department_max_15) else ""
            "12" -> if (firstValue.isNullOrBlank()) formatNoEmpty(info) else if (firstValue.length > 15) stringRes(R.string.post_max_15) else ""
            "13" -> if (firstValue.isNullOrBlank()) formatNoEmpty(info) else if (firstValue.length > 15) stringRes(R.string.title_max_15) else ""
            "16" -> {
                // The second level is required only when allChildrenHashMap has a non-empty data
                // list under the chosen first-level id. With a null or empty map, any first choice
                // is enough.
                if (firstName.isNullOrBlank()) {
                    formatNoEmpty(info)
                } else if (secondName.isNullOrBlank() && !allChildrenHashMap.isNullOrEmpty() && !allChildrenHashMap.get(firstKey)?.data.isNullOrEmpty()) {
                    formatNoEmpty(info)
                } else {
                    ""
                }
            }

            "17" -> if (firstValue.isNullOrBlank()) formatNoEmpty(info) else if (firstValue.length > 50) stringRes(R.string.workUnit_max_50) else ""
            "2",
            "3",
            "7",
            "8",
            "14",
            "15",
            "19",
            "20",
            "21",
            "22",
            "23",
            "24",
            "25",
            "26",
            "28" -> if (firstValue.isNullOrBlank()) formatNoEmpty(info) else ""
            "27" ->
                if (firstValue.isNullOrBlank()) {
                    // Requires one or more digits or uppercase letters across the whole value, so
                    // "91ABC" passes and "91abc" or an empty string fails.
                    formatNoEmpty(info)
                } else if (Regex("[0-9A-Z]+").matches(firstValue)) {
                    ""
                } else {
                    stringRes(R.string.fill_in_correct_social_credit_code)
                }
            "5",
            "10",
            "18" -> ""
            else -> when (info.dictType) {
                // Same two-level rule as id "16", applied to server-defined fields whose id is not
                // in the fixed list.
                DICT_TYPE_TREE ->
                    if (firstName.isNullOrBlank()) {
                        formatNoEmpty(info)
                    } else if (secondName.isNullOrBlank() && !allChildrenHashMap.isNullOrEmpty() && !allChildrenHashMap.get(
                            firstKey
                        )?.data.isNullOrEmpty()
                    ) {
                        formatNoEmpty(info)
                    } else {
                        ""
                    }
                // Numeric fields check range and decimals. For example, min 0, dictLength 100 and
                // dictFormat 2 accept "12.34" but reject "12.345" (too many decimals) and "150"
                // (above 100). Missing limits become 0 and 999999999.
                5 -> {
                    val min = info.minValue ?: 0
                    val format = info.dictFormat ?: 0
                    val limitValue = info.dictLength ?: 999999999
                    if (firstValue.isNullOrBlank()) {
                        formatNoEmpty(info)
                    } else {
                        // 判断数据的大小
                        val value = firstValue.toDoubleOrNull()
                        if (value == null || value < min || value > limitValue || !matchesDecimal(firstValue, format)) {
                            // The message differs only in whether it mentions the number of
                            // allowed decimal places.
                            if (format == 0) {
                                "${info.name}：请输入${min}至${limitValue}的数"
                            } else {
                                "${info.name}：请输入${min}至${limitValue}的数，最多${format}位小数"
                            }
                        } else {
                            ""
                        }
                    }
                }
                else -> if (firstValue.isNullOrBlank()) formatNoEmpty(info) else ""
            }
        }
    }

    /**
     * Reads strings through the application context, so it works without a reference to an
     * Activity.
     */
    private fun stringRes(resId: Int): String {
        return MyApplication.getAppContext().resources.getString(resId)
    }

    /**
     * Puts the field's server name into the chosen format string. Callers pass a different
     * resource for the address detail messages.
     */
    private fun formatNoEmpty(
        info: FaceProjectCompleteInfoResponseRequired,
        resId: Int = R.string.no_empty_1
    ): String {
        return String.format(stringRes(resId), info.name)
    }

    /**
     * Only unsigned decimal numbers match. With decimalPlaces 2, "5", "5." and "5.25" match, while
     * "5.255" and "-5" do not, so a negative input always gets the range message.
     */
    private fun matchesDecimal(value: String, decimalPlaces: Int): Boolean {
        val pattern = "^\\d+(\\.\\d{0,$decimalPlaces})?\$"
        return Regex(pattern).matches(value)
    }

    // 按分隔符把 value 拆成第一项和第二项
    private fun splitToFirstAndSecondValue(required: FaceProjectCompleteInfoResponseRequired, delimiter: String) {
        // split returns at least one element for a non-null value, so the list is empty only when
        // value is null.
        val list = required.value?.split(delimiter)
        if (!list.isNullOrEmpty()) {
            // For "A-B" with "-", firstValue becomes "A" and secondValue "B". In "A-B-C" the "C"
            // is ignored. Without the delimiter, the whole value becomes firstValue and
            // secondValue is not changed.
            required.firstValue = list[0]
            if (list.size > 1) {
                required.secondValue = list[1]
            }
        }
    }

    // 按字段 id 设置提交用的 key、控件类型、显示名称和排序
    private fun applyFieldConfig(
        id: String,
        required: FaceProjectCompleteInfoResponseRequired,
        auth_status: Int,
        realname: String,
        idNo: String,
        editable: Boolean
    ) {
        // These resets override anything requestCompleteInfo3 set before this call. secondShowFlag
        // is not reset.
        required.editable = editable
        required.firstShowFlag = 1
        required.showFlag = 1
        required.mustEdit = true
        // Each fixed id gets its input flag, the key used by collectInfoMap, its label and a
        // sequence number.
        when (id) {
            "1" -> {
                required.flag = 1
                required.key = "realname"
                required.showName = required.name
                hasRealNameField = true
                required.sequence = 1
                // auth_status 1 locks the name row, so firstValidationError and
                // isCompleteInfoFilled both skip it.
                if (auth_status == 1) {
                    required.flag = 1
                    required.editable = false
                }
            }
            "2" -> {
                required.flag = 2
                required.key = "gender"
                required.showName = required.name
                required.sequence = 3
                hasGenderField = true
            }
            "3" -> {
                required.flag = 3
                required.key = "birthday"
                required.showName = required.name
                required.sequence = 4
            }
            "4" -> {
                hasIdentityField = true
                required.flag = 1
                required.key = "identity"
                required.showName = required.name
                required.sequence = 2
                // Like the name row, identity becomes read-only when auth_status is 1.
                if (auth_status == 1) {
                    required.flag = 1
                    required.editable = false
                }
            }
            "6" -> {
                required.flag = 1
                required.key = "email"
                required.showName = required.name
                hasEmailField = true
                required.sequence = 5
            }
            "7" -> {
                required.flag = 1
                required.key = "postalAddress"
                required.showName = required.name
                required.sequence = 5
            }
            "8" -> {
                // The host prefix is removed first, so the photo value keeps only the part after
                // it.
                stripFilePrefix(required)
                required.flag = 5
                required.key = "personalPhoto"
                required.showName = "一寸照片"
                required.sequence = 12
            }
            "9" -> {
                // The address arrives as "region$detail" and is split into the two parts that
                // collectInfoMap sends under receiptAddress and receiptDetailAddress.
                splitToFirstAndSecondValue(required, "$")
                required.flag = 6
                required.key = "receiptAddress"
                required.secondKey = "receiptDetailAddress"
                required.showName = required.name
                required.sequence = 7
            }
            "11" -> {
                required.flag = 1
                required.key = "workDepartment"
                required.showName = required.name
                required.sequence = 16
            }
            "12" -> {
                required.flag = 2
                required.key = "duties"
                required.showName = required.name
                required.sequence = 17
            }
            "13" -> {
                required.flag = 2
                required.key = "rank"
                required.showName = required.name
                required.sequence = 18
            }
            "14" -> {
                required.flag = 2
                required.key = "industry"
                required.showName = required.name
                required.sequence = 19
            }
            "15" -> {
                required.flag = 2
                required.key = "quarters"
                required.showName = required.name
                required.sequence = 20
            }
            "16" -> {
                required.flag = 4
                required.key = "periodId"
                required.secondKey = "subjectsId"
                // The value arrives as "first-second" and is split with "-". The JSON parsing in
                // requestCompleteInfo3 only runs for type-2 rows, so it does not refill these
                // parts.
                splitToFirstAndSecondValue(required, "-")
                required.showName = required.name
                required.sequence = 21
            }
            "17" -> {
                required.flag = 1
                required.key = "workUnit"
                required.showName = required.name
                required.sequence = 14
            }
            "19" -> {
                stripFilePrefix(required)
                required.flag = 5
                required.key = "twoInchPhoto"
                required.showName = required.name
                required.sequence = 13
            }
            "20" -> {
                required.flag = 2
                required.key = "levelId"
                required.showName = "所在单位"
                required.sequence = 15
            }
            "21" -> {
                required.flag = 2
                required.key = "nation"
                required.showName = required.name
                required.sequence = 8
            }
            "22" -> {
                required.flag = 2
                required.key = "politicalStatus"
                required.showName = required.name
                required.sequence = 9
            }
            "23" -> {
                required.flag = 2
                required.key = "diploma"
                required.showName = required.name
                required.sequence = 10
            }
            "24" -> {
                required.flag = 2
                required.key = "degree"
                required.showName = required.name
                required.sequence = 11
            }
            "25" -> {
                required.flag = 1
                required.key = "eduId"
                required.showName = required.name
                required.sequence = 22
            }
            "26" -> {
                required.flag = 2
                required.key = "unitProperty"
                required.showName = required.name
                required.sequence = 26
            }
            "27" -> {
                required.flag = 1
                required.key = "socialCreditCode"
                required.showName = required.name
                required.sequence = 27
            }
            "28" -> {
                required.flag = 2
                required.key = "studentIdentity"
                required.showName = required.name
                required.sequence = 28
            }
            else -> {
                // dictType 7 values are split on "/" into the two parts, and missing parts become
                // "". The key is left as it was.
                if (required.dictType == 7) {
                    val list = required.value?.split("/")
                    val first = list?.getOrNull(0) ?: ""
                    val second = list?.getOrNull(1) ?: ""
                    required.firstValue = first
                    required.secondValue = second
                } else {
                    // Other server-defined fields get an empty key. They are type-2 rows and are
                    // submitted through collectBusinessDictString, which uses the id instead of
                    // the key.
                    required.key = ""
                    required.showName = required.name
                }
            }
        }
    }

    // 去掉图片地址开头的文件服务器前缀
    private fun stripFilePrefix(required: FaceProjectCompleteInfoResponseRequired) {
        // File.separator is "/" on Android, so the prefix checked is the file host followed by a
        // slash.
        val value = required.value
        // If the value is ApiUrls.fileHost + "/" + "group1/a.jpg", only "group1/a.jpg" is kept.
        // Values without this prefix are left as they are.
        if (!value.isNullOrBlank() && value.startsWith(ApiUrls.fileHost + File.separator)) {
            required.value = value.substring((ApiUrls.fileHost + File.separator).length)
        }
    }

    /**
     * Only type-2 fields are mapped. Any type-1 field, or an unlisted dictType such as 1 or 5,
     * keeps flag 1. For example, dictType 6 gives 3 (FLAG_DATE) and dictType 4 gives 9
     * (FLAG_MULTI_TEXT).
     */
    private fun mapDictToFlag(dictType: Int, type: Int): Int {
        var flag = 1
        if (type == 2) {
            when (dictType) {
                0, 3 -> flag = 4
                2, 6 -> flag = 3
                4 -> flag = 9
                7 -> flag = 10
            }
        }
        return flag
    }


    /**
     * Builds both payloads from the same rows before sending, and shows a dialog-style loading
     * indicator. studentId should be the one delivered with studentRequiredData.
     */
    fun submitCompleteInfo(
        url: String,
        projectId: String,
        studentId: String,
        completeInfoList: List<FaceProjectCompleteInfoResponseRequired>
    ) {
        // The map holds only type-1 fields and the string holds only type-2 fields, so each field
        // appears in at most one payload.
        val infoMap = collectInfoMap(completeInfoList)
        val businessDictString = collectBusinessDictString(completeInfoList)

        val disposable = ApiRequests.requestMapAckV3(
            url,
            projectId,
            studentId,
            infoMap,
            businessDictString,
            object : BaseObserver<ApiResponse>(
                commonState,
                BaseObserver.ERROR_MODEL.NONE,
                BaseObserver.LOADING_STYLE.DIALOG
            ) {

                // Success goes to saveResult, not to postResult.
                override fun handleResult(t: ApiResponse) {
                    super.handleResult(t)
                    _saveResult.value = t
                }

                // Uses the same message rule as requestCompleteInfo3's failure handler: the bean's
                // message, else the fixed network text for a throwable, else "".
                override fun notifyFailure(bean: ApiResponse?, e: Throwable?) {
                    super.notifyFailure(bean, e)
                    val message = if (bean != null) bean.message
                    else if (e != null) "当前网络不可用，请检查你的网络"
                    else ""
                    _saveErrorMessage.value = message ?: ""
                }
            })
        addDisposable(disposable)
    }

    /**
     * These are declared below submitCompleteInfo, but Kotlin initializes them during
     * construction, before any method can run.
     */
    private val _saveErrorMessage = MutableLiveData<String>()
    val saveErrorMessage: LiveData<String> get() = _saveErrorMessage

    private val _saveResult = MutableLiveData<ApiResponse>()
    val saveResult: LiveData<ApiResponse> get() = _saveResult

}
