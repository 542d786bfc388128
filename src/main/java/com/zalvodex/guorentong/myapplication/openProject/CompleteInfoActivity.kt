/*
 * Collects and submits a trainee's enrollment or profile form. initView requests the row list (the
 * enroll endpoint when from is 1, the profile endpoint otherwise). The observers registered in
 * initData store the rows in requiredList, set the page mode and call loadDicData, which resolves
 * stored values against local JSON dictionaries and requests server dictionaries that
 * syncDicValues later maps onto the rows. Adapter callbacks open pickers, the date and address
 * dialogs or the photo uploader, which edit rows in place before refreshSubmitColor recomputes
 * completeness. Submitting validates, then enrolls (followed by an order or a cart entry) or saves
 * the profile, and back presses compare the request map with the originalData snapshot.
 */
package com.zalvodex.guorentong.myapplication.openProject

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bigkoo.pickerview.bean.AreaDataBean
import com.bigkoo.pickerview.builder.AddressPickerBuilder
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.zalvodex.guorentong.myapplication.MyApplication
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.CompleteInfoDicsResponseData
import com.zalvodex.guorentong.myapplication.bean.CompleteInfoResponseRequired
import com.zalvodex.guorentong.myapplication.bean.CompleteInfoResponseStudentRequired
import com.zalvodex.guorentong.myapplication.bean.CompleteInfoSubjectDicsBean
import com.zalvodex.guorentong.myapplication.bean.DicBean
import com.zalvodex.guorentong.myapplication.bean.EnrollProjectResponseBean
import com.zalvodex.guorentong.myapplication.bean.EventMessage
import com.zalvodex.guorentong.myapplication.bean.LevelUnitListResponseData
import com.zalvodex.guorentong.myapplication.bean.User
import com.zalvodex.guorentong.myapplication.common.imageloaderUtils.ImageLoader
import com.zalvodex.guorentong.myapplication.mine.pay.ShoppingCartActivity
import com.zalvodex.guorentong.myapplication.mine.pay.viewmodel.CartAddCommodityViewModel
import com.zalvodex.guorentong.myapplication.mine.pay.viewmodel.GenerateOrderViewModel
import com.zalvodex.guorentong.myapplication.mine.train.viewmodel.UpdatePicViewModel
import com.zalvodex.guorentong.myapplication.openProject.adapter.CompleteInfoAdapter
import com.zalvodex.guorentong.myapplication.project.mediaplayer.CustomBVideoDialog
import com.zalvodex.guorentong.myapplication.project.offlineclasses.OfflineCourseDescActivity
import com.zalvodex.guorentong.myapplication.widget.ClearEditText
import app.util.ApiUrls
import app.util.DicJsonUtils
import app.util.CommonUtils
import app.util.EventBusUtils
import app.util.FileUtils
import util.IdCardUtils
import app.util.LogUtils2
import app.util.RegionUtils
import app.format.formatDate
import app.comment.EnrollmentHelper
import app.photo.SelectPicPopupWindow
import java.util.Calendar
import android.widget.Checkable
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime
import extensions.isEmptyText
import extensions.showToast

class CompleteInfoActivity : CommonBaseActivity() {

    /**
     * Replaces any open confirm dialog with a fresh one. Confirming leaves through exitOrFinish
     * and sends nothing; cancelling keeps the page and its edits.
     */
    private fun showBackConfirmDialog() {
        if (confirmDialog != null) {
            confirmDialog?.dismiss()
        }
        builder = CustomBVideoDialog.Builder(this)
        builder.setTitle(getString(R.string.confirm_choose_save_back))
        builder.setPositiveButton(
            getString(R.string.ok)
        ) { dialog, _ ->
            dialog.dismiss()
            exitOrFinish()
        }
        builder.setNegativeButton(getString(R.string.cancel)) { dialog, _ -> dialog.dismiss() }
        confirmDialog = builder.create(0)
        confirmDialog?.setCanceledOnTouchOutside(false)
        confirmDialog?.show()
    }

    private var payType: Int = 0

    /**
     * Scoped to this activity and created on first access, which is the first observer
     * registration in initObservers; NewInstanceFactory needs the view model's no-argument
     * constructor.
     */
    private val completeInfoViewModel: CompleteInfoViewModel by lazy { ViewModelProvider(this@CompleteInfoActivity, ViewModelProvider.NewInstanceFactory()).get(CompleteInfoViewModel::class.java) }

    /**
     * Snapshot of toRequestMap, retaken after the rows load and after each server dictionary is
     * applied; onBackPressed compares its printed form with the current map to decide whether to
     * ask before leaving. Before any data arrives both sides print as an empty map, so back leaves
     * directly.
     */
    private var originalData: Map<String, String?>? =  LinkedHashMap()

    private var confirmDialog: CustomBVideoDialog? = null

    private lateinit var builder: CustomBVideoDialog.Builder

    /**
     * Local JSON dictionaries, filled by loadDicData only for row ids present in requiredList; a
     * list still null makes showDicPicker show its empty-options toast instead of a picker.
     */
    private var certificateList: List<DicBean.DataBean>? = null

    private var genderList: List<DicBean.DataBean>? = null

    private var ethnicityList: List<DicBean.DataBean>? = null

    private var politicalStatusList: List<DicBean.DataBean>? = null

    private var diplomaList: List<DicBean.DataBean>? = null

    private var degreeList: List<DicBean.DataBean>? = null

    /**
     * Server level-unit list for row 20, set by the level-unit observer and read by
     * showLevelUnitPicker and syncDicValues.
     */
    private var levelUnitList:List<LevelUnitListResponseData>? = null

    /**
     * Assigned from the tapped photo row in the flag 5 click branch; the upload observer writes
     * into them, so an upload must start from that click.
     */
    private lateinit var showPhotoView: View
    private lateinit var addPhotoView: View
    private var pictureSelector: SelectPicPopupWindow? = null// 弹窗元素

    private var attentionView: TextView? = null
    private var selectedDataId: String? = null
    /**
     * Subject children keyed by parent id, built by groupSubjectDics. It feeds the second-level
     * subject picker and the rule in isComplete and getValidationError that a second value is
     * needed only when the chosen parent has children.
     */
    private var subjectSonMap: Map<String, List<CompleteInfoDicsResponseData>>? = null
    /**
     * Subject entries whose pid is "0", offered by the first-level subject picker.
     */
    private  var subjectFatherList: List<CompleteInfoDicsResponseData>? = null
    /**
     * Organisation id from the launch intent, used only for offline-course navigation; orgId below
     * is overwritten from each server row response.
     */
    private lateinit var orgIdOffline : String

    private var subjectDicsBean: CompleteInfoSubjectDicsBean? = null
    private val generateOrderViewModel: GenerateOrderViewModel by lazy { ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(GenerateOrderViewModel::class.java) }

    private val updatePicViewModel: UpdatePicViewModel by lazy { ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(UpdatePicViewModel::class.java) }

    /**
     * Set from the server row response before loadDicData runs, so every dictionary request has
     * it; reading it before the first response throws.
     */
    private lateinit var orgId: String
    private val cartAddCommodityViewModel: CartAddCommodityViewModel by lazy { ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(CartAddCommodityViewModel::class.java) }

    private var subjectDicList: List<CompleteInfoDicsResponseData>? = null
    private var headerView: View? = null
    /**
     * Class id from the intent's "classID" extra, passed on to offline-course navigation after
     * enrollment or payment.
     */
    private lateinit var classId: String
    /**
     * Server dictionaries routed by the workType stamped on each response: 1 fills typeOneList
     * (row 14), 2 typeTwoList (row 15), 8 typeEightList (row 26) and 9 typeNineList (row 28).
     */
    private var typeTwoList: List<CompleteInfoDicsResponseData>? = null
    private var typeOneList: List<CompleteInfoDicsResponseData>? = null
    private var typeEightList: List<CompleteInfoDicsResponseData>? = null
    private var typeNineList: List<CompleteInfoDicsResponseData>? = null

