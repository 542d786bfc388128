/*
 * Loads, shapes, checks and submits the enrollment and profile forms for CompleteInfoActivity.
 * Server rows are annotated by configureRequiredItem with input flag, request key, order and
 * editability, grouped under header rows and published through LiveData; dictionary, level-unit,
 * enroll and save calls publish to their own result and error pairs. isComplete and toRequestMap
 * skip hidden and non-editable rows, while getValidationError skips only non-editable ones and
 * checks visibility per invoice field. Two nested observers hold the response handling that needs
 * to know which request a response belongs to.
 */
package com.zalvodex.guorentong.myapplication.openProject

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.zalvodex.guorentong.myapplication.MyApplication
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.bean.CompleteInfoDicsResponseBean
import com.zalvodex.guorentong.myapplication.bean.CompleteInfoDicsResponseData
import com.zalvodex.guorentong.myapplication.bean.CompleteInfoEnrollInvoice
import com.zalvodex.guorentong.myapplication.bean.CompleteInfoResponseBean
import com.zalvodex.guorentong.myapplication.bean.CompleteInfoResponseRequired
import com.zalvodex.guorentong.myapplication.bean.CompleteInfoResponseStudentRequired
import com.zalvodex.guorentong.myapplication.bean.CompleteInfoSubjectDicsBean
import com.zalvodex.guorentong.myapplication.bean.EnrollProjectResponseBean
import com.zalvodex.guorentong.myapplication.bean.LevelUnitListResponseBean
import com.zalvodex.guorentong.myapplication.bean.PostCompleteInfoResponseBean
import com.zalvodex.guorentong.myapplication.common.network.BaseNetViewModel
import com.zalvodex.guorentong.myapplication.common.network.BaseObserver

import app.util.CommonUtils
import app.util.ApiUrls

import app.api.ApiRequests

import java.io.File
import com.zalvodex.guorentong.myapplication.network.BaseNetUIState
import java.util.Comparator

/**
 * Row state lives in the activity; this class holds per-request flags and LiveData, and the nested
 * observer classes write straight into its private fields.
 */
class CompleteInfoViewModel : BaseNetViewModel() {

    /**
     * Values written to a row's flag, showFlag and type. Literal flags used beside them: 5 photo,
     * 6 selector plus free text, 8 a selection sent only by valueId.
     */
    companion object {
        // 基础信息
        const val TYPE_BASIC = 0

        // 工作信息
        const val TYPE_WORK = 1

        // 文本输入
        const val FLAG_TEXT = 1

        // 单选
        const val FLAG_DICT = 2

        const val FLAG_AREA = 3

        // 日期
        const val FLAG_DATE = 3

        // 培训周期和科目
        const val FLAG_PAIR = 4

        /**
         * Equals FLAG_DICT, so row 20 goes through the dictionary branches of isComplete and
         * toRequestMap.
         */
        const val FLAG_DICT_SECONDARY = 2

        // 选择日期
        const val FLAG_DATE_ALT = 3

        const val SEQUENCE_LIMIT = 8
        const val SEQUENCE_MAX = 9

        // 是否显示状态
        const val FLAG_SHOW = 1
        /**
         * Hidden rows are skipped by isComplete and toRequestMap; addInvoiceFields hides company
         * invoice rows with it.
         */
        const val FLAG_HIDE = 2
    }

    /**
     * Set to true when a row with that id is configured and never reset in this class, so after
     * one response containing a name row, RequiredInfoObserver stops adding its own name row for
     * later responses on this view model.
     */
    private var nameRequired: Boolean = false
    private var credentialTypeRequired: Boolean = false
    private var genderRequired: Boolean = false
    private var emailRequired: Boolean = false

    /**
     * Each request has a result and an error LiveData; the activity sees them only through the
     * getters below, while the nested observers write these private fields directly.
     */
    private val postCompleteInfoResult = MutableLiveData<PostCompleteInfoResponseBean>()
    private val postCompleteInfoErrorMessage = MutableLiveData<String>()

    /**
     * enrollInfoResult comes from requestEnrollInfo and studentInfoResult from
     * requestCompleteInfo; both carry the server payload with requiredList replaced by the grouped
     * rows.
     */
    private val enrollInfoResult = MutableLiveData<CompleteInfoResponseStudentRequired>()
    private val enrollErrorMessage = MutableLiveData<String>()

    private val studentInfoResult = MutableLiveData<CompleteInfoResponseStudentRequired>()
    private val completeInfoErrorMessage = MutableLiveData<String>()
    /**
     * One LiveData serves every dictionary request; the response's workType tells the activity
     * which list it is.
     */
    private val dictsResult = MutableLiveData<CompleteInfoDicsResponseBean>()
    private val dictsErrorMessage = MutableLiveData<String>()
    private val levelUnitListResult = MutableLiveData<LevelUnitListResponseBean>()
    private val levelUnitErrorMessage = MutableLiveData<String>()

    //免费报名
    private val enrollProjectResult = MutableLiveData<EnrollProjectResponseBean>()
    private val freeEnrollErrorMessage = MutableLiveData<String>()

    fun getEnrollInfo(): LiveData<CompleteInfoResponseStudentRequired> {
        return enrollInfoResult
    }

    fun getFreeEnrollErrorMessage(): LiveData<String> {
        return freeEnrollErrorMessage
    }

    fun getEnrollProjectResult(): LiveData<EnrollProjectResponseBean> {
        return enrollProjectResult
    }

    fun getLevelUnitErrorMessage(): LiveData<String> {
        return levelUnitErrorMessage
    }

    fun getLevelUnitListResult(): LiveData<LevelUnitListResponseBean> {
        return levelUnitListResult
    }

    fun getPostCompleteInfoErrorMessage(): LiveData<String> {
        return postCompleteInfoErrorMessage
    }

    fun getPostCompleteInfoResult(): LiveData<PostCompleteInfoResponseBean> {
        return postCompleteInfoResult
    }

    fun getDictsErrorMessage(): LiveData<String> {
        return dictsErrorMessage
    }

    fun getDictsResult(): LiveData<CompleteInfoDicsResponseBean> {
        return dictsResult
    }

    fun getCompleteInfoErrorMessage(): LiveData<String> {
        return completeInfoErrorMessage
    }

    fun getStudentInfoResult(): LiveData<CompleteInfoResponseStudentRequired> {
        return studentInfoResult
    }

    fun getEnrollErrorMessage(): LiveData<String> {
        return enrollErrorMessage
    }

    /**
     * Sends a prepared map to the profile save endpoint with a loading dialog and no error layout.
     */
    private fun postCompleteInfo(
        url: String,
        projectId: String,
        orgId: String,
        params: Map<String, String?>?
    ) {
        val disposable =
            ApiRequests.requestPostCompleteInfo(
                url,
                "YOUR_APP_ID",
                projectId,
                orgId,
                params,
                object : BaseObserver<PostCompleteInfoResponseBean>(
                    commonState,
                    BaseObserver.ERROR_MODEL.NONE,
                    BaseObserver.LOADING_STYLE.DIALOG,
                    0L
                ) {

                    override fun notifyFailure(bean: PostCompleteInfoResponseBean?, e: Throwable?) {
                        super.notifyFailure(bean, e)
                        // Error text: the server message when a body came back, a fixed
                        // network-unavailable text when only an exception exists, else empty; a
                        // null server message also becomes empty, so observers get non-null text.
                        var errorMessage: String? = ""
                        if (bean != null) {
                            errorMessage = bean.message
                        } else if (e != null) {
                            errorMessage = "当前网络不可用，请检查你的网络"
                        }
                        postCompleteInfoErrorMessage.value = errorMessage ?: ""
                    }

                    override fun handleResult(bean: PostCompleteInfoResponseBean) {
                        super.handleResult(bean)
                        postCompleteInfoResult.value = bean
                    }
                })
        addDisposable(disposable)
    }