    private var adapter: CompleteInfoAdapter? = null
    /**
     * Id of the chosen subject parent, set by the subject picker or by syncDicValues; the
     * second-level subject picker opens only once it is set.
     */
    private var selectedFirstId: String? = null
    private var idCard: String = ""
    private var realName: String = ""
    /**
     * Verification state read from the stored user and sent with the row request; the view model
     * locks the name and certificate rows when it is 1.
     */
    private var attestState: Int = 0
    /**
     * File name of the last picked image, recorded in onActivityResult and handed to savePartName
     * when the upload succeeds or fails.
     */
    private var uploadedPath:String? = null
    private var projectId = ""
    /**
     * Page mode: 2 edits and shows a submit button, 3 shows read-only data with an edit button,
     * any other value hides the button (see updateFooterByMode).
     */
    private var fixFlag = 2
    /**
     * Passed as the canEdit argument of the enroll-info request, so rows built by that request are
     * created editable while this stays true.
     */
    private var isFirstEnroll = true

    /**
     * Cached result of isComplete, refreshed by refreshSubmitColor; judgeDataNull does nothing
     * while it is false.
     */
    private var dataComplete: Boolean = false
    /**
     * Index in requiredList of the photo row awaiting upload; the adapter position is used as it
     * is for the list and offset by the header count when the row is refreshed.
     */
    private var currentIndex: Int = 0

    /**
     * Rows shown by the adapter. Each server row response replaces the list object and the adapter
     * is then reset; pickers and input callbacks mutate its items in place.
     */
    private var requiredList: MutableList<CompleteInfoResponseRequired> = ArrayList<CompleteInfoResponseRequired>()

    private lateinit var courseId: String

    /**
     * Latest server form payload; lateinit, so DebouncedClickListener and the observers that read
     * it depend on a row response having arrived.
     */
    private lateinit var studentRequired: CompleteInfoResponseStudentRequired
    private lateinit var studentRequiredId: String
    /**
     * After a successful enrollment, true creates an order right away and false adds the project
     * to the shopping cart.
     */
    private var immediatePaymentState = false

    //线下课程进入
    private var isOfflineCourse = false

    //线下课程指定classId
    private var classIdList:ArrayList<String>? = null

    //是否带发票 是1 不是0
    private var taxFlag = 0

    /**
     * Dialog from showEnrollAgainDialog, kept so a second call dismisses the first before showing
     * a new one.
     */
    private var changeDialog: CustomBVideoDialog? = null

    private lateinit var changeBuilder: CustomBVideoDialog.Builder

    private var tipView: TextView? = null
    private var infoDesc: String = ""
    private var tenantId = ""

    /**
     * Entry mode: 1 uses the enroll endpoint and submits an enrollment; other values load and save
     * the profile, and 2 also keeps the intent's fixFlag and reports RESULT_REFRESH after saving.
     */
    private var from = 1

    /**
     * REQUEST_REFRESH and RESULT_REFRESH form the handshake between a read-only page and the
     * editable copy it starts in judgeDataNull.
     */
    companion object {
        const val REQUEST_REFRESH = 1
        const val RESULT_REFRESH = 2

        //活动启动方式

        fun start(context: Activity, projectId: String, from: Int = 1,payType: Int, fixFlag: Int = 2) {
            // Uses taxFlag 2, so the invoice rows, which are added only when taxFlag is 1, are
            // left out of the form.
            val intent = buildIntent(context, projectId, from, payType, fixFlag, 2, false, "", false,null, "", "", "")
            context.startActivity(intent)
        }

        /**
         * Entry for paid and offline-course enrollments; taxFlag 1 appends invoice rows, and the
         * offline fields are used after enrollment or payment to open the course page.
         */
        fun startWithDetails(context: Activity, projectId: String, from: Int = 1, payType: Int, fixFlag: Int = 2, taxFlag: Int = 2, immediatePaymentState: Boolean = false, tenantId: String = "",isOfflineCourse: Boolean = false,classIdList:ArrayList<String>,courseId: String = "",orgId: String = "",classId: String = "") {
            val intent = buildIntent(context, projectId, from, payType, fixFlag, taxFlag, immediatePaymentState, tenantId, isOfflineCourse, classIdList ,courseId, orgId, classId)
            context.startActivity(intent)
        }

        /**
         * Like start, but the caller receives RESULT_REFRESH when the opened page saves
         * successfully with from set to 2.
         */
        fun startForResult(context: Activity, projectId: String, from: Int = 1,payType: Int, fixFlag: Int = 2, requestCode : Int = REQUEST_REFRESH) {
            val intent = buildIntent(context, projectId, from, payType, fixFlag,2, false, "", false,null,"", "", "")
            context.startActivityForResult(intent, requestCode)
        }

        /**
         * Extra keys must match the reads in initData, including the capitalised "projectID" and
         * "classID"; a null classIdList reads back as null.
         */
        private fun buildIntent(context: Activity, projectID: String, from: Int, payType: Int, fixFlag: Int, taxFlag: Int, immediatePaymentState: Boolean, tenantId:String, isOfflineCourse: Boolean, classIdList:ArrayList<String>?, courseId:String, orgId:String, classId:String): Intent {
            return Intent(context, CompleteInfoActivity::class.java).apply {
                putExtra("projectID", projectID)
                putExtra("from", from)
                putExtra("payType", payType)
                putExtra("fixFlag", fixFlag)
                putExtra("taxFlag", taxFlag)
                putExtra("immediatePaymentState", immediatePaymentState)
                putExtra("tenantId", tenantId)
                putExtra("isOfflineCourse", isOfflineCourse)
                putExtra("classIdList", classIdList)
                putExtra("courseId", courseId)
                putExtra("orgId", orgId)
                putExtra("classID", classId)
            }
        }
    }

    /**
     * Opens the picker matching a row id. flag 1 means the first-level selector and 2 the second,
     * which only the subject row 16 distinguishes; position is the row redrawn after a first-level
     * subject pick.
     */
    private fun handleItemClick(
        view: View,
        required: CompleteInfoResponseRequired,
        flag: Int = 1,
        position: Int = -1
    ) {

        // Ids not listed here, such as plain text rows, open nothing.
        when (required.id) {
            "2" -> showDicPicker(view, required, genderList,-1, position)
            "4" -> showDicPicker(view, required, certificateList,1, position)
            "21" -> showDicPicker(view, required, ethnicityList,-1, position)
            "22" -> showDicPicker(view, required, politicalStatusList,-1, position)
            "23" -> showDicPicker(view, required, diplomaList,-1, position)
            "24" -> showDicPicker(view, required, degreeList,-1, position)

            "14" -> showDataPicker(view, required, typeOneList?.toMutableList(),-1, position)
            "15" -> showDataPicker(view, required, typeTwoList?.toMutableList(),-1, position)
            "16" -> if (flag == 1){
                // First-level subject pick; the second level needs selectedFirstId, so a
                // second-level tap before any parent is chosen does nothing, and a parent with no
                // children gets the empty-options toast.
                showDataPicker(view, required, subjectFatherList,1, position,"16")
            }else{
                // 空判断，避免传null给不接受null的参数
                selectedFirstId?.let { id ->
                    showDataPicker(view, required, subjectSonMap?.get(id), 2, position, "16")
                }
            }
            "28" -> showDataPicker(view, required, typeNineList?.toMutableList(),-1, position)
            "26" -> showDataPicker(view, required, typeEightList?.toMutableList(),-1, position)
            "20" -> showLevelUnitPicker(view, required, levelUnitList?.toMutableList(),-1, position)
        }
    }

    /**
     * Shows infoDesc in a bottom sheet; it opens automatically after rows load in editable mode
     * and again from the tip view.
     */
    private fun showExplainSheet() {
        val explainDialog = EnrollInfoInputExplainBottomSheetDialogFragment.newInstance(infoDesc)
        explainDialog.show(supportFragmentManager, EnrollInfoInputExplainBottomSheetDialogFragment::class.simpleName)
    }