    /**
     * Splits value on the separator into first and second value, e.g. "1$A123" with "$" gives "1"
     * and "A123". A value without the separator sets only the first value, parts after the second
     * are dropped, and a null value changes nothing.
     */
    private fun splitRequiredValue(
        requiredValue: CompleteInfoResponseRequired,
        split: String
    ) {
        val values = requiredValue.value?.split(split)

        if (!values.isNullOrEmpty()) {
            requiredValue.firstValue = values[0]
            if (values.size > 1) {
                requiredValue.secondValue = values[1]
            }
        }
    }

    /**
     * Resets visibility, marks the row required and sets editability from canEdit, then, per row
     * id, the input flag, request key, optional second key, label and sort sequence. Ids not
     * listed keep only these common settings.
     */
    private fun configureRequiredItem(
        id: String,
        requiredValue: CompleteInfoResponseRequired,
        flag: Int,
        userName: String,
        credentialNum: String,
        canEdit: Boolean
    ) {
        // Every call starts from these defaults, so reconfiguring a row on a new response clears
        // earlier hidden states.
        requiredValue.editable = canEdit
        requiredValue.showFlag = FLAG_SHOW
        requiredValue.firstShowFlag = FLAG_SHOW
        requiredValue.secondShowFlag = FLAG_SHOW
        requiredValue.mustEdit = true
        when (id) {
            "1" -> {
                requiredValue.flag = FLAG_TEXT
                requiredValue.key = "name"
                requiredValue.showName = requiredValue.name
                nameRequired = true
                requiredValue.sequence = 1
                // flag is the user's verification state; at 1 the name row becomes a non-editable
                // selection row.
                if (flag == 1) {
                    requiredValue.flag = FLAG_DICT //此时姓名设置为不可选择
                    requiredValue.editable = false
                }
            }
            "2" -> {
                requiredValue.flag = FLAG_DICT
                requiredValue.key = "gender"
                requiredValue.showName = requiredValue.name
                genderRequired = true
                requiredValue.sequence = 3
            }
            "3" -> {
                requiredValue.flag = FLAG_DATE
                requiredValue.key = "birthday"
                requiredValue.showName = requiredValue.name
                requiredValue.sequence = 4
            }
            "4" -> {
                // The certificate value arrives as two parts joined by $; the first becomes the
                // type and the second the number sent under idCard.
                splitRequiredValue(
                    requiredValue,
                    "$"
                )
                // Flag 6 means a selector plus a text box; rows 7 and 9 use it for a region path
                // and a street address.
                requiredValue.flag = 6
                requiredValue.key = "credentialType"
                requiredValue.secondKey = "idCard"
                requiredValue.showName = requiredValue.name
                credentialTypeRequired = true
                requiredValue.sequence = 2
                if (flag == 1) {
                    requiredValue.flag = FLAG_DICT //此时证件类型设置为不可选择
                    requiredValue.editable = false
                }
            }
            "6" -> {
                requiredValue.flag = FLAG_TEXT
                requiredValue.key = "email"
                requiredValue.showName = requiredValue.name
                emailRequired = true
                requiredValue.sequence = 5
            }
            "7" -> {
                splitRequiredValue(
                    requiredValue,
                    "$"
                )
                requiredValue.flag = 6
                requiredValue.key = "address"
                requiredValue.secondKey = "postalAddress"
                requiredValue.showName = requiredValue.name
                requiredValue.sequence = 6
            }
            "9" -> {
                splitRequiredValue(
                    requiredValue,
                    "$"
                )
                requiredValue.flag = 6
                requiredValue.key = "receiptAddress"
                requiredValue.secondKey = "receiptDetailAddress"
                requiredValue.showName = requiredValue.name
                requiredValue.sequence = 7
            }
            "8" -> {
                // 去掉图片地址的存储前缀
                var value = requiredValue.value
                // Photo paths under ApiUrls.storageHost lose that prefix and the separator, e.g.
                // host H and stored "H/group1/a.jpg" give "group1/a.jpg" when File.separator is
                // "/".
                if (!value.isNullOrBlank()) {
                    if (value.startsWith("${ApiUrls.storageHost}${File.separator}")) {
                        value =
                            value.substring("${ApiUrls.storageHost}${File.separator}".length)
                        requiredValue.value = value
                    }
                }
                requiredValue.flag = 5
                requiredValue.key = "personalPhoto"
                requiredValue.showName = "一寸照片"
                requiredValue.sequence = 12
            }
            "23" -> {
                requiredValue.flag = FLAG_DICT
                requiredValue.key = "diploma"
                requiredValue.showName = requiredValue.name
                requiredValue.sequence = 10
            }
            "24" -> {
                requiredValue.flag = FLAG_DICT
                requiredValue.key = "degree"
                requiredValue.showName = requiredValue.name
                requiredValue.sequence = 11
            }
            "21" -> {
                requiredValue.flag = FLAG_DICT
                requiredValue.key = "nation"
                requiredValue.showName = requiredValue.name
                requiredValue.sequence = 8
            }
            "22" -> {
                requiredValue.flag = FLAG_DICT
                requiredValue.key = "political"
                requiredValue.showName = requiredValue.name
                requiredValue.sequence = 9
            }

            "11" -> {
                requiredValue.flag = FLAG_TEXT
                requiredValue.key = "workDepartment"
                requiredValue.showName = requiredValue.name
                requiredValue.sequence = 16
            }
            "12" -> {
                requiredValue.flag = FLAG_TEXT
                requiredValue.key = "workDuties"
                requiredValue.showName = requiredValue.name
                requiredValue.sequence = 17
            }
            "13" -> {
                requiredValue.flag = FLAG_TEXT
                requiredValue.key = "workRank"
                requiredValue.showName = requiredValue.name
                requiredValue.sequence = 18
            }

            "14" -> {
                requiredValue.flag = FLAG_DICT
                requiredValue.key = "industry"
                requiredValue.showName = requiredValue.name
                requiredValue.sequence = 19
            }
            "15" -> {
                requiredValue.flag = FLAG_DICT
                requiredValue.key = "quarters"
                requiredValue.showName = requiredValue.name
                requiredValue.sequence = 20
            }
            "16" -> {
                // Subjects are stored as parent and child joined by "-"; FLAG_PAIR sends the parts
                // under periodId and subjectsId.
                requiredValue.flag = FLAG_PAIR
                requiredValue.key = "periodId"
                requiredValue.secondKey = "subjectsId"
                splitRequiredValue(
                    requiredValue,
                    "-"
                )
                requiredValue.showName = requiredValue.name
                requiredValue.sequence = 21
            }
            "17" -> {
                requiredValue.flag = FLAG_TEXT
                requiredValue.key = "workUnit"
                requiredValue.showName = requiredValue.name
                requiredValue.sequence = 14
            }
            "19" -> {
                var value = requiredValue.value
                if (!value.isNullOrBlank()) {
                    if (value.startsWith("${ApiUrls.storageHost}${File.separator}")) {
                        value =
                            value.substring("${ApiUrls.storageHost}${File.separator}".length)
                        requiredValue.value = value
                    }
                }
                requiredValue.flag = 5
                requiredValue.key = "twoInchPhoto"
                requiredValue.showName = requiredValue.name
                requiredValue.sequence = 13
            }
            "25" -> {
                requiredValue.flag = FLAG_TEXT
                requiredValue.key = "eduId"
                requiredValue.showName = requiredValue.name
                requiredValue.sequence = 22
            }
            "29" -> {//报告人ID
                requiredValue.flag = FLAG_TEXT
                requiredValue.key = "reporterId"
                requiredValue.showName = requiredValue.name
                // Shares sequence 22 with row 25; sortWith is stable, so the two keep the order
                // they arrived in.
                requiredValue.sequence = 22
            }
            "20" -> {//所在单位
                // showName is fixed here rather than taken from the server's name.
                requiredValue.flag = FLAG_DICT_SECONDARY
                requiredValue.key = "levelId"
                requiredValue.showName = "所在单位"
                requiredValue.sequence = 15
            }
            "26" -> {//单位属性
                requiredValue.flag = FLAG_DICT
                requiredValue.key = "unitProperty"
                requiredValue.showName = requiredValue.name
                requiredValue.sequence = 26
            }
            "27" -> {//统一社会信用代码
                requiredValue.flag = FLAG_TEXT
                requiredValue.key = "socialCreditCode"
                requiredValue.showName = requiredValue.name
                requiredValue.sequence = 27
            }
            "28" -> {//学生身份
                requiredValue.flag = FLAG_DICT
                requiredValue.key = "studentIdentity"
                requiredValue.showName = requiredValue.name
                requiredValue.sequence = 28
            }
        }
    }