    /**
     * Single-button notice; the button only dismisses it.
     */
    private fun showEnrollAgainDialog(msg: String) {
        if (changeDialog != null) {
            changeDialog?.dismiss()
        }
        changeBuilder = CustomBVideoDialog.Builder(this)
        changeBuilder.setTitle(msg)
        changeBuilder.setPositiveButton(
            getString(R.string.enroll_again)
        ) { dialog, _ -> dialog.dismiss() }
        changeDialog = changeBuilder.create(1)
        changeDialog?.setCanceledOnTouchOutside(false)
        changeDialog?.show()
    }

    /**
     * Dictionary picker for local JSON lists. flag 1 writes the chosen name and id into value and
     * first value, 2 writes the second value only, and any other value (the -1 handleItemClick
     * passes) writes like 1 without the ID-card fill.
     */
    private fun showDicPicker(
        view: View,
        required: CompleteInfoResponseRequired,
        dataList: List<DicBean.DataBean>?,
        flag: Int = 1,
        position: Int = -1
    ) {
        CommonUtils.hideKeyboard(findViewById<ConstraintLayout>(R.id.clRoot), this)

        // A null or empty list shows a toast and opens nothing, which is what happens for rows
        // whose dictionary was never loaded.
        val safeList = dataList ?: emptyList()
        if (safeList.isEmpty()) {
            CommonUtils.showToast(this, "暂无选项内容，不可点击")
            return
        }

        val pvOptions = OptionsPickerBuilder(this) { index, _, _, _ ->
            val selected = safeList[index]
            if (flag == 1) {
                required.value = selected.pickerViewText
                required.valueId = selected.id
                required.firstValue = selected.pickerViewText
                required.firstValueId = selected.id

                // 如果是选择了“证件类型”，就自动填充 birthday + gender
                if (required.id == "4" && required.firstValueId?.startsWith("1") == true) {
                    // Reached only for the certificate row when the picked type id starts with
                    // "1"; if an 18-character number is already in the second box, choosing the
                    // type fills birthday and gender from it.
                    fillFromIdCard(required)
                }
            } else if (flag == 2) {
                required.secondValue = selected.pickerViewText
                required.secondValueId = selected.id
            }else {
                required.value = selected.pickerViewText
                required.valueId = selected.id
                required.firstValue = selected.pickerViewText
                required.firstValueId = selected.id
            }

            // Only ClearEditText rows display the choice; the row values above are written
            // whatever the view type.
            if (view is ClearEditText) {
                view.setShowText(selected.pickerViewText)
                if (flag == 1) {
                    selectedDataId = selected.id
                }
            }
        }
            .setEllipsizeFlag(false)
            .build<DicBean.DataBean>()

        // The picker shows the same list the callback indexes, so index refers to safeList.
        pvOptions.setPicker(safeList)
        pvOptions.show()
    }

    /**
     * When the application tracks open activities, all of them are finished, closing the whole
     * flow; otherwise only this page closes.
     */
    private fun exitOrFinish() {
        val app = application as MyApplication
        val activities = app.activities
        if (activities.isNullOrEmpty()) {
            this.finish()
        } else {
            app.finishAllActivities()
        }
    }

    /**
     * Single-level picker for row 20; flag and position are accepted but not read, and the second
     * value is left untouched.
     */
    private fun showLevelUnitPicker(
        view: View,
        required: CompleteInfoResponseRequired,
        dataList: List<LevelUnitListResponseData>?,
        flag: Int = 1, //2 二级内容
        position: Int = -1
    ) {
        CommonUtils.hideKeyboard(findViewById<ConstraintLayout>(R.id.clRoot), this)

        val safeList = dataList ?: emptyList()
        if (safeList.isEmpty()) {
            CommonUtils.showToast(this, "暂无选项内容，不可点击")
            return
        }

        val pvOptions = OptionsPickerBuilder(this) { index, _, _, _ ->
            val selected = safeList[index]

            required.value = selected.pickerViewText
            required.valueId = selected.id

            //只有一级内容，二级不受影响
            required.firstValue = selected.pickerViewText
            required.firstValueId = selected.id


            if (view is ClearEditText) {
                view.setShowText(selected.pickerViewText)
            }
        }
            .setEllipsizeFlag(false)
            .build<LevelUnitListResponseData>()

        pvOptions.setPicker(safeList)
        pvOptions.show()
    }

    /**
     * Picker for server dictionaries; rows change only when the tapped view is a ClearEditText.
     * flag 1 sets value and first value and clears the second, 2 sets the second only, and other
     * values (the -1 handleItemClick passes) store scCode, not id, as firstValueId.
     */
    private fun showDataPicker(
        view: View,
        required: CompleteInfoResponseRequired,
        dataList: List<CompleteInfoDicsResponseData>?,
        flag: Int = 1, //2 二级内容
        position: Int = -1,//刷新position
        fromFlag: String = "1" //16 为学科
    ) {
        CommonUtils.hideKeyboard(findViewById<ConstraintLayout>(R.id.clRoot), this)

        val safeList = dataList ?: emptyList()
        if (safeList.isEmpty()) {
            CommonUtils.showToast(this, "暂无选项内容，不可点击")
            return
        }

        val pvOptions = OptionsPickerBuilder(this) { index, _, _, _ ->
            val selected = safeList[index]
            if (view is ClearEditText) {
                if (flag == 1) {
                    required.value = selected.pickerViewText
                    required.valueId = selected.id

                    // 选中一级后清空二级
                    if (selected.id == required.firstValueId) {
                        required.firstValue = selected.pickerViewText
                        required.firstValueId = selected.id
                        required.secondValue = ""
                        required.secondValueId = ""
                    } else {
                        required.firstValue = selected.pickerViewText
                        required.firstValueId = selected.id
                        required.secondValue = ""
                        required.secondValueId= ""
                    }
                    selectedDataId = selected.id
                    // For subjects, remember the parent and set secondShowFlag to 0 when
                    // subjectSonMap holds no children for it and 1 otherwise; e.g. a parent mapped
                    // to an empty list gets 0.
                    if (fromFlag == "16") {
                        selectedFirstId = selected.id
                        val sonIsEmpty = subjectSonMap?.get(selectedFirstId!!)
                        required.secondShowFlag = if (sonIsEmpty.isNullOrEmpty()) 0   //无子体系
                        else 1 //有子体系
                    }
                    // Redraws the row so its new second-level state shows; adding the header count
                    // turns the list index into an adapter position.
                    adapter?.notifyItemChanged(position + adapter?.getHeaderCount()!!)
                } else if (flag == 2) {
                    required.secondValue = selected.pickerViewText
                    required.secondValueId = selected.id
                }else {
                    required.value = selected.pickerViewText
                    required.valueId = selected.id
                    required.firstValue = selected.pickerViewText
                    // scCode instead of id; syncDicValues does the same for rows 26 and 28, and
                    // toRequestMap sends firstValueId for row 26.
                    required.firstValueId = selected.scCode

                    selectedDataId = selected.id
                }
                view.setShowText(selected.pickerViewText)
            }
        }
            .setEllipsizeFlag(false)
            .build<CompleteInfoDicsResponseData>()

        pvOptions.setPicker(safeList)
        pvOptions.show()
    }


    /**
     * Date picker; the result is written to value only, formatted by formatDate, and shown in
     * ClearEditText rows.
     */
    private fun showDatePicker(view: View, required: CompleteInfoResponseRequired) {
        CommonUtils.hideKeyboard(findViewById<androidx.constraintlayout.widget.ConstraintLayout>(R.id.clRoot), this)
        // Calendar months count from zero, so the earliest selectable date is 1 February 1900; the
        // latest is now, so future dates cannot be picked.
        val startDate = Calendar.getInstance().apply { set(1900, 1, 1) }
        val endDate = Calendar.getInstance()
        val pvTime = TimePickerBuilder(this
        ) { date, _ ->
            val dateStr = formatDate(date)
            required.value = dateStr
            if (view is ClearEditText) {
                view.setShowText(dateStr)
            }
        }
            .setRangDate(startDate, endDate)
            .setType(booleanArrayOf(true, true, true, false, false, false))
            .build()
        // The wheel opens on today's date, not on the row's stored value.
        pvTime.setDate(Calendar.getInstance())
        pvTime.show()
    }