    /**
     * Appends a header and eight invoice rows in display order, seeded from the stored invoice if
     * there is one. Rows carry ids 3001 to 3003 and 2001 to 2005, which getValidationError and
     * toRequestMap match on; the 2000-series company rows are hidden when the invoice type is "0".
     */
    private fun addInvoiceFields(
        data: MutableList<CompleteInfoResponseRequired>,
        invoice: CompleteInfoEnrollInvoice?
    ) {

        // 分组标题
        val invoiceTitle = CompleteInfoResponseRequired(
            true, "", "发票信息", "", "", -1000, "发票信息", 0, false, "", "", "", "", "", "发票信息"
        )

        // No stored invoice, or no type in it, defaults to "1", which keeps the company rows
        // visible.
        val invoiceTypeValue = invoice?.invoiceType ?: "1"

        val invoiceType = CompleteInfoResponseRequired(
            true, "3001", "类型", null, null, 3000, "", 8, true, "invoiceType",
            null, invoiceTypeValue, null, null, "类型",
            FLAG_SHOW, FLAG_SHOW, FLAG_SHOW, null, true
        )

        val invoiceTitle2 = CompleteInfoResponseRequired(
            true, "3002", "抬头", null, null, 3000, invoice?.invoiceTitle, 1, true, "invoiceTitle",
            null, null, null, null, "抬头",
            FLAG_SHOW, FLAG_SHOW, FLAG_SHOW, null, true
        )

        // With type "0" all three visibility flags are FLAG_HIDE, so isComplete and toRequestMap
        // skip the row and getValidationError returns no error for it.
        val orgCode = CompleteInfoResponseRequired(
            true, "2001", "税号", null, null, 2000, invoice?.orgCode, 1, true, "orgCode",
            null, null, null, null, "税号",
            if (invoiceTypeValue == "0") FLAG_HIDE else FLAG_SHOW,
            if (invoiceTypeValue == "0") FLAG_HIDE else FLAG_SHOW,
            if (invoiceTypeValue == "0") FLAG_HIDE else FLAG_SHOW,
            null, true
        )

        val email = CompleteInfoResponseRequired(
            true, "3003", "邮箱", null, null, 3000, invoice?.invoiceEmail, 1, true, "invoiceEmail",
            null, null, null, null, "邮箱",
            FLAG_SHOW, FLAG_SHOW, FLAG_SHOW, null, true
        )

        val orgAddress = CompleteInfoResponseRequired(
            true, "2002", "单位地址", null, null, 2000, invoice?.orgAddress, 1, true, "orgAddress",
            null, null, null, null, "单位地址",
            if (invoiceTypeValue == "0") FLAG_HIDE else FLAG_SHOW,
            if (invoiceTypeValue == "0") FLAG_HIDE else FLAG_SHOW,
            if (invoiceTypeValue == "0") FLAG_HIDE else FLAG_SHOW,
            null, false
        )

        val orgPhone = CompleteInfoResponseRequired(
            true, "2003", "单位电话", null, null, 2000, invoice?.orgPhone, 1, true, "orgPhone",
            null, null, null, null, "单位电话",
            if (invoiceTypeValue == "0") FLAG_HIDE else FLAG_SHOW,
            if (invoiceTypeValue == "0") FLAG_HIDE else FLAG_SHOW,
            if (invoiceTypeValue == "0") FLAG_HIDE else FLAG_SHOW,
            null, false
        )

        val bankName = CompleteInfoResponseRequired(
            true, "2004", "开户银行", null, null, 2000, invoice?.bankName, 1, true, "bankName",
            null, null, null, null, "开户银行",
            if (invoiceTypeValue == "0") FLAG_HIDE else FLAG_SHOW,
            if (invoiceTypeValue == "0") FLAG_HIDE else FLAG_SHOW,
            if (invoiceTypeValue == "0") FLAG_HIDE else FLAG_SHOW,
            null, false
        )

        val bankCard = CompleteInfoResponseRequired(
            true, "2005", "银行账号", null, null, 2000, invoice?.bankCard, 1, true, "bankCard",
            null, null, null, null, "银行账号",
            if (invoiceTypeValue == "0") FLAG_HIDE else FLAG_SHOW,
            if (invoiceTypeValue == "0") FLAG_HIDE else FLAG_SHOW,
            if (invoiceTypeValue == "0") FLAG_HIDE else FLAG_SHOW,
            null, false
        )

        // Called after the basic and work groups are added, so invoice rows come last.
        data.add(invoiceTitle)
        data.add(invoiceType)
        data.add(invoiceTitle2)
        data.add(orgCode)
        data.add(email)
        data.add(orgAddress)
        data.add(orgPhone)
        data.add(bankName)
        data.add(bankCard)
    }