    /**
     * 统一刷新 提交按钮颜色
     *
     */
    private fun refreshSubmitColor() {
        // isComplete checks the visible editable rows, with subjectSonMap deciding whether a
        // subject needs its second level; the right title button turns blue when complete and grey
        // otherwise.
        dataComplete = completeInfoViewModel.isComplete(requiredList, subjectSonMap)
        LogUtils2.e("CompleteInfoActivity", "judgeDataNull---" + dataComplete)
        if (dataComplete) {
            findViewById<TextView>(R.id.rightTv).setTextColor(resources.getColor(R.color.color_3b70ff))
        } else {
            findViewById<TextView>(R.id.rightTv).setTextColor(resources.getColor(R.color.color_61000000))
        }
    }

    /**
     * Resolves the rows' stored values into names and ids. Local dictionaries are read and applied
     * right away; server dictionaries are only requested here and applied later by syncDicValues
     * as their responses arrive, each followed by a new originalData snapshot.
     */
    private fun loadDicData() {
        requiredList.forEach { required ->
            when (required.id) {
                "2" -> {
                    // Gender and certificate rows store dictionary ids in the response, so they
                    // match by id; rows 21 to 24 store names and match by name.
                    genderList = DicJsonUtils.readDicList(this, "gender.json")
                    applyDicById(required, genderList)
                }

                "4" -> {
                    certificateList = DicJsonUtils.readDicList(this, "certificate.json")
                    applyDicById(required, certificateList)
                }

                "21" -> {
                    ethnicityList = DicJsonUtils.readDicList(this, "ethnicities.json")
                    applyDicByName(required, ethnicityList)
                }

                "22" -> {
                    politicalStatusList = DicJsonUtils.readDicList(this, "politicalStatus.json")
                    applyDicByName(required, politicalStatusList)
                }

                "23" -> {
                    diplomaList = DicJsonUtils.readDicList(this, "diploma.json")
                    applyDicByName(required, diplomaList)
                }

                "24" -> {
                    degreeList = DicJsonUtils.readDicList(this, "degree.json")
                    applyDicByName(required, degreeList)
                }

                "14" -> {
                    // The last argument is the workType that DicsResponseObserver stamps back on
                    // the response; the dictsResult observer routes 1 to row 14, 2 to row 15, 3 to
                    // row 16, 8 to row 26 and 9 to row 28.
                    completeInfoViewModel.requestCompleteInfoDetail(ApiUrls.getInstance().projectEnrollCodesInfoUrl(this), orgId, 1)
                }

                "15" -> {
                    completeInfoViewModel.requestCompleteInfoDetail(ApiUrls.getInstance().projectEnrollCodesInfoUrl(this), orgId, 2)
                }

                "16" -> {
                    completeInfoViewModel.requestCompleteInfoDetail(ApiUrls.getInstance().projectEnrollCodesInfoUrl(this), orgId, 3)
                }

                "20" -> {
                    completeInfoViewModel.requestLevelUnitList(ApiUrls.getInstance().projectLevelUnitListUrl(this), orgId)
                }

                "26" -> {
                    completeInfoViewModel.requestCompleteInfoDetail(ApiUrls.getInstance().projectEnrollCodesInfoUrl(this), orgId, 8)
                }

                "28" -> {
                    // Row 28 uses a different endpoint but the same observer and workType routing.
                    completeInfoViewModel.requestCompleteInfoDetail(ApiUrls.getInstance().studentIdentityInfoUrl(this), orgId, 9)
                }
            }
        }
        // Reset the adapter after local values are applied, then recompute completeness and take
        // the baseline for unsaved-change detection.
        adapter?.resetDatas(requiredList)
        refreshSubmitColor()
        originalData = completeInfoViewModel.toRequestMap(requiredList)
    }


    /**
     * Sinks for message and error LiveData that the page observes without showing anything.
     */
    private fun onIgnoredMessage(message: String?) { /* no-op */ }

    private fun onIgnoredError(message: String?) { /* no-op */ }

    private fun onIgnoredWarning(message: String?) { /* no-op */ }

    /**
     * 根据报名结果的 msg 提示，或继续下单 / 加入购物车
     */
    private fun handleEnrollMessage(bean: EnrollProjectResponseBean) {
        // msg is a code string. A code containing "22" or the text "null" counts as success and
        // continues to payment or the cart; any other code maps to a toast text, and the page
        // closes once a non-empty text is shown.
        bean.data.msg?.let { msg ->
            if (!msg.contains("22")&&!msg.contains(
                    "null"
                )
            ) {
                val message = when (msg) {
                    "0" -> getString(R.string.items_deleted)
                    "1" -> getString(R.string.upload_success_wait_audit)
                    "2" -> getString(R.string.dont_again_join_this_project)
                    "3" -> {
                        // For offline courses, code 3 also posts EventMessage 67 and opens the
                        // course page half a second later; the delayed block runs after finish has
                        // already been called below.
                        if (isOfflineCourse){
                            Handler(Looper.getMainLooper()).postDelayed({
                                EventBusUtils.postEvent(EventMessage<Any>(67))
                                OfflineCourseDescActivity.startWithOrg(this, courseId, projectId, orgIdOffline, classId)
                            }, 500L)
                        }
                        getString(R.string.enroll_success)
                    }
                    "4" -> getString(R.string.fill_in_correct_enroll_info)
                    "5" -> getString(R.string.item_enroll_no_start)
                    "6" -> getString(R.string.item_end)
                    "7" -> getString(R.string.item_enroll_no_open)
                    "8" -> getString(R.string.enroll_people_max)
                    "9" -> getString(R.string.user_no_exist)
                    "10" -> getString(R.string.card_no_exist)
                    "11" -> getString(R.string.fill_in_correct_enroll_info)
                    "12" -> getString(R.string.fill_in_correct_enroll_info)
                    "13" -> getString(R.string.enroll_card_used)
                    "14" -> getString(R.string.dont_join_item)
                    "15" -> getString(R.string.user_no_exist)
                    "16" -> getString(R.string.enroll_card_used)
                    "20" -> getString(R.string.enroll_enroll_end)
                    "21" -> getString(R.string.upload_success_wait_audit)
                    "22" -> getString(R.string.adjust_charge)
                    "23" -> getString(R.string.adjust_free)
                    "24" -> getString(R.string.project_under_carriage)
                    "26" -> getString(R.string.fill_in_select_unit_Property)
                    "27" -> getString(R.string.fill_in_correct_social_credit_code)
                    "28" -> getString(R.string.fill_in_select_Student_identity)
                    else -> getString(R.string.enroll_fail)
                }

                if (!CommonUtils.isEmpty(message)) {
                    CommonUtils.showToast(this, message)
                    //提示后关闭页面
                    finish()
                }
            } else {
                // true generates an order at once, handled by the generateOrderViewModel observer;
                // false adds the project to the cart, whose result opens ShoppingCartActivity.
                if (immediatePaymentState) {
                    val productsContinueOrderUrl = ApiUrls.getInstance().productContinueOrderUrl(this)
                    generateOrderViewModel.requestGenerateOrder(productsContinueOrderUrl, tenantId, "" + projectId, -1)
                } else {
                    val url = ApiUrls.getInstance().shoppingCartUrl(this)
                    cartAddCommodityViewModel.requestCartAddCommodity(url, projectId)
                }
            }
        }
    }

    /**
     * 填充 出世日期和性别
     */
    private fun fillFromIdCard(required: CompleteInfoResponseRequired) {
        // The number is the certificate row's second value; nothing happens without one or unless
        // it has exactly 18 characters, e.g. a 15-character number leaves birthday and gender as
        // they were.
        val idCard = required.secondValue ?: return
        if (idCard.length != 18) return // 只处理18位证件


        for (index in requiredList.indices) {
            val requiredItem = requiredList[index]
            when (requiredItem.id) {

                "3" -> { // 出生日期
                    // Birthday and gender go into value, first value and second value alike, so
                    // toRequestMap, isComplete and the adapter all read the same text.
                    val birthday = IdCardUtils.getBirthDate(idCard)
                    requiredItem.value = birthday
                    requiredItem.firstValue = birthday
                    requiredItem.secondValue = birthday
                }

                "2" -> { // 性别
                    val genderStr = IdCardUtils.getGender(idCard)
                    requiredItem.value = genderStr
                    requiredItem.firstValue = genderStr
                    requiredItem.secondValue = genderStr

                    // Gender id becomes "1" when the text equals the male label and "0" for any
                    // other text.
                    if ("男" == genderStr) {
                        requiredItem.valueId = "1"
                        requiredItem.firstValueId = "1"
                    } else {
                        requiredItem.valueId = "0"
                        requiredItem.firstValueId = "0"
                    }
                }
            }
        }
        // 通知界面刷新
        adapter?.resetDatas(requiredList)
        // Reset the adapter to redraw the filled rows, then hide the keyboard through the list's
        // window token.
        val recycleView = findViewById<RecyclerView>(R.id.rvCompleteInfo)
        recycleView.let { hideKeyboard(this, it) }
    }