    /**
     * Loads the enroll form: each server row is configured and split into basic (type 0) and work
     * (type 1) groups, each under a header row; rows of other types are dropped, and invoice rows
     * are appended when invoiceFlag is 1. No sequence sort is applied, so server order is kept.
     */
    fun requestEnrollInfo(
        url: String,
        projectId: String,
        authFlag: Int,
        realName: String,
        idCard: String,
        canEdit: Boolean,
        invoiceFlag: Int
    ) {
        val disposable = ApiRequests.requestCompleteInfo(
            url,
            "YOUR_APP_ID",
            projectId,
            object : BaseObserver<CompleteInfoResponseBean>(
                commonState,
                BaseObserver.ERROR_MODEL.LAYOUT,
                BaseObserver.LOADING_STYLE.LAYOUT,
                0L
            ) {
                override fun notifyFailure(bean: CompleteInfoResponseBean?, e: Throwable?) {
                    super.notifyFailure(bean, e)
                    var errorMessage: String? = ""
                    if (bean != null) {
                        errorMessage = bean.message
                    } else if (e != null) {
                        errorMessage = "当前网络不可用，请检查你的网络"
                    }
                    enrollErrorMessage.value = errorMessage ?: ""
                }

                override fun handleResult(bean: CompleteInfoResponseBean) {
                    super.handleResult(bean)

                    val studentInfo = bean.data.studentRequired
                    val requiredList = studentInfo.requiredList

                    val basicRequired = mutableListOf<CompleteInfoResponseRequired>()
                    val workRequired = mutableListOf<CompleteInfoResponseRequired>()
                    val completeRequiredList = mutableListOf<CompleteInfoResponseRequired>()
                    // A null or empty list yields no groups, and the form then holds only invoice
                    // rows, if any.
                    if (!requiredList.isNullOrEmpty()) {
                        for (requiredValue in requiredList) {
                            val type = requiredValue.type
                            val id = requiredValue.id

                            // authFlag 1 locks the name and certificate rows; canEdit sets every
                            // configured row's editability.
                            configureRequiredItem(
                                id,
                                requiredValue,
                                authFlag,
                                realName,
                                idCard,
                                canEdit
                            )

                            when (type) {
                                TYPE_BASIC -> {
                                    basicRequired.add(requiredValue)
                                }
                                TYPE_WORK -> {
                                    workRequired.add(requiredValue)
                                }
                            }
                        }
                    }

                    // Header rows have an empty id, which getValidationError matches to no rule.
                    if (basicRequired.isNotEmpty()) {
                        val commonBasic = CompleteInfoResponseRequired(
                            true, "", "基本信息", "", "", -1000, "基本信息", 0, false, "", "", "", "", "", "基本信息"
                        )

                        completeRequiredList.add(commonBasic)

                        completeRequiredList.addAll(basicRequired)
                    }

                    if (workRequired.isNotEmpty()) {
                        val commonWork = CompleteInfoResponseRequired(
                            true, "", "工作信息", "", "", -1000, "工作信息", 0, false, "", "", "", "", "", "工作信息"
                        )

                        completeRequiredList.add(commonWork)

                        completeRequiredList.addAll(workRequired)
                    }

                    // Decided before invoice rows are added: true when neither group had rows. The
                    // activity uses it to hide the tip and skip the explanation.
                    if (completeRequiredList.isEmpty()) {
                        studentInfo.onlyInvoiceInfo = true//true - 仅发票信息,false - 基本信息+发票信息
                    } else {
                        studentInfo.onlyInvoiceInfo = false//true - 仅发票信息,false - 基本信息+发票信息
                    }

                    if (invoiceFlag == 1) {
                        //添加发票信息
                        addInvoiceFields(completeRequiredList, studentInfo.enrollInvoice)
                    }
                    // The published object is the server's studentRequired with its row list
                    // replaced.
                    studentInfo.requiredList = completeRequiredList
                    enrollInfoResult.value = studentInfo
                }
            })

        addDisposable(disposable)
    }

    /**
     * True when every visible, editable row has what its flag needs. Text, dictionary, date and
     * photo rows need a non-blank value when mustEdit is set; FLAG_PAIR needs a first value and,
     * when orderedDics lists children for firstValueId, a second one; flag 6 needs both parts. A
     * null or empty list counts as complete.
     */
    fun isComplete(
        completeInfoList: List<CompleteInfoResponseRequired>?,
        orderedDics: Map<String, List<CompleteInfoDicsResponseData>>?
    ): Boolean {
        completeInfoList?.forEach { requiredValue ->
            val flag = requiredValue.flag
            // return@forEach skips only this row; the plain return false below leaves the whole
            // function, which forEach allows because it is inline.
            if (requiredValue.showFlag == FLAG_HIDE) {
                return@forEach
            }
            if (!requiredValue.editable) {
                return@forEach
            }
            when (flag) {
                FLAG_TEXT, FLAG_DICT, FLAG_DATE, 5 -> {
                    val value = requiredValue.value
                    if (value.isNullOrBlank() && requiredValue.mustEdit) {//该属性值为空&&为必填项-不能直接报名
                        return false
                    }
                }
                FLAG_PAIR -> {
                    val firstValueId = requiredValue.firstValueId
                    val firstValue = requiredValue.firstValue
                    if (firstValue.isNullOrBlank()) {
                        return false
                    }
                    val secondValue = requiredValue.secondValue
                    // Example: parent p1 mapped to two children with no second value gives false;
                    // parent p2 mapped to an empty list passes with the second value blank.
                    if (secondValue.isNullOrBlank() && !orderedDics.isNullOrEmpty() && !orderedDics[firstValueId].isNullOrEmpty()) {
                        return false
                    }
                }
                // Flag 6 rows (certificate and address) need both the selector value and the typed
                // text, whatever mustEdit says.
                6 -> {
                    val firstValue = requiredValue.firstValue ?: ""
                    if (firstValue.isBlank()) {
                        return false
                    }
                    val secondValue = requiredValue.secondValue ?: ""
                    if (secondValue.isBlank()) {
                        return false
                    }
                }
            }
        }
        return true
    }

    /**
     * Returns the first error message in list order, or "" when every editable row passes. Unlike
     * isComplete it does not skip hidden rows up front; only the invoice rows check showFlag
     * themselves. Header rows and unknown ids produce no error.
     */
    fun getValidationError(
        completeInfoList: List<CompleteInfoResponseRequired>?,
        orderedDics: Map<String, List<CompleteInfoDicsResponseData>>?
    ): String {
        completeInfoList?.forEach { requiredValue ->
            val id = requiredValue.id
            val value = requiredValue.value
            val firstValue = requiredValue.firstValue
            val secondValue = requiredValue.secondValue
            if (!requiredValue.editable) {
                return@forEach
            }
            val errorTip = when (id) {
                "1" -> {
                    // Name: required and at most 15 characters, e.g. 16 characters fails with the
                    // length message.
                    if (value.isNullOrBlank()) {
                        String.format(
                            MyApplication.getAppContext().resources.getString(R.string.no_empty_1),
                            requiredValue.name
                        )
                    } else if (value.length > 15) {
                        MyApplication.getAppContext().resources.getString(R.string.name_max_15)
                    } else {
                        ""
                    }
                }
                "2" -> {
                    if (value.isNullOrBlank()) {
                        String.format(
                            MyApplication.getAppContext().resources.getString(R.string.no_empty_1),
                            requiredValue.name
                        )
                    } else {
                        ""
                    }
                }
                "3" -> {
                    if (value.isNullOrBlank()) {
                        String.format(
                            MyApplication.getAppContext().resources.getString(R.string.no_empty_1),
                            requiredValue.name
                        )
                    } else {
                        ""
                    }
                }
                "5" -> {
                    ""
                }
                "4" -> {
                    // Certificate: a type must be chosen; type id "1" also needs a number accepted
                    // by CommonUtils.isCertNumValid, other types only a non-blank number.
                    val firstValueId = requiredValue.firstValueId
                    when {
                        (firstValueId ?: "").isBlank() -> {
                            MyApplication.getAppContext().resources.getString(R.string.select_certificate_type)
                        }
                        firstValueId == "1" -> {
                            if (secondValue.isNullOrBlank()) {
                                MyApplication.getAppContext().resources.getString(R.string.certificate_num_no_empty)
                            } else {
                                val secondAction = !CommonUtils.isCertNumValid(secondValue)
                                if (secondAction) {
                                    MyApplication.getAppContext().resources.getString(R.string.input_correct_certificate_num)
                                } else {
                                    ""
                                }
                            }
                        }
                        secondValue.isNullOrBlank() -> {
                            MyApplication.getAppContext().resources.getString(R.string.certificate_num_no_empty)
                        }
                        else -> {
                            ""
                        }
                    }
                }
                "6" -> {
                    if (value.isNullOrBlank()) {
                        String.format(
                            MyApplication.getAppContext().resources.getString(R.string.no_empty_1),
                            requiredValue.name
                        )
                    } else if (!CommonUtils.isEmailValid(value)) {
                        MyApplication.getAppContext().resources.getString(R.string.input_correct_email)
                    } else {
                        ""
                    }
                }
                "7" -> {
                    // Rows 7 and 9 need a region, a detail text and at most 50 detail characters;
                    // e.g. a 51-character street fails with the length message.
                    if (firstValue.isNullOrBlank()) {
                        String.format(
                            MyApplication.getAppContext().resources.getString(R.string.no_empty_1),
                            requiredValue.name
                        )
                    } else if (secondValue.isNullOrBlank()) {
                        String.format(
                            MyApplication.getAppContext().resources.getString(R.string.address_detail_no_empty_1),
                            requiredValue.name
                        )
                    } else if (secondValue.length > 50) {
                        String.format(
                            MyApplication.getAppContext().resources.getString(R.string.address_detail_50_1),
                            requiredValue.name
                        )
                    } else {
                        ""
                    }
                }
                "9" -> {
                    if (firstValue.isNullOrBlank()) {
                        String.format(
                            MyApplication.getAppContext().resources.getString(R.string.no_empty_1),
                            requiredValue.name
                        )
                    } else if (secondValue.isNullOrBlank()) {
                        String.format(
                            MyApplication.getAppContext().resources.getString(R.string.address_detail_no_empty_1),
                            requiredValue.name
                        )
                    } else if (secondValue.length > 50) {
                        String.format(
                            MyApplication.getAppContext().resources.getString(R.string.address_detail_50_1),
                            requiredValue.name
                        )
                    } else {
                        ""
                    }
                }
                "8" -> {
                    if (value.isNullOrBlank()) {
                        String.format(
                            MyApplication.getAppContext().resources.getString(R.string.no_empty_1),
                            requiredValue.name
                        )
                    } else {
                        ""
                    }
                }
                "23" -> {
                    if (value.isNullOrBlank()) {
                        String.format(
                            MyApplication.getAppContext().resources.getString(R.string.no_empty_1),
                            requiredValue.name
                        )
                    } else {
                        ""
                    }
                }
                "24" -> {
                    if (value.isNullOrBlank()) {
                        String.format(
                            MyApplication.getAppContext().resources.getString(R.string.no_empty_1),
                            requiredValue.name
                        )
                    } else {
                        ""
                    }
                }
                "21" -> {
                    if (value.isNullOrBlank()) {
                        String.format(
                            MyApplication.getAppContext().resources.getString(R.string.no_empty_1),
                            requiredValue.name
                        )
                    } else {
                        ""
                    }
                }
                "22" -> {
                    if (value.isNullOrBlank()) {
                        String.format(
                            MyApplication.getAppContext().resources.getString(R.string.no_empty_1),
                            requiredValue.name
                        )
                    } else {
                        ""
                    }
                }
                "11" -> {
                    // Department, post and title rows (11 to 13) cap at 15 characters; work unit
                    // (17) caps at 50 and reporter id (29) at 20.
                    if (value.isNullOrBlank()) {
                        String.format(
                            MyApplication.getAppContext().resources.getString(R.string.no_empty_1),
                            requiredValue.name
                        )
                    } else if (value.length > 15) {
                        MyApplication.getAppContext()
                            .resources.getString(R.string.department_max_15)
                    } else {
                        ""
                    }
                }
                "12" -> {
                    if (value.isNullOrBlank()) {
                        String.format(
                            MyApplication.getAppContext().resources.getString(R.string.no_empty_1),
                            requiredValue.name
                        )
                    } else if (value.length > 15) {
                        MyApplication.getAppContext()
                            .resources.getString(R.string.post_max_15)
                    } else {
                        ""
                    }
                }
                "13" -> {
                    if (value.isNullOrBlank()) {
                        String.format(
                            MyApplication.getAppContext().resources.getString(R.string.no_empty_1),
                            requiredValue.name
                        )
                    } else if (value.length > 15) {
                        MyApplication.getAppContext()
                            .resources.getString(R.string.title_max_15)
                    } else {
                        ""
                    }
                }
                "14" -> {
                    if (value.isNullOrBlank()) {
                        String.format(
                            MyApplication.getAppContext().resources.getString(R.string.no_empty_1),
                            requiredValue.name
                        )
                    } else {
                        ""
                    }
                }
                "15" -> {
                    if (value.isNullOrBlank()) {
                        String.format(
                            MyApplication.getAppContext().resources.getString(R.string.no_empty_1),
                            requiredValue.name
                        )
                    } else {
                        ""
                    }
                }
                "16" -> {
                    val firstValueId = requiredValue.firstValueId
                    when {
                        (firstValue ?: "").isBlank() -> {
                            String.format(
                                MyApplication.getAppContext()
                                    .resources.getString(R.string.no_empty_1),
                                requiredValue.name
                            )
                        }
                        (secondValue ?: "").isBlank() && !orderedDics.isNullOrEmpty() && !(orderedDics[firstValueId]).isNullOrEmpty() -> {
                            // Same parent and child rule as isComplete: a missing second value
                            // counts only when orderedDics has children for firstValueId.
                            String.format(
                                MyApplication.getAppContext()
                                    .resources.getString(R.string.no_empty_1),
                                requiredValue.name
                            )
                        }
                        else -> {
                            ""
                        }
                    }
                }
                "17" -> {
                    if (value.isNullOrBlank()) {
                        String.format(
                            MyApplication.getAppContext().resources.getString(R.string.no_empty_1),
                            requiredValue.name
                        )
                    } else if (value.length > 50) {
                        MyApplication.getAppContext()
                            .resources.getString(R.string.workUnit_max_50)
                    } else {
                        ""
                    }
                }
                "18" -> {
                    ""
                }
                "19" -> {
                    if (value.isNullOrBlank()) {
                        String.format(
                            MyApplication.getAppContext().resources.getString(R.string.no_empty_1),
                            requiredValue.name
                        )
                    } else {
                        ""
                    }
                }
                "20" -> {
                    if (value.isNullOrBlank()) {
                        String.format(
                            MyApplication.getAppContext().resources.getString(R.string.no_empty_1),
                            requiredValue.name
                        )
                    } else {
                        ""
                    }
                }
                "25" -> {
                    if (value.isNullOrBlank()) {
                        String.format(
                            MyApplication.getAppContext().resources.getString(R.string.no_empty_1),
                            requiredValue.name
                        )
                    } else {
                        ""
                    }
                }
                "29" -> {//报告人ID
                    if (value.isNullOrBlank()) {
                        String.format(
                            MyApplication.getAppContext().resources.getString(R.string.no_empty_1),
                            requiredValue.name
                        )
                    } else if (value.length > 20) {
                        MyApplication.getAppContext().resources
                            .getString(R.string.reporter_id_max_20)
                    } else {
                        ""
                    }
                }
                "26" -> {//单位属性
                    if (value.isNullOrBlank()) {
                        String.format(
                            MyApplication.getAppContext().resources
                                .getString(R.string.no_empty_1),
                            requiredValue.name
                        )
                    } else {
                        ""
                    }
                }

                "27" -> {//统一社会信用代码
                    if (value.isNullOrBlank()) {
                        String.format(
                            MyApplication.getAppContext().resources
                                .getString(R.string.no_empty_1),
                            requiredValue.name
                        )
                    } else if (!"^[0-9A-Z]{18}$".toRegex().matches(value)) {
                        // Credit code: exactly 18 characters, each a digit or uppercase letter; a
                        // lowercase letter or 17 characters fails.
                        MyApplication.getAppContext().resources
                            .getString(R.string.fill_in_correct_social_credit_code)
                    } else {
                        ""
                    }
                }
                "28" -> {//学生身份
                    if (value.isNullOrBlank()) {
                        String.format(
                            MyApplication.getAppContext().resources
                                .getString(R.string.no_empty_1),
                            requiredValue.name
                        )
                    } else {
                        ""
                    }
                }
                "3001" -> {//(发票信息)发票类型
                    // Invoice type is checked through valueId, not value.
                    val secondId = requiredValue.valueId
                    val typeEmpty = secondId.isNullOrBlank()
                    val actionError = typeEmpty
                    if (actionError) {
                        String.format(
                            MyApplication.getAppContext().resources
                                .getString(R.string.no_empty_1),
                            requiredValue.name
                        )
                    } else ""
                }
                "3002" -> {//(发票信息)抬头
                    val actionError = value.isNullOrBlank()
                    if (actionError) {
                        String.format(
                            MyApplication.getAppContext().resources
                                .getString(R.string.no_empty_1),
                            requiredValue.name
                        )
                    } else ""
                }
                "3003" -> {//(发票信息)邮箱
                    // Invoice email may be blank when the row is not shown; a non-blank value must
                    // still pass isEmailValid.
                    if (value.isNullOrBlank()) {
                        if(requiredValue.showFlag == 1) {
                            String.format(
                                MyApplication.getAppContext().resources
                                    .getString(R.string.no_empty_1),
                                requiredValue.name
                            )
                        } else{
                            ""
                        }
                    } else if (!CommonUtils.isEmailValid(value)) {
                        MyApplication.getAppContext().resources.getString(R.string.input_right_email)
                    } else {
                        ""
                    }
                }
                "2001" -> {//单位-税号
                    // A hidden tax number is not checked. A shown one must be non-blank, and since
                    // && binds tighter than ||, it fails when its length is not 15, 17, 18 or 20
                    // or when isTaxNumValid rejects it; e.g. 16 characters fails.
                    if (requiredValue.showFlag != 1) {
                        ""
                    } else if (value.isNullOrBlank()) {
                        String.format(
                            MyApplication.getAppContext().resources
                                .getString(R.string.no_empty_1),
                            requiredValue.name
                        )
                    } else if (value.length != 15 && value.length != 17 && value.length != 18 && value.length != 20
                        || !CommonUtils.isTaxNumValid(value)
                    ) {
                        MyApplication.getAppContext().resources.getString(R.string.input_right_tax_num)
                    } else {
                        ""
                    }
                }
                "2002" -> {//单位-地址
                    if (value.isNullOrBlank()) {
                        // Company address, phone, bank and account are required only while shown
                        // and marked mustEdit; filled values get no further check.
                        if (requiredValue.showFlag == 1 && requiredValue.mustEdit) {
                            String.format(
                                MyApplication.getAppContext().resources
                                    .getString(R.string.no_empty_1),
                                requiredValue.name
                            )
                        } else {
                            ""
                        }
                    } else {
                        ""
                    }
                }
                "2003" -> {//单位-电话
                    if (value.isNullOrBlank()) {
                        if (requiredValue.showFlag == 1 && requiredValue.mustEdit) {
                            String.format(
                                MyApplication.getAppContext().resources
                                    .getString(R.string.no_empty_1),
                                requiredValue.name
                            )
                        } else {
                            ""
                        }
                    } else {
                        ""
                    }
                }
                "2004" -> {//单位-开户银行
                    if (value.isNullOrBlank()) {
                        if (requiredValue.showFlag == 1 && requiredValue.mustEdit) {
                            String.format(
                                MyApplication.getAppContext().resources
                                    .getString(R.string.no_empty_1),
                                requiredValue.name
                            )
                        } else{
                            ""
                        }
                    } else {
                        ""
                    }
                }
                "2005" -> {//单位-银行账号
                    if (value.isNullOrBlank()) {
                        if (requiredValue.showFlag == 1 && requiredValue.mustEdit) {
                            String.format(
                                MyApplication.getAppContext().resources
                                    .getString(R.string.no_empty_1),
                                requiredValue.name
                            )
                        } else{
                            ""
                        }
                    } else {
                        ""
                    }
                }
                else -> {
                    ""
                }
            }
            // The first non-blank message ends the scan.
            if (errorTip.isNotBlank()) {
                return errorTip
            }
        }
        return ""
    }