    /**
     * Hides the soft keyboard attached to view's window.
     */
    fun hideKeyboard(context: Context, view: View) {
        // 获取 InputMethodManager
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // 隐藏输入法
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * 根据 ID（可用于 value 或 firstValue）匹配字典
     */
    private fun applyDicById(required: CompleteInfoResponseRequired, dicList: List<DicBean.DataBean>?) {
        // Server values hold dictionary ids, replaced here by display names. For the certificate
        // row, first value holds the type id (after the view model's split on $) and value becomes
        // name plus number, e.g. first "1" and second "A123" with dictionary name N give value
        // "NA123".
        dicList?.forEach { item ->
            if ("4" == required.id) {
                // 证件类型：firstValue 是 ID
                if (required.firstValue == item.id) {
                    required.firstValue = item.name
                    required.firstValueId = item.id
                    required.value = required.firstValue + (required.secondValue ?: "")
                }
            } else {
                // 普通字段：value 是 ID
                if (required.value == item.id) {
                    // Other rows: value holds the id; value and first value become the name, and
                    // valueId and firstValueId the id.
                    required.value = item.name
                    required.valueId = item.id
                    required.firstValue = item.name
                    required.firstValueId = item.id
                }
            }
        }
    }

    /**
     * 根据 name 匹配字典
     */
    private fun applyDicByName(required: CompleteInfoResponseRequired, dicList: List<DicBean.DataBean>?) {
        // Value already holds the name, so only valueId is filled; unmatched names keep their old
        // id.
        dicList?.forEach { item ->
            if (required.value == item.name) {
                required.value = item.name
                required.valueId = item.id
            }
        }
    }

    /**
     * 省 / 市 / 区 选择，结果以 “/” 拼接
     */
    private fun showAddressPicker(view: View, required: CompleteInfoResponseRequired) {
        CommonUtils.hideKeyboard(findViewById<ConstraintLayout>(R.id.clRoot), this)
        // Regions come from the cache filled by RegionUtils.fetchAreas in initData; while it is
        // empty the tap does nothing.
        val areas: List<AreaDataBean.AreaDataDTO> = RegionUtils.INSTANCE.getAreas2() ?: emptyList()
        if (areas.isEmpty()) {
            return
        }
        // A negative option index means that level was not chosen and its name is left out; e.g.
        // indexes (0, 2, -1) give "province/city".
        val pvAddress = AddressPickerBuilder(this) { options1, options2, options3, _ ->
            val provinceName: String = if (options1 >= 0) areas[options1].name else ""
            val cityName: String = if (options2 >= 0) areas[options1].children[options2].name else ""
            val districtName: String = if (options3 >= 0) areas[options1].children[options2].children[options3].name else ""
            var address = ""
            if (provinceName.isNotEmpty()) {
                address = provinceName
            }
            if (cityName.isNotEmpty()) {
                address = "$address/$cityName"
            }
            if (districtName.isNotEmpty()) {
                address = "$address/$districtName"
            }
            if (view is ClearEditText) {
                view.setShowText(address)
            }
            // value and first value both get the region path; for address rows the street part
            // stays in the second value, entered in the separate text box.
            required.value = address
            required.firstValue = address
        }.build<AreaDataBean.AreaDataDTO>()
        pvAddress.setPicker(areas)
        pvAddress.show()
    }

    /**
     * 统一刷新数据
     */
    private fun syncDicValues() {
        // Runs after each server dictionary or level-unit response, mapping stored names onto ids
        // for every row that list serves; rows whose names match nothing keep their previous ids.
        requiredList.forEachIndexed { _, requiredItem ->
            when (requiredItem.id) {
                "14" -> {
                    typeOneList?.forEach { dic ->
                        if (requiredItem.value == dic.scCodeName) {
                            requiredItem.value = dic.scCodeName
                            requiredItem.valueId = dic.id
                        }
                    }
                }

                "15" -> {
                    typeTwoList?.forEach { dic ->
                        if (requiredItem.value == dic.scCodeName) {
                            requiredItem.value = dic.scCodeName
                            requiredItem.valueId = dic.id
                        }
                    }
                }

                // 学科
                "16" -> {
                    // Parent and child subjects are both matched by name against the flat list, so
                    // either level can be resolved in one pass.
                    subjectDicList?.forEach { dic ->
                        if (requiredItem.firstValue == dic.scCodeName) {
                            requiredItem.firstValue = dic.scCodeName
                            requiredItem.firstValueId = dic.id
                            // Setting the parent lets the second-level picker open without picking
                            // the parent again.
                            selectedFirstId = dic.id
                            selectedDataId = dic.id
                        }
                        if (requiredItem.secondValue == dic.scCodeName) {
                            requiredItem.secondValue = dic.scCodeName
                            requiredItem.secondValueId = dic.id
                        }
                    }
                }

                // 学员身份
                "28" -> {
                    typeNineList?.forEach { dic ->
                        if (requiredItem.value == dic.scCodeName) {
                            requiredItem.value = dic.scCodeName
                            requiredItem.valueId = dic.id
                            // scCode goes to firstValueId for rows 28 and 26, the same choice as
                            // showDataPicker's fallback branch; toRequestMap sends it for row 26.
                            requiredItem.firstValueId = dic.scCode
                        }
                    }
                }

                "26" -> {
                    typeEightList?.forEach { dic ->
                        if (requiredItem.value == dic.scCodeName) {
                            requiredItem.value = dic.scCodeName
                            requiredItem.valueId = dic.id
                            requiredItem.firstValueId = dic.scCode
                        }
                    }
                }
                // 单位分级
                "20" -> {
                    // Level units match on name rather than scCodeName.
                    levelUnitList?.forEach { dic ->
                        if (requiredItem.value == dic.name) {
                            requiredItem.value = dic.name
                            requiredItem.valueId = dic.id
                        }
                    }
                }
                // 其它不关心的id，直接跳过
                else -> Unit
            }
        }
    }

    /**
     * 更新右上按钮和提示头
     */
    private fun updateFooterByMode() {
        // Maps fixFlag to the right title button and the list header; called from initView with
        // the intent's mode and again from both row observers.
        when (fixFlag) {
            3 -> { // ✅ 仅查看模式：显示 “编辑”，隐藏提示头
                findViewById<TextView>(R.id.rightTv).apply {
                    visibility = View.VISIBLE
                    text = "编辑"
                }
                adapter?.setHeaderView(null)
            }
            2 -> { // ✅ 可编辑模式：显示 “提交”，显示提示头
                findViewById<TextView>(R.id.rightTv).apply {
                    visibility = View.VISIBLE
                    text = "提交"
                }
                // The header holds the tip view, so only editable mode can show the tip.
                adapter?.setHeaderView(headerView)
            }
            else -> { // ✅ 其它：隐藏
                findViewById<TextView>(R.id.rightTv).visibility = View.GONE
                adapter?.setHeaderView(null)
            }
        }
        // Copies the mode into the adapter, which keeps its own fixFlag.
        adapter?.fixFlag = fixFlag
    }

    /**
     * Registers every observer once; LiveData hands its latest value to an observer added later,
     * so a result set before registration is still delivered.
     */
    private fun initObservers() {
        // commonState
        completeInfoViewModel.commonState.observeStates(this, this)

        // enrollInfo
        completeInfoViewModel.getEnrollInfo().observe(this) { data ->
            if (data == null) return@observe

            // Result of the enroll request (from 1): rows arrive grouped, possibly with invoice
            // rows appended, and the page is put into editable mode.
            studentRequired = data
            infoDesc = data.infoDesc
            requiredList = (data.requiredList ?: arrayListOf()).toMutableList()
            orgId = data.orgId
            studentRequiredId = data.id
            fixFlag = 2
            updateFooterByMode()

            //仅报发票且带发票时隐藏提示
            if(fixFlag == 2){
                // When the form holds only invoice rows and invoices were requested, the tip is
                // hidden.
                if(studentRequired.onlyInvoiceInfo && taxFlag == 1){
                    tipView?.visibility = View.GONE
                }else{
                    tipView?.visibility = View.VISIBLE
                }
            }

            // loadDicData needs orgId and requiredList, both set above.
            loadDicData()

            // 是否需要显示说明
            if (!CommonUtils.isEmpty(infoDesc) && fixFlag == 2&&!studentRequired.onlyInvoiceInfo) {
                tipView?.visibility = View.VISIBLE
                showExplainSheet()
            } else {
                tipView?.visibility = View.GONE
            }
        }

        // enrollErrorMessage
        completeInfoViewModel.getEnrollErrorMessage().observe(this) { msg ->
            if (msg == null) return@observe
            // A failed load hides the submit button so nothing can be sent from an empty form.
            findViewById<TextView>(R.id.rightTv).visibility = View.GONE
            CommonUtils.showToast(this, msg)
        }

        // studentInfoResult
        completeInfoViewModel.getStudentInfoResult().observe(this) { data ->
            if (data == null) return@observe

            // Profile-mode result, built by RequiredInfoObserver.
            studentRequired = data
            requiredList = (data.requiredList ?: arrayListOf()).toMutableList()
            infoDesc = studentRequired.infoDesc
            orgId = data.orgId
            studentRequiredId = data.id

            // 根据 from/perfect/fillState 计算 mode
            if (from != 2 && fixFlag != 3) {
                // The mode comes from the server unless this is the editable copy (from 2) or the
                // page opened read-only; e.g. perfect false with fillState 1 gives 3, and neither
                // condition gives 1, which hides the button.
                fixFlag = when {
                    data.perfect == true -> 2
                    data.fillState == 1 -> 3
                    else -> 1
                }
            }

            updateFooterByMode()

            // Dictionaries load after the mode is set, so the snapshot taken inside covers the
            // rows as they will be shown.
            loadDicData()

            if (!CommonUtils.isEmpty(infoDesc) && fixFlag == 2&&!studentRequired.onlyInvoiceInfo) {
                tipView?.visibility = View.VISIBLE
                showExplainSheet()
            } else {
                tipView?.visibility = View.GONE
            }
        }

        // completeInfoErrorMessage
        completeInfoViewModel.getCompleteInfoErrorMessage().observe(this) { msg ->
            if (msg == null) return@observe
            findViewById<TextView>(R.id.rightTv).visibility = View.GONE
            CommonUtils.showToast(this, msg)
        }

        // dictsResult
        completeInfoViewModel.getDictsResult().observe(this) { response ->
            if (response == null) return@observe

            // workType is the code stamped by DicsResponseObserver, identifying which request this
            // response answers.
            when (response.workType) {
                1 -> {
                    typeOneList = response.data
                }

                2 -> {
                    typeTwoList = response.data
                }

                // Subjects keep the flat list for name matching in syncDicValues and a grouped
                // form for the two pickers.
                3 -> {
                    subjectDicList = response.data
                    // 这里只把“原始列表”放进 Activity，解析逻辑交给 ViewModel
                    val groupedData = completeInfoViewModel.groupSubjectDics(response)
                    subjectDicsBean = groupedData
                    subjectFatherList = groupedData?.completeInfosDicsFatherList
                    subjectSonMap = subjectDicsBean?.completeInfosDicsSonList
                }

                8 -> {
                    typeEightList = response.data
                }
                9 -> {
                    typeNineList = response.data
                }
            }
            // Map the new list onto stored values and retake the snapshot, so this mapping does
            // not count as an unsaved edit.
            syncDicValues()
            originalData = completeInfoViewModel.toRequestMap(requiredList)
        }

        // dictsErrorMessage
        completeInfoViewModel.getDictsErrorMessage().observe(this, ::onIgnoredError)

        // levelUnitListResult
        completeInfoViewModel.getLevelUnitListResult().observe(this) { response ->
            if (response == null) return@observe
            // Level units follow the same store, sync and snapshot steps.
            levelUnitList = response.data
            syncDicValues()
            originalData = completeInfoViewModel.toRequestMap(requiredList)
        }

        // levelUnitErrorMessage
        completeInfoViewModel.getLevelUnitErrorMessage().observe(this, ::onIgnoredWarning)

        // updatePicViewModel - commonState
        updatePicViewModel.commonState.observeStates(this, this)

        // 上传照片
        updatePicViewModel.getUploadResponse().observe(this) { response ->
            if (response == null) return@observe

            LogUtils2.e("TAG", "deletePartName---------$uploadedPath")
            // Passes the recorded file name to savePartName before the result is used.
            uploadedPath?.let {  updatePicViewModel.savePartName(uploadedPath!!) }

            // The returned path is shown in the photo view and stored in value and first value of
            // the row at currentIndex, then that row is redrawn and completeness recomputed; a
            // response without a file path changes nothing.
            response.data?.let { uploadData ->
                uploadData.filePath?.let { filePath ->
                    // 加载图片
                    ImageLoader.getInstance().loadImageFromStorage(this, filePath, showPhotoView as ImageView, 10)
                    // 提交给服务器的地址或字段
                    requiredList[currentIndex].value = filePath
                    requiredList[currentIndex].firstValue = filePath

                    addPhotoView.visibility = View.GONE

                    adapter?.notifyItemChanged(currentIndex + adapter?.getHeaderCount()!!)
                    refreshSubmitColor()
                }
            }
        }

        // messageData
        updatePicViewModel.getMessageData().observe(this) { message ->
            if (message == null) return@observe
            // Any message counts as a failed upload, and the recorded file name is still passed to
            // savePartName.
            CommonUtils.showToast(this, "上传失败")
            uploadedPath?.let {  updatePicViewModel.savePartName(uploadedPath!!) }
        }

        // enrollProjectResultLiveData
        completeInfoViewModel.getEnrollProjectResult().observe(this) { response ->
            if (response == null) return@observe

            // 集中处理报名结果的 message
            handleEnrollMessage(response)
        }

        // freeEnrollErrorMessage
        completeInfoViewModel.getFreeEnrollErrorMessage().observe(this) { msg ->
            if (msg == null) return@observe
            CommonUtils.showToast(this, getString(R.string.enroll_fail))
        }

        // postCompleteInfoResult
        completeInfoViewModel.getPostCompleteInfoResult().observe(this) { response ->
            if (response == null) return@observe

            CommonUtils.showToast(this, "提交成功")

            // from 2 means this page was started for result by a read-only page, which reloads its
            // rows on RESULT_REFRESH.
            if (from == 2) {
                setResult(RESULT_REFRESH)
            }
            finish()
        }

        // postCompleteInfoErrorMessage
        completeInfoViewModel.getPostCompleteInfoErrorMessage().observe(this) { msg ->
            if (msg == null) return@observe
            CommonUtils.showToast(this, msg)
        }

        // cartAddCommodityViewModel
        cartAddCommodityViewModel.commonState.observeStates(this, this)
        // Any cart result opens the shopping cart; the payload is not inspected.
        cartAddCommodityViewModel.resultLiveData.observe(this) {
            ShoppingCartActivity.start(this)
        }

        cartAddCommodityViewModel.messageLiveData.observe(this, ::onIgnoredMessage)

        // generateOrderViewModel
        generateOrderViewModel.resultLiveData.observe(this) { bean ->
            if (bean == null) return@observe
            // msg 0 counts as success, and only immediate-payment mode acts on it. tradeStatus 1
            // enters the project after half a second and closes the page; otherwise an order page
            // opens when both dataIds and orderId are non-blank.
            if (bean.data?.msg == 0) {
                val dataIds = bean.data?.dataIds
                val orderId = bean.data?.orderId
                val type = bean.data?.orderId
                val tradeStatus = bean.data?.tradeStatus
                if (immediatePaymentState) {
                    if (tradeStatus != null && tradeStatus == 1) {
                        Handler(Looper.getMainLooper()).postDelayed({
                            if (dataIds != null) {
                                EnrollmentHelper.enterOfflineProject(
                                    this, dataIds, isOfflineCourse, classIdList,
                                    courseId, orgIdOffline, classId
                                )
                            }
                            finish()
                        }, 500L)
                    } else if (!dataIds.isNullOrBlank() && !orderId.isNullOrBlank()) {
                        // 跳转支付
                        CommonUtils.openOrderPage(this, orderId, immediatePaymentState)
                    }
                }
            }
        }

        // Order-creation messages are shown as toasts.
        generateOrderViewModel.messageLiveData.observe(this) {
            if (it == null) return@observe
            CommonUtils.showToast(this, it)
        }
    }

    /**
     * Routes adapter callbacks by flag: 1 typed text, 2 dictionary, 3 date, 4 two-level subject
     * selectors, 5 photo, 6 selector plus text box (address or certificate); the tip view gets its
     * own throttled listener.
     */
    override fun initListeners() {
        // 点击事件 监听
        adapter?.setOnItemFixListener(object : CompleteInfoAdapter.ItemActionListener {

            override fun onFieldClick(
                view: View?,
                inputData: String?,
                required: CompleteInfoResponseRequired?,
                position: Int,
                flag: Int
            ) {
                // Null or non-editable rows ignore taps and input, which keeps locked name and
                // certificate rows unchanged.
                if (required == null) return
                if (!required.editable) return
                val id = required.id
                when (flag) {
                    // Typeinputview：input（普通输入）
                    1 -> {
                        // Typed text goes straight into value with no checks; getValidationError
                        // checks it on submit.
                        required.value = inputData
                    }

                    // Typeinputview：Dic，id 为 1 或 4 时不处理
                    2 -> {
                        // Name (1) and certificate (4) open nothing through this path; the
                        // certificate type is picked through flag 6.
                        if (id != "1" && id != "4") {
                            if (view != null) {
                                handleItemClick(view, required)
                            }
                        }
                    }

                    // Typeinputview：date
                    3 -> {
                        if (view != null) {
                            showDatePicker(view, required)
                        }
                    }
                    //多个点击事件的控件 多级Data 父层级
                    4 -> {
                        if (view != null) {
                            when (view.id) {
                                // The first selector passes position so the row can be redrawn
                                // with its new second-level state; the second selector picks among
                                // the children of selectedFirstId.
                                R.id.cetCascadeFirstSelect -> {
                                    handleItemClick(view, required, 1, position)
                                }

                                R.id.cetCascadeSecondSelect -> {
                                    handleItemClick(view, required, 2)
                                }
                            }
                        }
                    }
                     // Typeinputview：photo
                    5 -> {
                        if (view != null) {

                            CommonUtils.hideKeyboard(findViewById<androidx.constraintlayout.widget.ConstraintLayout>(R.id.clRoot), this@CompleteInfoActivity)

                            // Keep the tapped row's image views and index; the upload observer
                            // fills them when the server responds.
                            showPhotoView = view.findViewById(R.id.ivPhoto)

                            addPhotoView = view.findViewById(R.id.ivAddPhoto)

                            currentIndex = position

                            pictureSelector = SelectPicPopupWindow.getInstance(this@CompleteInfoActivity)

                            // Cropping is on for every photo; ids 8 and 19 also fix output size
                            // and aspect ratio, e.g. 295 by 413 for row 8, while other ids keep
                            // the popup's own settings.
                            pictureSelector?.setCropEnabled(true)

                            // 根据不同 ID 设置裁剪尺寸和比例
                            when (required.id) {
                                "8" -> {
                                    pictureSelector?.setOutputSize(295, 413)
                                    pictureSelector?.setAspectRatio(295, 413)
                                }

                                "19" -> {
                                    pictureSelector?.setOutputSize(413, 626)
                                    pictureSelector?.setAspectRatio(413, 626)
                                }
                            }

                            // The picked image returns through onActivityResult, which starts the
                            // upload.
                            pictureSelector?.showAtBottom(view, Gravity.BOTTOM)
                        }
                    }

                    //多个点击事件的控件 多级Data  地址父层级
                    6->{
                        if (view != null) {
                            when (view.id) {
                                R.id.cetSelectEditFirstSelect -> {
                                    // Rows 7 and 9 pick a region path; any other row here, the
                                    // certificate, opens the dictionary picker.
                                    if (id == "7" || id == "9") {
                                        showAddressPicker(view, required)
                                    }else{
                                        handleItemClick(view, required)
                                    }
                                }
                                R.id.cetSelectEditSecondEdit -> {
                                    // The second box holds the detail; value is rebuilt as first
                                    // value, a literal $, then second value, e.g. "A/B" and "No.
                                    // 5" give "A/B$No. 5", the form splitRequiredValue parses.
                                    required.secondValue = inputData
                                    required.value = "${required.firstValue}$${required.secondValue}"
                                    // For a certificate type id starting with "1", typing the
                                    // number also fills birthday and gender once it reaches 18
                                    // characters.
                                    if (required.firstValueId?.startsWith("1") == true) {
                                        fillFromIdCard(required)
                                    }
                                }
                            }
                        }
                    }

                    else -> {}
                }
            }

            override fun onFieldChanged(
                updatedItem: CompleteInfoResponseRequired?,
                position: Int,
                fullList: List<CompleteInfoResponseRequired>?
            ) {
                // Any row change recomputes completeness and the button colour.
                refreshSubmitColor()
            }

        })

        // 800ms 内重复点击只响应一次
        tipView?.setOnClickListener(object : View.OnClickListener {
            // Per-listener timestamp starting at 0, so the first tap passes; a tap within 800 ms
            // of the last accepted one is dropped.
            private var lastClickTime = 0L

            override fun onClick(v: View?) {
                val now = System.currentTimeMillis()
                if (now - lastClickTime > 800L) {
                    lastClickTime = now
                    showExplainSheet()
                }
            }
        })
    }

    /**
     * Reads the launch extras and registers observers. requestEnrollInfo in initView reads
     * projectId, from, fixFlag and taxFlag set here, so this has to run first.
     */
    override fun initData() {
        // Intent
        projectId = intent.getStringExtra("projectID") ?: ""
        from = intent.getIntExtra("from", 1)
        payType = intent.getIntExtra("payType", 0)
        // Defaults to editable mode 2; the profile observer keeps this value when from is 2 or
        // when it is 3.
        fixFlag = intent.getIntExtra("fixFlag",2)


        taxFlag = intent.getIntExtra("taxFlag",0)


        immediatePaymentState = intent.getBooleanExtra("immediatePaymentState", false)

        //线下课程进入
        isOfflineCourse = intent.getBooleanExtra("isOfflineCourse", false)


        //线下课程指定classId
        classIdList = intent.getStringArrayListExtra("classIdList")

        courseId = intent.getStringExtra("courseId") ?: ""

        // Stored apart from orgId, which each server row response overwrites.
        orgIdOffline = intent.getStringExtra("orgId") ?: ""

        classId = intent.getStringExtra("classID") ?: ""

        tenantId = intent.getStringExtra("tenantId") ?: ""

        initObservers()
        // The region picker of the address rows reads the regions cached here.
        RegionUtils.INSTANCE.fetchAreas(this)
    }

    override fun initView() {
        // The right title button submits through judgeDataNull; updateFooterByMode below sets its
        // text and visibility from the intent's mode.
        showTitleLayout(
            getString(R.string.join_train_info),
            false,
            "提交",
            resources.getColor(R.color.color_61000000),
            resources.getDimension(R.dimen.sp_14),
            false,
            true,
            null
        ) {
            judgeDataNull()
        }
        findViewById<TextView>(R.id.rightTv).visibility = View.GONE
        // adapter is still null here, so only the button changes; the header is attached a few
        // lines below.
        updateFooterByMode()

        attestState = User.getInstance().getAttestState(this)
        realName = User.getInstance().getRealName(this)
        idCard = User.getInstance().getIdCard(this)
        // The adapter starts on the initial empty list; each row response later replaces
        // requiredList and calls resetDatas.
        adapter = CompleteInfoAdapter(this, requiredList, attestState, fixFlag)
        findViewById<RecyclerView>(R.id.rvCompleteInfo).layoutManager = LinearLayoutManager(this)

        headerView = LayoutInflater.from(this).inflate(R.layout.header_complete_info, findViewById<RecyclerView>(R.id.rvCompleteInfo), false)
        // The tip view lives in the list header, so dropping the header in modes other than 2 also
        // drops the tip.
        tipView = headerView!!.findViewById(R.id.enrollOfflineCourseInfo)
        tipView?.visibility = View.GONE
        attentionView = headerView!!.findViewById(R.id.tvAttention)
        adapter?.setHeaderView(headerView)
        findViewById<RecyclerView>(R.id.rvCompleteInfo).adapter = adapter

        requestEnrollInfo(attestState, realName, idCard)
    }

    /**
     * from 1 loads the enroll form, with invoice rows when taxFlag is 1; other values load the
     * saved profile with fixFlag as the edit mode. Results arrive on the matching observers in
     * initObservers.
     */
    private fun requestEnrollInfo(attestState: Int, name: String?, idCard: String?) {
        if (from == 1) {
            completeInfoViewModel.requestEnrollInfo(ApiUrls.getInstance().projectEnrollInfoUrl(this), projectId, attestState, name ?: "", idCard ?: "",isFirstEnroll, taxFlag)
        } else {
            completeInfoViewModel.requestCompleteInfo(ApiUrls.getInstance().getCompleteInfoUrl(this), projectId, attestState, name ?: "", idCard ?: "", fixFlag,from)
        }
    }

    /**
     * Retrying repeats the original request with the stored user details.
     */
    override fun onRetry() {
        requestEnrollInfo(attestState, realName, idCard)
    }

    /**
     * 必填项齐全时校验并提交
     */
    private fun judgeDataNull() {
        // Submit works only after refreshSubmitColor found the form complete.
        if(!dataComplete){
            return
        }

        // The first failing row in list order produces the toast and nothing is sent.
        val errorMessage = completeInfoViewModel.getValidationError(requiredList, subjectSonMap)
        if (errorMessage.isNotBlank()) {
            CommonUtils.showToast(this, errorMessage)
            return
        }

        // Enroll mode sends the rows to the enroll endpoint; the result goes through
        // handleEnrollMessage.
        if (from == 1) {
            completeInfoViewModel.requestFreeEnroll(ApiUrls.getInstance().projectEnrollV2Url(this), projectId, orgId, requiredList)
        } else {
            if (fixFlag == 3) {
                // Read-only mode opens an editable copy (from 2, fixFlag 2) for result; rows built
                // in mode 3 are not editable, so isComplete passed without checking their values.
                startForResult(this, projectId, 2, 2, 2, REQUEST_REFRESH)
            } else if (fixFlag == 2) {
                val validationError = completeInfoViewModel.getValidationError(requiredList, subjectSonMap)
                if (validationError.isNotBlank()) {
                    CommonUtils.showToast(this, validationError)
                    return
                }
                // Saves the profile; success closes the page and, for from 2, reports
                // RESULT_REFRESH.
                completeInfoViewModel.submitCompleteInfo(ApiUrls.getInstance().getCompleteInfoUrl(this), projectId, orgId, requiredList)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A saved editable copy asks this page to reload its rows.
        if (requestCode == REQUEST_REFRESH) {
            if (resultCode == RESULT_REFRESH) {
                requestEnrollInfo(attestState, realName, idCard)
            }
        }else {
            // 选图结果交给弹框处理后上传
            pictureSelector?.onActivityResult(requestCode, resultCode, data) { bitmap,path ->
                LogUtils2.e("editTrain", path)
                // Other request codes belong to the picture selector; its callback uploads the
                // picked file with the user's account and id and records the file name for
                // savePartName.
                val user = User.getInstance()
                val account = user.getAccount(this@CompleteInfoActivity)
                val userId = user.getId(this@CompleteInfoActivity)
                val fileName = FileUtils.getFileName(path)
                if (!fileName.isNullOrBlank()) {
                    uploadedPath = fileName
                }
                val updatePicUrl = ApiUrls.getInstance().updatePicUrl(this@CompleteInfoActivity)
                updatePicViewModel.requestUpdatePic(updatePicUrl, account, userId, path)
            }
        }
    }

    override fun onBack() {
        onBackPressed()
    }

    public override fun onBackPressed() {
        // Compares the printed forms of the current request map and the snapshot; both are
        // insertion-ordered maps built from the same row order, so equal content prints
        // identically.
        if("${completeInfoViewModel.toRequestMap(requiredList)}" == "$originalData"){
            exitOrFinish()
        }else{
            showBackConfirmDialog()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_complete_info)

        if( from == 0){
            (application as MyApplication).addActivity(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        (application as MyApplication).removeActivityByClass(CompleteInfoActivity::class.java)
    }

    override fun onStop() {
        super.onStop()
        SelectPicPopupWindow.reset()
    }

    /**
     * Throttled click handler for the explanation tip; the last-click time is read from and
     * written to view, not kept in the listener, and Checkable views skip the throttle.
     */
    class DebouncedClickListener(
        private val view: View,
        private val throttleMillis: Long,
        private val activity: CompleteInfoActivity,
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            val now = System.currentTimeMillis()
            val last = view.getLastClickTime()
            // 防重复点击，可选中的控件除外
            if (now - last <= throttleMillis && view !is Checkable) return
            view.setLastClickTime(now)

            // The cast throws if view is not a TextView.
            view as TextView
            // Only editable mode 2 reacts: it shows the explanation unless there is none or the
            // form holds only invoice rows, which get a toast instead.
            val stage = activity.fixFlag
            if (stage == 2) {
                if (activity.infoDesc.isEmptyText()) {
                    activity.showToast("暂无填写说明")
                    return
                }
                val studentRequired = activity.studentRequired
                if (!studentRequired.onlyInvoiceInfo) {
                    activity.showExplainSheet()
                } else {
                    activity.showToast("暂无填写说明")
                }
            }
        }
    }
}