    /**
     * Builds the request map with the same rules as the back-press snapshot and posts it.
     */
    fun submitCompleteInfo(
        url: String,
        projectId: String,
        orgId: String,
        completeInfoList: List<CompleteInfoResponseRequired>
    ) {
        val requestMap = toRequestMap(completeInfoList)
        postCompleteInfo(url, projectId, orgId, requestMap)
    }

    /**
     * Loads the saved profile; canEdit (the activity's fixFlag), authFlag, realName and idCard go
     * to RequiredInfoObserver, which builds the rows and publishes studentInfoResult.
     */
    fun requestCompleteInfo(
        url: String,
        projectId: String,
        authFlag: Int,
        realName: String,
        idCard: String,
        canEdit: Int,
        saveFlag: Int
    ) {
        val disposable =
            ApiRequests.requestCompleteInfoByKey(
                url,
                "YOUR_APP_ID",
                projectId,
                RequiredInfoObserver(
                    canEdit,
                    this,
                    authFlag,
                    realName,
                    idCard,
                    commonState,
                    BaseObserver.ERROR_MODEL.LAYOUT,
                    BaseObserver.LOADING_STYLE.LAYOUT
                )
            )

        addDisposable(disposable)
    }

    /**
     * canSaveFlag goes both to the request and to DicsResponseObserver, which stamps it on the
     * response as workType so the activity knows which dictionary arrived.
     */
    fun requestCompleteInfoDetail(
        url: String,
        orgId: String,
        canSaveFlag: Int
    ) {
        val disposable =
            ApiRequests.requestCompleteInfoDics(
                url,
                orgId,
                canSaveFlag,
                DicsResponseObserver(
                    canSaveFlag,
                    this,
                    commonState,
                    BaseObserver.ERROR_MODEL.NONE,
                    BaseObserver.LOADING_STYLE.CUSTOMIZE
                )
            )

        addDisposable(disposable)
    }

    /**
     * Enrolls with the rows mapped by toRequestMap; the result is published unchanged and read by
     * the activity's handleEnrollMessage.
     */
    fun requestFreeEnroll(
        url: String,
        projectId: String,
        orgId: String,
        completeInfoList: List<CompleteInfoResponseRequired>
    ) {
        val requestMap = toRequestMap(completeInfoList)

        val disposable =
            ApiRequests.requestEnrollProject(
                url,
                projectId,
                orgId,
                requestMap,
                object :
                    BaseObserver<EnrollProjectResponseBean>(
                        commonState,
                        BaseObserver.ERROR_MODEL.NONE,
                        BaseObserver.LOADING_STYLE.DIALOG
                    ) {

                    override fun notifyFailure(bean: EnrollProjectResponseBean?, e: Throwable?) {
                        super.notifyFailure(bean, e)
                        var errorMessage: String? = ""
                        if (bean != null) {
                            errorMessage = bean.message
                        } else if (e != null) {
                            errorMessage = "当前网络不可用，请检查你的网络"
                        }
                        freeEnrollErrorMessage.value = errorMessage ?: ""
                    }

                    override fun handleResult(bean: EnrollProjectResponseBean) {
                        super.handleResult(bean)
                        enrollProjectResult.value = bean
                    }
                })
        addDisposable(disposable)
    }

    /**
     * Level units use onFailure, which already receives the error text, and show no loading
     * indicator.
     */
    fun requestLevelUnitList(url: String, orgId: String) {
        val disposable =
            ApiRequests.requestLevelUnits(
                url,
                orgId,
                object :
                    BaseObserver<LevelUnitListResponseBean>(
                        commonState,
                        BaseObserver.ERROR_MODEL.NONE,
                        BaseObserver.LOADING_STYLE.NONE
                    ) {

                    override fun onFailure(
                        bean: LevelUnitListResponseBean?,
                        e: Throwable?,
                        errorMessage: String?
                    ) {
                        super.onFailure(bean, e, errorMessage)
                        levelUnitErrorMessage.value = errorMessage ?: ""
                    }

                    override fun handleResult(bean: LevelUnitListResponseBean) {
                        super.handleResult(bean)
                        levelUnitListResult.value = bean
                    }
                })
        addDisposable(disposable)
    }

    /**
     * Splits the flat subject list into parents (pid "0") and a map from each parent id to its
     * children, e.g. A (id 10, pid "0"), B (id 11, pid "0") and a1 (pid "10") give parents [A, B]
     * and map {10: [a1], 11: []}. Parents without children map to empty lists, which isComplete
     * reads as needing no second value; a null data list gives two empty collections.
     */
    fun groupSubjectDics(completeInfoDicsResponseBean: CompleteInfoDicsResponseBean): CompleteInfoSubjectDicsBean {
        val orderedList = mutableListOf<CompleteInfoDicsResponseData>()
        val unorderedList = mutableListOf<CompleteInfoDicsResponseData>()
        val orderedDics = mutableMapOf<String, MutableList<CompleteInfoDicsResponseData>>()
        completeInfoDicsResponseBean.data?.forEach { itemData ->
            if (itemData.pid.equals("0")) {
                orderedList.add(itemData)
            } else {
                unorderedList.add(itemData)
            }
        }
        orderedList.forEach { orderedData ->
            val parentId = orderedData.id
            val subjectList = mutableListOf<CompleteInfoDicsResponseData>()
            // Children whose pid matches no parent are dropped; each parent scans the whole child
            // list, so cost grows with parents times children.
            unorderedList.forEach { unorderedData ->
                if (parentId.equals(unorderedData.pid)) {
                    subjectList.add(unorderedData)
                }
            }
            // A parent with a null id throws here.
            orderedDics[parentId!!] = subjectList
        }
        return CompleteInfoSubjectDicsBean(orderedList, orderedDics)
    }


    /**
     * Turns rows into request parameters keyed by row key and second key. The map keeps insertion
     * order, so two maps built from the same rows print identically, which the activity's
     * back-press check relies on; values may be null.
     */
    fun toRequestMap(completeInfoList: List<CompleteInfoResponseRequired>): Map<String, String?>? {
        val requestMap = mutableMapOf<String, String?>()
        completeInfoList.forEach { requiredValue ->
            val key = requiredValue.key
            val id = requiredValue.id
            val secondKey = requiredValue.secondKey
            val value = requiredValue.value
            val valueId = requiredValue.valueId
            val firstValueId = requiredValue.firstValueId
            val firstValue = requiredValue.firstValue
            val secondValue = requiredValue.secondValue

            // These two checks make the map cover the same rows isComplete inspects.
            if (requiredValue.showFlag == FLAG_HIDE) {
                return@forEach
            }

            if (!requiredValue.editable) {
                return@forEach
            }

            when (requiredValue.flag) {
                // Text and date rows send value when it is non-blank or the row is mustEdit, which
                // configureRequiredItem sets, so a blank or null required value is sent unchanged;
                // otherwise an empty string.
                FLAG_TEXT, FLAG_DATE -> {
                    if (key != null) {
                        if (!value.isNullOrBlank() || requiredValue.mustEdit) {
                            if (requiredValue.showFlag == FLAG_HIDE) {
                                requestMap[key] = ""
                            } else {
                                requestMap[key] = value
                            }
                        } else {
                            requestMap[key] = ""
                        }

                    }
                }
                // Dictionary rows choose per id whether the name (value), the id (valueId) or
                // firstValueId is sent; ids not listed send value.
                FLAG_DICT -> {//单选
                    if (key != null) {
                        when (id) {
                            "2" -> {
                                requestMap[key] = valueId
                            }
                            "4" -> {
                                // The certificate in this branch sends the fixed string "1" as its
                                // type plus the number under secondKey.
                                requestMap[key] = "1"
                                requestMap[secondKey!!] = secondValue
                            }
                            "28" -> {//学生身份
                                // Student identity sends the id and, under an extra key, the name.
                                requestMap[key] = valueId
                                requestMap["studentIdentityName"] = value
                            }
                            "14" -> {
                                requestMap[key] = value
                            }
                            "15" -> {
                                requestMap[key] = value
                            }
                            "16" -> {
                                // The subject sends the parent name and, when one is chosen, the
                                // child name.
                                if (!secondValue.isNullOrBlank()) {
                                    requestMap[secondKey!!] = secondValue
                                }
                                requestMap[key] = firstValue
                            }
                            "20" -> {//所在单位
                                requestMap[key] = valueId
                            }
                            "21" -> {
                                requestMap[key] = value
                            }
                            "22" -> {
                                requestMap[key] = valueId
                            }
                            "23" -> {
                                requestMap[key] = valueId
                            }
                            "24" -> {
                                requestMap[key] = valueId
                            }
                            "25" -> {
                                requestMap[key] = value
                            }
                            "26" -> {//单位属性
                                // Unit property sends firstValueId (the scCode set by the picker
                                // and by syncDicValues) and the name under unitPropertyName.
                                requestMap[key] = firstValueId
                                requestMap["unitPropertyName"] = value //所选名称
                            }
                            "2001" -> {//税号
                                requestMap[key] = value
                            }
                            "2002" -> {//单位地址
                                // Company invoice rows send their value only while shown and
                                // mustEdit, else an empty string.
                                if (requiredValue.showFlag != FLAG_HIDE && requiredValue.mustEdit) {
                                    requestMap[key] = value
                                } else {
                                    requestMap[key] = ""
                                }
                            }
                            "2003" -> {//单位电话
                                if (requiredValue.showFlag != FLAG_HIDE && requiredValue.mustEdit) {
                                    requestMap[key] = value
                                } else {
                                    requestMap[key] = ""
                                }
                            }
                            "2004" -> {//开户银行
                                if (requiredValue.showFlag != FLAG_HIDE && requiredValue.mustEdit) {
                                    requestMap[key] = value
                                } else {
                                    requestMap[key] = ""
                                }
                            }
                            "2005" -> {//银行账号
                                if (requiredValue.showFlag != FLAG_HIDE && requiredValue.mustEdit) {
                                    requestMap[key] = value
                                } else {
                                    requestMap[key] = ""
                                }
                            }
                            "3001" -> {//发票类型
                                requestMap[key] = valueId
                            }
                            "3002" -> {//抬头
                                requestMap[key] = value
                            }
                            "3003" -> {//邮箱
                                requestMap[key] = value
                            }
                            else -> {
                                requestMap[key] = value
                            }
                        }
                    }
                }
                // Selector-plus-text and pair rows: the certificate sends its type id, others the
                // first value; the second part is added under secondKey only when non-blank, e.g.
                // address "A/B" with detail "No. 5" gives address=A/B and postalAddress=No. 5.
                FLAG_PAIR, 6 -> {
                    if (key != null) {
                        if (id == "4") {
                            requestMap[key] = requiredValue.firstValueId
                        } else {
                            requestMap[key] = requiredValue.firstValue
                        }
                    }
                    if (secondKey != null && !secondValue.isNullOrBlank()) {
                        requestMap[secondKey] = requiredValue.secondValue
                    }
                }
                5 -> {//图片
                    if (key != null) {
                        // 完整地址只提交从 group 开始的部分
                        if (!value.isNullOrBlank() && value.startsWith("http")) {
                            val index = value.indexOf("group")
                            if (index == -1) {
                                requestMap[key] = ""
                            } else {
                                val substring = value.substring(index)
                                requestMap[key] = substring
                            }
                        } else {
                            requestMap[key] = value
                        }
                    }
                }
                // Flag 8 rows send only valueId.
                8 -> {
                    if (key != null) {
                        requestMap[key] = valueId
                    }
                }
            }
        }
        return requestMap
    }

    /**
     * Builds the profile form. infoType is the activity's fixFlag, flag the user's verification
     * state, and label and hint the user's real name and ID number.
     */
    class RequiredInfoObserver constructor(
        private val infoType: Int,
        private val viewModel: CompleteInfoViewModel,
        private val flag: Int,
        private val label: String,
        private val hint: String,
        state: BaseNetUIState, errorModel: BaseObserver.ERROR_MODEL,
        style: BaseObserver.LOADING_STYLE
    ) : BaseObserver<CompleteInfoResponseBean>(state, errorModel, style, 0L) {

        override fun handleResult(bean: CompleteInfoResponseBean) {
            super.handleResult(bean)

            //整个界面需要的数据
            val itemData = bean.data
            val studentRequired = itemData.studentRequired // 学生相关字段的配置数据 student标识数据内容
            val fillState = studentRequired.fillState

            val requiredList = studentRequired.requiredList
            val student = studentRequired.student
            //存储基本信息项
            val listbase: MutableList<CompleteInfoResponseRequired> = ArrayList()
            //存储工作信息项
            val listWork: MutableList<CompleteInfoResponseRequired> = ArrayList()
            //最终返回的需要的字段的集合
            val requiredlist: MutableList<CompleteInfoResponseRequired> = ArrayList()
            if (null != requiredList && !requiredList.isEmpty()) {
                for (require in requiredList) {
                    val workType = require.type
                    val id = require.id
                    var needClearIntern: Boolean
                    // Rows are editable only outside read-only mode 3 and only when the profile is
                    // perfect or fillState is 1; otherwise configureRequiredItem locks them.
                    needClearIntern = if (infoType == 3){
                        false
                    }else{
                        // 是否已完善
                        val isCompleted = studentRequired.perfect == true || studentRequired.fillState == 1
                        isCompleted
                    }
                    viewModel.configureRequiredItem(
                        id,
                        require,
                        flag,
                        label,
                        hint,
                        needClearIntern
                    )

                    // Type 0 goes to the basic group and every other type to the work group,
                    // unlike requestEnrollInfo, which drops other types.
                    if (workType == 0) {
                        listbase.add(require)
                    } else {
                        listWork.add(require)
                    }
                }
            }
            // A name row is added to the base group only when infoType is not 2 and nameRequired
            // reports false.
            if (infoType != 2 && !viewModel.nameRequired) {
                // The added name row takes its value from student.name in the response.
                val nameItem = CompleteInfoResponseRequired(
                    true,
                    "1",
                    "姓名",
                    "",
                    "",
                    0,
                    student.name,
                    1,
                    false,
                    "",
                    "",
                    "",
                    "",
                    "",
                    "姓名",
                    null,
                    null,
                    null,
                    1,
                    false
                )
                listbase.add(nameItem)
            }

            // Basic rows are ordered by the sequence set in configureRequiredItem, e.g. name 1,
            // certificate 2, gender 3; work rows keep server order.
            if (listbase.size > 1) {
                listbase.sortWith(SequenceComparator())
            }

            if (listbase.isNotEmpty()) {
                requiredlist.add(
                    CompleteInfoResponseRequired(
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
                        "基本信息",
                        null,
                        null,
                        null,
                        null,
                        false
                    )
                )
                requiredlist.addAll(listbase)
            }
            if (listWork.isNotEmpty()) {
                requiredlist.add(
                    CompleteInfoResponseRequired(
                        true,
                        "",
                        "工作信息",
                        "",
                        "",
                        -1000,
                        "工作信息",
                        0,
                        false,
                        "",
                        "",
                        "",
                        "",
                        "",
                        "工作信息",
                        null,
                        null,
                        null,
                        null,
                        false
                    )
                )
                requiredlist.addAll(listWork)
            }
            studentRequired.requiredList = requiredlist
            viewModel.studentInfoResult.value = studentRequired
        }

        /**
         * Same error text rules as the other calls, published on completeInfoErrorMessage, which
         * the activity shows after hiding the submit button.
         */
        override fun notifyFailure(bean: CompleteInfoResponseBean?, e: Throwable?) {
            super.notifyFailure(bean, e)
            val errorMessage = if (bean != null) {
                bean.message
            } else if (e != null) {
                "当前网络不可用，请检查你的网络"
            } else {
                ""
            }
            viewModel.completeInfoErrorMessage.value = errorMessage ?: ""
        }

        class SequenceComparator : Comparator<CompleteInfoResponseRequired> {
            override fun compare(
                o: CompleteInfoResponseRequired,
                other: CompleteInfoResponseRequired
            ): Int {
                // compareValues puts a null sequence before any number.
                return compareValues(o.sequence, other.sequence)
            }
        }
    }

    /**
     * All dictionary requests share dictsResult, so this observer stamps its request's workType on
     * the response before publishing it.
     */
    class DicsResponseObserver constructor(
        private val infoType: Int,
        private val viewModel: CompleteInfoViewModel, state: BaseNetUIState,
        errorModel: BaseObserver.ERROR_MODEL,
        style: BaseObserver.LOADING_STYLE
    ) : BaseObserver<CompleteInfoDicsResponseBean>(state, errorModel, style) {
        override fun handleResult(bean: CompleteInfoDicsResponseBean) {
            super.handleResult(bean)
            bean.workType = this.infoType
            viewModel.dictsResult.value = bean
        }

        /**
         * Errors go to dictsErrorMessage, which the activity observes without showing.
         */
        override fun onFailure(bean: CompleteInfoDicsResponseBean?, e : Throwable?, msg: String?) {
            super.onFailure(bean, e, msg)
            viewModel.dictsErrorMessage.value = msg ?: ""
        }
    }
}
