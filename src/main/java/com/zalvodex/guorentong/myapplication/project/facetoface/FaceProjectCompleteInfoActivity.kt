/*
 * Loads a project's list of required enrollment fields, lets the user fill each one through
 * pickers, photo selection or typed text, and submits the result. initView builds the adapter over
 * requiredItems and requests the field list. The observers in initData swap in the returned list,
 * start the dictionary loads (local JSON files or network) and, when each dictionary arrives, map
 * the stored display names back to ids. After that they take a snapshot of the form. The adapter's
 * field-click callback routes each click by action type to a picker, and the picker writes value,
 * valueId, firstValue and secondValue straight onto the shared row bean. Submit acts only when the
 * view model reports every row filled, and the back action compares the form against the snapshot
 * to decide whether to ask before leaving.
 */
package com.zalvodex.guorentong.myapplication.project.facetoface

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.api.ApiResponse
import app.photo.SelectPicPopupWindow
import app.util.text.formatDate
import app.util.ApiUrls
import app.util.CommonUtils
import app.util.DateUtils
import app.util.DicJsonUtils
import app.util.LogUtils2
import app.util.RegionUtils

import com.bigkoo.pickerview.builder.AddressPickerBuilder
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.zalvodex.guorentong.myapplication.MyApplication
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.CompleteInfoDicsResponseBean
import com.zalvodex.guorentong.myapplication.bean.CompleteInfoDicsResponseData
import com.zalvodex.guorentong.myapplication.bean.CompleteInfoResponseStudentRequired
import com.zalvodex.guorentong.myapplication.bean.CompleteInfoSubjectDicsBean
import com.zalvodex.guorentong.myapplication.bean.DicBean
import com.zalvodex.guorentong.myapplication.bean.DicsAllChildrenResponseBean
import com.zalvodex.guorentong.myapplication.bean.DicsAllChildrenResponseData
import com.zalvodex.guorentong.myapplication.bean.EngNameResponseBean
import com.zalvodex.guorentong.myapplication.bean.EngNameResponseData
import com.zalvodex.guorentong.myapplication.bean.FaceProjectCompleteInfoResponseRequired
import com.zalvodex.guorentong.myapplication.bean.FaceProjectStudentRequired
import com.zalvodex.guorentong.myapplication.bean.LevelUnitListResponseBean
import com.zalvodex.guorentong.myapplication.bean.LevelUnitListResponseData
import com.zalvodex.guorentong.myapplication.bean.User
import com.zalvodex.guorentong.myapplication.mine.choosestudy.viewmodel.EngNameViewModel
import com.zalvodex.guorentong.myapplication.mine.infoRecode.viewmodel.DicsAllChildrenViewModel
import com.zalvodex.guorentong.myapplication.project.mediaplayer.CustomBVideoDialog
import com.zalvodex.guorentong.myapplication.widget.ClearEditText

import java.util.Calendar

class FaceProjectCompleteInfoActivity : CommonBaseActivity() {
    /**
     * Local JSON dictionaries read in loadRequiredDics. The pickers offer their entries, and they
     * turn the stored ids or names into display names and ids.
     */
    var genderList: List<DicBean.DataBean>? = null
    var ethnicityList: List<DicBean.DataBean>? = null
    var politicalStatusList: List<DicBean.DataBean>? = null
    var diplomaList: List<DicBean.DataBean>? = null
    var degreeList: List<DicBean.DataBean>? = null
    /**
     * Filled by the engName observer: results for the "duties" code go to engNameWordList, which
     * feeds row "12"; every other code goes to engNameList, which feeds row "13".
     */
    var engNameList: List<EngNameResponseData>? = null
    var engNameWordList: List<EngNameResponseData>? = null
    /**
     * Network dictionaries set by the completeInfoDics observer by workType: 1 sets type, 2
     * category, 3 subject, 8 identity and 9 student identity.
     */
    var typeDicsList: List<CompleteInfoDicsResponseData>? = null
    var categoryDicsList: List<CompleteInfoDicsResponseData>? = null
    var subjectDicsList: List<CompleteInfoDicsResponseData>? = null
    /**
     * First level of the subject dictionary and, keyed by a first-level id, its children; row "16"
     * uses these for its two cascading pickers.
     */
    var fatherDicsList: List<CompleteInfoDicsResponseData>? = null
    var sonDicsMap: Map<String, List<CompleteInfoDicsResponseData>>? = null
    var identityDicsList: List<CompleteInfoDicsResponseData>? = null
    var studentIdentityList: List<CompleteInfoDicsResponseData>? = null
    var adapter: FaceProjectCompleteInfoAdapter? = null
    /**
     * Id of the most recent first-level pick, written by several pickers and by
     * fillRequiredValues.
     */
    var selectedDataId: String? = null
    /**
     * First-level id chosen for row "16"; it is the key into sonDicsMap when the second-level list
     * is needed. It is set by showOptionsPicker or by fillRequiredValues.
     */
    var selectedIdFor16: String? = null
    /**
     * Row index of the item whose photo is being picked, recorded before the selector opens.
     */
    var pickedIndex = 0
    /**
     * Read from the "subid" extra and sent with both the fetch and the submit requests.
     */
    lateinit var subId: String
    var studentId: String? = null
    var projectId: String = ""
    var imageSelector: SelectPicPopupWindow? = null
    var attentionTextView: TextView? = null
    var headerTextView: TextView? = null
    var headerView: View? = null
    var need_rule = 0
    var pendingCount = 0
    lateinit var rootSelId: String
    private var pendingValue: String? = null
    var autoRefresh = true
    var dialog: CustomBVideoDialog? = null
    private lateinit var builder: CustomBVideoDialog.Builder
    var changeDialog: CustomBVideoDialog? = null
    private lateinit var changeBuilder: CustomBVideoDialog.Builder
    var certificateList: List<DicBean.DataBean>? = null
    var levelUnitList: List<LevelUnitListResponseData>? = null
    var realName: String = ""
    var idCard: String = ""
    /**
     * Cached result of isCompleteInfoFilled, refreshed by updateSubmitColor; the submit click does
     * nothing while it is false.
     */
    var dataComplete = false
    var attestState = 0
    /**
     * Photo and add-photo views of the row last tapped for a photo, looked up inside that row's
     * view on each photo click.
     */
    private lateinit var photoView: View
    private lateinit var addPhotoView: View
    var subjectDics: CompleteInfoSubjectDicsBean? = null
    private lateinit var studentRequired: CompleteInfoResponseStudentRequired
    /**
     * Baseline of the form, taken after the field list and each dictionary have been applied.
     * onBackPressed compares the current form against this map and sign.
     */
    private var initialSnapshot: MutableMap<String?, String?>? = mutableMapOf()
    private var snapshotSign: String? = null
    /**
     * The row beans shown by the adapter. They are replaced when a field list arrives and are
     * mutated in place by every picker, so the adapter, the validation and the submit all see the
     * same objects.
     */
    private var requiredItems: MutableList<FaceProjectCompleteInfoResponseRequired> = ArrayList()
    /**
     * Page number sent with the field-list request; nothing in this class changes it from 1.
     */
    private var pageIndex = 1
    /**
     * Children responses keyed by their pid, with a null pid stored under "". First-level lists
     * sit under the row id and second-level lists under the chosen firstValueId, and validation
     * receives this map too.
     */
    private var childrenCache: MutableMap<String, DicsAllChildrenResponseBean> = mutableMapOf()
    /**
     * Code sent with one engName request and compared on the response to decide which list the
     * data fills.
     */
    private val dutiesEngName = "duties"
    private val rankEngName = "rank"

    /**
     * All three view models are created lazily with NewInstanceFactory and scoped to this
     * activity, so the observers and the requests share one instance each.
     */
    private val faceViewModel: FaceProjectCompleteInfoViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory())[FaceProjectCompleteInfoViewModel::class.java]
    }
    private val dicsViewModel: DicsAllChildrenViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory())[DicsAllChildrenViewModel::class.java]
    }
    private val engViewModel: EngNameViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory())[EngNameViewModel::class.java]
    }

    /**
     * Only sets the layout; listeners, observers and views are set up in the overridden
     * initListeners, initData and initView hooks.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_face_project_complete_info)
    }

    /**
     * The listener is attached only if the adapter already exists; when initView has not yet
     * created it, the safe call skips the attach and no row clicks are handled.
     */
    override fun initListeners() {
        adapter?.setOnItemFixListener(object : FaceProjectCompleteInfoAdapter.OnItemFixListener {
            override fun onItemChanged(
                item: FaceProjectCompleteInfoResponseRequired?,
                index: Int,
                requiredList: List<FaceProjectCompleteInfoResponseRequired>?
            ) {
                // Any in-row edit re-evaluates completeness so the submit color and the
                // dataComplete gate stay current.
                updateSubmitColor()
            }

            // Routes a row click by actionType. selectedId carries the typed or chosen value for
            // types 1, 9 and the second part of type 6, and index is the row's position in
            // requiredItems, without the header.
            override fun onFieldClicked(
                textView: View?,
                selectedId: String?,
                bean: FaceProjectCompleteInfoResponseRequired?,
                index: Int,
                actionType: Int
            ) {
                if (bean == null) return
                // Rows marked not editable ignore every action, so their values stay exactly as
                // loaded.
                if (!bean.editable) return
                val idLocal = bean.id
                when (actionType) {
                    1 -> bean.value = selectedId
                    2 -> {
                        // For action type 2, rows "1" and "4" open no picker; every other id goes
                        // through showFieldPicker's id table.
                        if (idLocal != "1" && idLocal != "4") {
                            if (textView != null) showFieldPicker(textView, bean)
                        }
                    }
                    3 -> {
                        if (textView != null) showTimePicker(textView, bean)
                    }
                    // Two-level cascading dictionary. The start view offers the first-level list
                    // cached under the row id, which the field-list observer prefetched, and the
                    // end view offers the children cached under the chosen firstValueId. A list
                    // missing from the cache makes the picker show a toast.
                    4 -> {
                        if (textView != null) {
                            when (textView.id) {
                                R.id.et_start_year -> {
                                    val d = childrenCache[bean.id]?.data
                                    showDicsAllChildrenPicker(textView, bean, d, 1, index)
                                }
                                R.id.et_end_year -> {
                                    val d = childrenCache[bean.firstValueId]?.data
                                    showDicsAllChildrenPicker(textView, bean, d, 2, index)
                                }
                            }
                        }
                    }
                    // Photo pick. The keyboard is hidden first so the bottom popup is not covered.
                    // Cropping is always on, with a fixed output size and aspect ratio for rows
                    // "8" (295 by 413) and "19" (413 by 626); other ids get no size set here.
                    5 -> {
                        if (textView != null) {
                            CommonUtils.hideKeyboard(findViewById<ConstraintLayout>(R.id.clRoot), this@FaceProjectCompleteInfoActivity)
                            photoView = textView.findViewById<View>(R.id.ivPhoto)
                            addPhotoView = textView.findViewById<View>(R.id.ivAddPhoto)
                            pickedIndex = index
                            imageSelector = SelectPicPopupWindow.getInstance(this@FaceProjectCompleteInfoActivity)
                            imageSelector?.apply {
                                setCropEnabled(true)
                                when (bean.id) {
                                    "8" -> {
                                        setOutputSize(295, 413)
                                        setAspectRatio(295, 413)
                                    }
                                    "19" -> {
                                        setOutputSize(413, 626)
                                        setAspectRatio(413, 626)
                                    }
                                }
                            }
                            imageSelector?.showAtBottom(textView, Gravity.BOTTOM)
                        }
                    }
                    // Two-part field: the first part comes from a picker, the address picker for
                    // rows "7" and "9" and the id table otherwise, and the second part is the text
                    // typed into the second view.
                    6 -> {
                        if (textView != null) {
                            when (textView.id) {
                                R.id.et_first_value -> {
                                    if (idLocal == "7" || idLocal == "9") {
                                        showAddressPicker(textView, bean)
                                    } else {
                                        showFieldPicker(textView, bean)
                                    }
                                }
                                R.id.et_second_value -> {
                                    bean.secondValue = selectedId
                                    // First and second parts are stored joined by "$"
                                    bean.value = "${bean.firstValue}$" + bean.secondValue
                                }
                            }
                        }
                    }
                    // Same as type 1: the value arrives directly from the row and needs no picker.
                    9 -> bean.value = selectedId
                    // Date range: the start and end views each open the date picker for their own
                    // half of the value.
                    10 -> {
                        if (textView != null) {
                            when (textView.id) {
                                R.id.et_start_year -> showDateTimePicker(textView, bean, 1)
                                R.id.et_end_year -> showDateTimePicker(textView, bean, 2)
                            }
                        }
                    }
                }
            }
        })
    }

    override fun initData() {
        // Missing extras become empty strings rather than null, so the later requests always
        // receive a string.
        projectId = intent.getStringExtra("projectID") ?: ""
        subId = intent.getStringExtra("subid") ?: ""
        rootSelId = intent.getStringExtra("rootSelId") ?: ""
        // The region picker of the address rows reads the regions cached here.
        RegionUtils.INSTANCE.fetchAreas(this)
        dicsViewModel.commonState.observeStates(this, this)
        // Caches every children response by pid. Level-1 responses, the prefetches, only fill the
        // cache. Responses above level 1 come from a first-level pick and set that row's
        // secondShowFlag, which is 1 when the cached list is non-empty, then redraw the row
        // shifted by the header count. For example, three children for position 5 give a flag of 1
        // and a redraw of item 5 plus the header count.
        dicsViewModel.responseLiveData.observe(this) { b: DicsAllChildrenResponseBean? ->
            if (b == null) return@observe

            val key = b.pid ?: ""
            childrenCache[key] = b

            if (b.level > 1) {
                val firstList = childrenCache[b.pid]?.data
                if (firstList.isNullOrEmpty() && b.position >= 0) {
                    requiredItems[b.position].secondShowFlag = 0
                } else {
                    requiredItems[b.position].secondShowFlag = 1
                }
                if (b.position >= 0) {
                    adapter?.apply { notifyItemChanged(b.position + getHeaderCount()) }
                }
            }
        }
        engViewModel.commonState.observeStates(this, this)
        engViewModel.getEngNameResult().observe(this) { response: EngNameResponseBean? ->
            if (response == null) return@observe
            // The response echoes the code it was requested with, which tells apart the two
            // requests sent at the end of initData.
            val code = response.engName
            if (code == dutiesEngName) {
                engNameWordList = response.data
            } else {
                engNameList = response.data
            }
        }
        faceViewModel.commonState.observeStates(this, this)
        // On a field list, a fresh mutable copy replaces requiredItems, or an empty list when the
        // server sends none. The submit is shown, and loadRequiredDics resets the adapter and
        // takes the first snapshot. Every type-2, flag-4 row then has its first-level children
        // prefetched under its own id, so the cascading picker can open without waiting.
        faceViewModel.studentRequiredData.observe(this) { bean: FaceProjectStudentRequired? ->
            if (bean == null) return@observe
            requiredItems = (bean.requiredList ?: arrayListOf()).toMutableList()
            studentId = bean.studentId
            showSubmitButton()
            loadRequiredDics()

            requiredItems.forEach { item: FaceProjectCompleteInfoResponseRequired ->
                if (item.type == 2 && item.flag == 4) {
                    val url = ApiUrls.getInstance().dicsAllChildrenWithIdUrl(this, item.id)
                    dicsViewModel.requestDicsAllChildren(url, item.id ?: "", false, 1)
                }
            }
        }
        // A failed fetch hides the submit button as well as showing the message, so an empty form
        // cannot be submitted.
        faceViewModel.errorMessage.observe(this) { message: String? ->
            if (message == null) return@observe
            findViewById<TextView>(R.id.rightTv).visibility = View.GONE
            CommonUtils.showToast(this, message)
        }
        // Stores the dictionary by workType; workType 3 is also split by the view model into the
        // first-level list and the child map used by row "16". All rows are then re-matched, and
        // the snapshot is retaken so the baseline includes the ids just resolved rather than
        // counting them as user edits.
        faceViewModel.completeInfoDics.observe(this) { response: CompleteInfoDicsResponseBean? ->
            if (response == null) return@observe
            when (response.workType) {
                1 -> {
                    typeDicsList = response.data
                }
                2 -> {
                    categoryDicsList = response.data
                }
                3 -> {
                    subjectDicsList = response.data
                    subjectDics = faceViewModel.buildSubjectDics(response)
                    fatherDicsList = subjectDics?.completeInfosDicsFatherList
                    sonDicsMap = subjectDics?.completeInfosDicsSonList
                }
                8 -> {
                    identityDicsList = response.data
                }
                9 -> {
                    studentIdentityList = response.data
                }
            }
            fillRequiredValues()
            initialSnapshot = faceViewModel.collectInfoMap(requiredItems)
            snapshotSign = faceViewModel.collectBusinessDictString(requiredItems)
        }
        // Errors from the dictionary and level-unit loads are observed but ignored; the affected
        // pickers then show the "no options" toast.
        faceViewModel.dicsErrorMessage.observe(this) {}
        // Same pattern as the dictionaries: store the list, re-match the rows and refresh the
        // snapshot.
        faceViewModel.levelUnitList.observe(this) { response: LevelUnitListResponseBean? ->
            if (response == null) return@observe
            levelUnitList = response.data
            fillRequiredValues()
            initialSnapshot = faceViewModel.collectInfoMap(requiredItems)
            snapshotSign = faceViewModel.collectBusinessDictString(requiredItems)
        }
        faceViewModel.levelUnitErrorMessage.observe(this) {}
        // After a successful save, result code 2 is set before finishing, so a caller that used
        // startForResult can react to the submission.
        faceViewModel.saveResult.observe(this) { response: ApiResponse? ->
            if (response == null) return@observe
            CommonUtils.showToast(this, "提交成功")
            setResult(2)
            finish()
        }
        faceViewModel.saveErrorMessage.observe(this) { message: String? ->
            if (message == null) return@observe
            // Always shows the fixed failure string; the server message is not shown.
            CommonUtils.showToast(this, getString(R.string.enroll_fail))
        }

        // Two requests with different codes share one observer, which routes the data by the
        // echoed code.
        engViewModel.requestEngName(ApiUrls.getInstance().engNameUrl(this), dutiesEngName, rootSelId)
        engViewModel.requestEngName(ApiUrls.getInstance().engNameUrl(this), rankEngName, rootSelId)
    }

    /**
     * Title bar with a submit action. The click does nothing until dataComplete is true. It then
     * asks the view model for the first validation error: a non-blank message is shown and stops
     * the submit, otherwise the rows are sent with subId and studentId, using an empty studentId
     * if none arrived.
     */
    override fun initView() {
        showTitleLayout(
            titleStr = getString(R.string.join_train_info),
            rightStr = "提交",
            rightTextColor = resources.getColor(R.color.color_61000000),
            rightTextSize = resources.getDimension(R.dimen.sp_14),
            showLine = false,
            rightClick = {
                if (dataComplete) {
                    val error = faceViewModel.firstValidationError(requiredItems, childrenCache)
                    if (!error.isBlank()) {
                        CommonUtils.showToast(this, error)
                        return@showTitleLayout
                    }
                    faceViewModel.submitCompleteInfo(
                        ApiUrls.getInstance().faceProjectCompleteInfoUpdateUrl(this),
                        subId,
                        studentId ?: "",
                        requiredItems
                    )
                }
            }
        )

        findViewById<TextView>(R.id.rightTv).visibility = View.GONE
        showSubmitButton()

        // Verification state, real name and id card come from the stored user and are sent with
        // the field-list request; attestState is also handed to the adapter.
        attestState = User.getInstance().getAttestState(this)
        realName = User.getInstance().getRealName(this)
        idCard = User.getInstance().getIdCard(this)

        // The adapter starts over the empty initial list; the real rows reach it later through
        // resetDatas in loadRequiredDics.
        adapter = FaceProjectCompleteInfoAdapter(this, requiredItems, attestState)
        findViewById<RecyclerView>(R.id.rvCompleteInfo).layoutManager = LinearLayoutManager(this)
        // The header is inflated against the RecyclerView without attaching it, so it gets layout
        // params from the list but is added only through setHeaderView.
        val itemHeader = LayoutInflater.from(this).inflate(R.layout.header_complete_info, findViewById<RecyclerView>(R.id.rvCompleteInfo), false)
        headerView = itemHeader
        headerTextView = itemHeader.findViewById<TextView>(R.id.tv_complete_information_attention)
        attentionTextView = itemHeader.findViewById<TextView>(R.id.tvAttention)
        // INVISIBLE rather than GONE keeps the header text's space in the layout.
        headerTextView!!.visibility = View.INVISIBLE
        adapter?.setHeaderView(headerView)
        findViewById<RecyclerView>(R.id.rvCompleteInfo).adapter = adapter
        // Starts the field-list fetch; its result arrives in the studentRequiredData or
        // errorMessage observer.
        submitProfile(attestState, realName, idCard)
    }

    /**
     * Maps a row id to its dictionary and picker. Lists are passed as copies, and a dictionary
     * that has not loaded yet reaches the picker as null, which makes it show the "no options"
     * toast. For row "16", type 1 opens the first level; any other type opens the children of
     * selectedIdFor16 and does nothing if no parent has been chosen.
     */
    private fun showFieldPicker(textView: View, bean: FaceProjectCompleteInfoResponseRequired, type: Int = 1, index: Int = -1) {
        when (bean.id) {
            "13" -> {
                showEngNamePicker(textView, bean, engNameList?.toMutableList())
            }
            "12" -> {
                showEngNamePicker(textView, bean, engNameWordList?.toMutableList())
            }
            "4" -> {
                showDicPicker(textView, bean, certificateList, 1, index)
            }
            "14" -> {
                // type -1 sends the pick to showOptionsPicker's else branch, which stores the
                // entry's scCode, not its id, as firstValueId.
                showOptionsPicker(textView, bean, typeDicsList?.toMutableList(), type = -1, position = index)
            }
            "15" -> {
                showOptionsPicker(textView, bean, categoryDicsList?.toMutableList(), type = -1, position = index)
            }
            "16" -> {
                if (type == 1) {
                    showOptionsPicker(textView, bean, fatherDicsList, 1, index, "16")
                } else selectedIdFor16?.let { selectedId ->
                    showOptionsPicker(textView, bean, sonDicsMap?.get(selectedId), 2, index, "16")
                }
            }
            "2" -> {
                showDicPicker(textView, bean, genderList, type = -1, position = index)
            }
            "20" -> {
                showLevelUnitPicker(textView, bean, levelUnitList?.toMutableList(), type = -1, position = index)
            }
            "21" -> {
                showDicPicker(textView, bean, ethnicityList, type = -1, position = index)
            }
            "22" -> {
                showDicPicker(textView, bean, politicalStatusList, type = -1, position = index)
            }
            "23" -> {
                showDicPicker(textView, bean, diplomaList, type = -1, position = index)
            }
            "24" -> {
                showDicPicker(textView, bean, degreeList, type = -1, position = index)
            }
            "26" -> {
                showOptionsPicker(textView, bean, identityDicsList?.toMutableList(), type = -1, position = index)
            }
            "28" -> {
                showOptionsPicker(textView, bean, studentIdentityList?.toMutableList(), type = -1, position = index)
            }
        }
    }

    /**
     * One-button notice dialog. Any earlier one is dismissed first so only one is shown, and a
     * touch outside does not close it.
     */
    private fun showChangeDialog(title: String?) {
        changeDialog?.dismiss()
        changeBuilder = CustomBVideoDialog.Builder(this)
        changeBuilder.setTitle(title)
        changeBuilder.setPositiveButton(getString(R.string.enroll_again)) { dg, _ -> dg.dismiss() }
        changeDialog = changeBuilder.create(1)
        changeDialog?.let {
            it.setCanceledOnTouchOutside(false)
            it.show()
        }
    }

    /**
     * Date-only picker (year, month and day on; hour, minute and second off), opening at today.
     * The formatted date becomes the row value and the shown text.
     */
    private fun showTimePicker(textView: View, bean: FaceProjectCompleteInfoResponseRequired) {
        CommonUtils.hideKeyboard(findViewById<ConstraintLayout>(R.id.clRoot), this)
        val endTimePicker = TimePickerBuilder(this) { date, _ ->
            val formatter = date.formatDate()
            bean.value = formatter
            if (textView is ClearEditText) textView.setShowText(formatter)
        }.setType(booleanArrayOf(true, true, true, false, false, false)).build()
        endTimePicker.setDate(Calendar.getInstance())
        endTimePicker.show()
    }

    /**
     * Picker for the cascading children dictionary, with an empty or null list refused by a toast.
     * Type 1 sets the first level and clears the second, then shows the second view if the
     * children are cached or requests them at level 2 with this row's position. Type 2 sets only
     * the second part. Other types set the first part and selectedDataId. Nothing is written
     * unless the view is a ClearEditText.
     */
    private fun showDicsAllChildrenPicker(
        textView: View, bean: FaceProjectCompleteInfoResponseRequired,
        dicsList: List<DicsAllChildrenResponseData?>?, type: Int = 1, position: Int = -1, workType: String = "1"
    ) {
        CommonUtils.hideKeyboard(findViewById<ConstraintLayout>(R.id.clRoot), this)
        if (dicsList.isNullOrEmpty()) {
            CommonUtils.showToast(this, "暂无选项内容，不可点击")
            return
        }
        val optionsPickerView = OptionsPickerBuilder(this) { options1, _, _, _ ->
            if (textView is ClearEditText) {
                when (type) {
                    1 -> {
                        bean.value = dicsList[options1]?.pickerViewText
                        bean.valueId = dicsList[options1]?.id
                        bean.firstValue = dicsList[options1]?.pickerViewText
                        bean.firstValueId = dicsList[options1]?.id
                        bean.secondValue = ""
                        bean.secondValueId = ""
                        val cached = childrenCache[bean.firstValueId]
                        val children = cached?.data
                        // A first-level change always clears the second part, so a child of the
                        // old parent cannot stay paired with the new one.
                        if (children.isNullOrEmpty()) {
                            // Second level not loaded yet: hide it and request the children
                            bean.secondShowFlag = 0
                            dicsViewModel.requestDicsAllChildren(
                                ApiUrls.getInstance().dicsAllChildrenWithIdUrl(this, bean.firstValueId),
                                bean.firstValueId ?: "", true, 2, position
                            )
                        } else {
                            bean.secondShowFlag = 1
                        }
                        // Redraws the row so the second view appears or hides at once; the index
                        // is shifted by the header count because the header takes adapter position
                        // 0.
                        adapter?.apply { notifyItemChanged(position + getHeaderCount()) }
                    }
                    2 -> {
                        bean.secondValue = dicsList[options1]?.pickerViewText
                        bean.secondValueId = dicsList[options1]?.id
                    }
                    else -> {
                        bean.value = dicsList[options1]?.pickerViewText
                        bean.valueId = dicsList[options1]?.id
                        bean.firstValue = dicsList[options1]?.pickerViewText
                        bean.firstValueId = dicsList[options1]?.id
                        selectedDataId = dicsList[options1]?.id
                    }
                }
                textView.setShowText(dicsList[options1]?.pickerViewText)
            }
        }.setEllipsizeFlag(false).build<DicsAllChildrenResponseData>()
        optionsPickerView.setPicker(dicsList)
        optionsPickerView.show()
    }

    /**
     * Date picker for one half of a range: type 1 is the start and type 2 the end. When the other
     * half is set, the two are compared in milliseconds and the value becomes "start/end", with
     * equal dates allowed. When the other half is empty, a mustEdit row stores "start/--" or
     * "--/end", and a row that is not mustEdit keeps its old value. Other types store nothing and
     * only update the text.
     */
    private fun showDateTimePicker(textView: View, bean: FaceProjectCompleteInfoResponseRequired, type: Int = -1) {
        CommonUtils.hideKeyboard(findViewById<ConstraintLayout>(R.id.clRoot), this)
        val endTimePicker = TimePickerBuilder(this) { date, _ ->
            val formatter = date.formatDate()
            if (textView is ClearEditText) {
                when (type) {
                    1 -> {
                        val previousFirst = bean.firstValue
                        bean.firstValue = formatter
                        if (bean.secondValue.isNullOrEmpty().not()) {
                            val startTimeMillis = DateUtils.parseDateMillis(formatter)
                            val endTimeMillis = DateUtils.parseDateMillis(bean.secondValue)
                            // A start later than the end restores the previous half and returns
                            // before setShowText, so both the bean and the shown text keep the old
                            // date.
                            if (startTimeMillis > endTimeMillis) {
                                bean.firstValue = previousFirst
                                showToast("结束时间必须大于或等于开始时间")
                                return@TimePickerBuilder
                            }
                            bean.value = "$formatter/${bean.secondValue}"
                        } else {
                            if (bean.mustEdit) {
                                bean.value = "$formatter/" + "--"
                            }
                        }
                    }
                    2 -> {
                        val previousSecond = bean.secondValue
                        bean.secondValue = formatter
                        if (bean.firstValue.isNullOrEmpty().not()) {
                            val endTimeMillis = DateUtils.parseDateMillis(formatter)
                            val startTimeMillis = DateUtils.parseDateMillis(bean.firstValue)
                            // Same check from the end side: an end earlier than the start is
                            // rejected and the old end is kept.
                            if (startTimeMillis > endTimeMillis) {
                                bean.secondValue = previousSecond
                                showToast("结束时间必须大于或等于开始时间")
                                return@TimePickerBuilder
                            }
                            bean.value = "${bean.firstValue}/$formatter"
                        } else {
                            if (bean.mustEdit) {
                                bean.value = "--/$formatter"
                            }
                        }
                    }
                }
                textView.setShowText(formatter)
            }
        }.setType(booleanArrayOf(true, true, true, false, false, false)).build()
        endTimePicker.setDate(Calendar.getInstance())
        endTimePicker.show()
    }

    /**
     * Single-level picker for the engName lists; a pick sets value and firstValue, with their ids,
     * together.
     */
    private fun showEngNamePicker(textView: View, bean: FaceProjectCompleteInfoResponseRequired, dicsList: List<EngNameResponseData?>?) {
        CommonUtils.hideKeyboard(findViewById<ConstraintLayout>(R.id.clRoot), this)
        if (dicsList.isNullOrEmpty()) {
            CommonUtils.showToast(this, "暂无选项内容，不可点击")
            return
        }
        val optionsPickerView = OptionsPickerBuilder(this) { options1, _, _, _ ->
            if (textView is ClearEditText) {
                bean.value = dicsList[options1]?.pickerViewText
                bean.valueId = dicsList[options1]?.id
                bean.firstValue = dicsList[options1]?.pickerViewText
                bean.firstValueId = dicsList[options1]?.id
                textView.setShowText(dicsList[options1]?.pickerViewText)
            }
        }.setEllipsizeFlag(false).build<EngNameResponseData>()
        optionsPickerView.setPicker(dicsList)
        optionsPickerView.show()
    }

    /**
     * Picker for local JSON dictionaries. Type 1 and other types write value and firstValue with
     * their ids, while type 2 writes only the second part. Unlike the other pickers, the bean is
     * updated even when the view is not a ClearEditText, and selectedDataId changes only for type
     * 1.
     */
    private fun showDicPicker(textView: View, bean: FaceProjectCompleteInfoResponseRequired, dicsList: List<DicBean.DataBean?>?, type: Int = 1, position: Int = -1) {
        CommonUtils.hideKeyboard(findViewById<ConstraintLayout>(R.id.clRoot), this)
        if (dicsList.isNullOrEmpty()) {
            CommonUtils.showToast(this, "暂无选项内容，不可点击")
            return
        }
        val optionsPickerView = OptionsPickerBuilder(this) { options1, _, _, _ ->
            when (type) {
                1 -> {
                    bean.value = dicsList[options1]?.pickerViewText
                    bean.valueId = dicsList[options1]?.id
                    bean.firstValue = dicsList[options1]?.pickerViewText
                    bean.firstValueId = dicsList[options1]?.id
                }
                2 -> {
                    bean.secondValue = dicsList[options1]?.pickerViewText
                    bean.secondValueId = dicsList[options1]?.id
                }
                else -> {
                    bean.value = dicsList[options1]?.pickerViewText
                    bean.valueId = dicsList[options1]?.id
                    bean.firstValue = dicsList[options1]?.pickerViewText
                    bean.firstValueId = dicsList[options1]?.id
                }
            }
            if (textView is ClearEditText) {
                textView.setShowText(dicsList[options1]?.pickerViewText)
                if (type == 1) {
                    selectedDataId = dicsList[options1]?.id
                }
            }
        }.setEllipsizeFlag(false).build<DicBean.DataBean>()
        optionsPickerView.setPicker(dicsList)
        optionsPickerView.show()
    }

    /**
     * Picker for the level-unit list: a pick sets value and firstValue with their ids and the
     * shown text.
     */
    private fun showLevelUnitPicker(textView: View, bean: FaceProjectCompleteInfoResponseRequired, dicsList: List<LevelUnitListResponseData?>?, type: Int = 1, position: Int = -1) {
        CommonUtils.hideKeyboard(findViewById<ConstraintLayout>(R.id.clRoot), this)
        if (dicsList.isNullOrEmpty()) {
            CommonUtils.showToast(this, "暂无选项内容，不可点击")
            return
        }
        val optionsPickerView = OptionsPickerBuilder(this) { options1, _, _, _ ->
            bean.value = dicsList[options1]?.pickerViewText
            bean.valueId = dicsList[options1]?.id
            bean.firstValue = dicsList[options1]?.pickerViewText
            bean.firstValueId = dicsList[options1]?.id
            if (textView is ClearEditText) textView.setShowText(dicsList[options1]?.pickerViewText)
        }.setEllipsizeFlag(false).build<LevelUnitListResponseData>()
        optionsPickerView.setPicker(dicsList)
        optionsPickerView.show()
    }

    /**
     * Picker for the network dictionaries. Type 1 sets value and first part from the entry's id
     * and clears the second part. For workType "16" it also records the parent and sets
     * secondShowFlag from whether sonDicsMap has children for it, then redraws the row. Type 2
     * sets only the second part. Other types store scCode as firstValueId.
     */
    private fun showOptionsPicker(textView: View, bean: FaceProjectCompleteInfoResponseRequired, dicsList: List<CompleteInfoDicsResponseData?>?, type: Int = 1, position: Int = -1, workType: String = "1") {
        CommonUtils.hideKeyboard(findViewById<ConstraintLayout>(R.id.clRoot), this)
        if (dicsList.isNullOrEmpty()) {
            CommonUtils.showToast(this, "暂无选项内容，不可点击")
            return
        }
        val optionsPickerView = OptionsPickerBuilder(this) { options1, _, _, _ ->
            if (textView is ClearEditText) {
                when (type) {
                    1 -> {
                        bean.value = dicsList[options1]?.pickerViewText
                        bean.valueId = dicsList[options1]?.id
                        if (dicsList[options1]?.id != bean.firstValueId) {
                            bean.firstValue = dicsList[options1]?.pickerViewText
                            bean.firstValueId = dicsList[options1]?.id
                            bean.secondValue = ""
                            bean.secondValueId = ""
                        } else {
                            bean.firstValue = dicsList[options1]?.pickerViewText
                            bean.firstValueId = dicsList[options1]?.id
                            bean.secondValue = ""
                            bean.secondValueId = ""
                        }
                        selectedDataId = dicsList[options1]?.id
                        if (workType == "16") {
                            selectedIdFor16 = dicsList[options1]?.id
                            val sonDicsList = sonDicsMap?.get(selectedIdFor16!!)
                            if (sonDicsList.isNullOrEmpty().not()) {
                                bean.secondShowFlag = 1
                            } else {
                                bean.secondShowFlag = 0
                            }
                        }
                        adapter?.apply { notifyItemChanged(position + getHeaderCount()) }
                    }
                    2 -> {
                        bean.secondValue = dicsList[options1]?.pickerViewText
                        bean.secondValueId = dicsList[options1]?.id
                    }
                    else -> {
                        bean.value = dicsList[options1]?.pickerViewText
                        bean.valueId = dicsList[options1]?.id
                        bean.firstValue = dicsList[options1]?.pickerViewText
                        bean.firstValueId = dicsList[options1]?.scCode
                        selectedDataId = dicsList[options1]?.id
                    }
                }
                textView.setShowText(dicsList[options1]?.pickerViewText)
            }
        }.setEllipsizeFlag(false).build<CompleteInfoDicsResponseData>()
        optionsPickerView.setPicker(dicsList)
        optionsPickerView.show()
    }

    /**
     * Three-level region picker over the regions cached by fetchAreas in initData; with no regions
     * loaded it returns silently. A negative index or an empty name leaves out that level. Indexes
     * 0, 1 and -1 give "Province/City", and the string is stored as value and firstValue, with no
     * ids.
     */
    private fun showAddressPicker(textView: View, bean: FaceProjectCompleteInfoResponseRequired) {
        CommonUtils.hideKeyboard(findViewById<ConstraintLayout>(R.id.clRoot), this)
        val rows = RegionUtils.INSTANCE.getAreas2() ?: emptyList()
        if (rows.isEmpty()) return
        val outerPickerView = AddressPickerBuilder(this) { options1: Int, options2: Int, options3: Int, _: View? ->
            val province = if (options1 >= 0) rows[options1].name else ""
            val city = if (options2 >= 0) rows[options1].children[options2].name else ""
            val county = if (options3 >= 0) rows[options1].children[options2].children[options3].name else ""
            var provinceStr = ""
            provinceStr = if (province.isEmpty()) provinceStr else provinceStr + province
            provinceStr = if (city.isEmpty()) provinceStr else "$provinceStr/$city"
            provinceStr = if (county.isEmpty()) provinceStr else "$provinceStr/$county"
            if (textView is ClearEditText) textView.setShowText(provinceStr)
            bean.value = provinceStr
            bean.firstValue = provinceStr
        }.build<Any>()
        outerPickerView.setPicker(rows)
        outerPickerView.show()
    }

    /**
     * Makes the submit visible with its label and sets the header again on the adapter.
     */
    private fun showSubmitButton() {
        findViewById<TextView>(R.id.rightTv).visibility = View.VISIBLE
        findViewById<TextView>(R.id.rightTv).text = "提交"
        adapter?.setHeaderView(headerView)
    }

    /**
     * Field-list request carrying the user's verification data, user id, rootSelId and pageIndex.
     */
    private fun submitProfile(attestState: Int, realName: String, idCard: String) {
        faceViewModel.requestCompleteInfo3(
            ApiUrls.getInstance().faceProjectCompleteInfoUrl(this),
            subId,
            attestState,
            realName,
            idCard,
            User.getInstance().getId(this),
            rootSelId,
            pageIndex
        )
    }
    /**
     * Retry sends the same request again with the values stored in initView.
     */
    override fun onRetry() { submitProfile(attestState, realName, idCard) }

    /**
     * The title-bar back goes through onBackPressed, so it gets the same unsaved-changes check.
     */
    override fun onBack() { onBackPressed() }

    /**
     * Starts every dictionary the rows need. Local JSON lists are read and applied at once, while
     * network lists are only requested here and applied later in their observers. The adapter is
     * then reset, completeness is re-evaluated and the first snapshot is taken. A repeated row id
     * repeats its read or request.
     */
    private fun loadRequiredDics() {
        requiredItems.forEach { it ->
            when (it.id) {
                "20" -> faceViewModel.requestLevelUnitList(ApiUrls.getInstance().projectLevelUnitListUrl(this))
                "4" -> {
                    certificateList = DicJsonUtils.readDicList(this, "certificate.json")
                    // Row "4" stores a dictionary id in firstValue, and row "2" stores one in
                    // value; applyCertificateDics swaps either one for the name.
                    applyCertificateDics(it, certificateList)
                }
                "2" -> {
                    genderList = DicJsonUtils.readDicList(this, "gender.json")
                    applyCertificateDics(it, genderList)
                }
                "21" -> {
                    ethnicityList = DicJsonUtils.readDicList(this, "ethnicities.json")
                    // These rows already hold the display name, so matching by name only fills in
                    // valueId.
                    applyDicBeanByName(it, ethnicityList)
                }
                "22" -> {
                    politicalStatusList = DicJsonUtils.readDicList(this, "politicalStatus.json")
                    applyDicBeanByName(it, politicalStatusList)
                }
                "23" -> {
                    diplomaList = DicJsonUtils.readDicList(this, "diploma.json")
                    applyDicBeanByName(it, diplomaList)
                }
                "24" -> {
                    degreeList = DicJsonUtils.readDicList(this, "degree.json")
                    applyDicBeanByName(it, degreeList)
                }
                "15" -> faceViewModel.requestCompleteInfoDics(ApiUrls.getInstance().projectEnrollCodesInfoUrl(this), 2)
                "14" -> faceViewModel.requestCompleteInfoDics(ApiUrls.getInstance().projectEnrollCodesInfoUrl(this), 1)
                "16" -> faceViewModel.requestCompleteInfoDics(ApiUrls.getInstance().projectEnrollCodesInfoUrl(this), 3)
                "26" -> faceViewModel.requestCompleteInfoDics(ApiUrls.getInstance().projectEnrollCodesInfoUrl(this), 8)
                "28" -> faceViewModel.requestCompleteInfoDics(ApiUrls.getInstance().studentIdentityInfoUrl(this), 9)
            }
        }
        // Hands the newly built list to the adapter; earlier resets pointed it at the previous
        // list.
        adapter?.resetDatas(requiredItems)
        updateSubmitColor()
        initialSnapshot = faceViewModel.collectInfoMap(requiredItems)
        snapshotSign = faceViewModel.collectBusinessDictString(requiredItems)
    }

    /**
     * Recomputes dataComplete against the rows and the children cache. The color is only a cue,
     * because the click handler checks dataComplete itself.
     */
    private fun updateSubmitColor() {
        dataComplete = faceViewModel.isCompleteInfoFilled(requiredItems, childrenCache)
        LogUtils2.e("CompleteInfoActivity", "judgeDataNull---$dataComplete")
        if (dataComplete) {
            findViewById<TextView>(R.id.rightTv).setTextColor(resources.getColor(R.color.color_3b70ff))
        } else {
            findViewById<TextView>(R.id.rightTv).setTextColor(resources.getColor(R.color.color_61000000))
        }
    }

    /**
     * For row "4", a firstValue equal to a dictionary id becomes that name, and value is rebuilt
     * as name plus secondValue: firstValue "a" with the entry "a" named "N" and secondValue "12"
     * gives "N12". For other rows, a value equal to an id becomes the name, and valueId,
     * firstValue and firstValueId are set from the entry.
     */
    private fun applyCertificateDics(item: FaceProjectCompleteInfoResponseRequired, dicList: List<DicBean.DataBean>?) {
        dicList?.forEach { dic ->
            if (item.id == "4") {
                if (item.firstValue == dic.id) {
                    item.firstValue = dic.name
                    item.firstValueId = dic.id
                    item.value = "${item.firstValue}${item.secondValue ?: ""}"
                }
            } else {
                if (item.value == dic.id) {
                    item.value = dic.name
                    item.valueId = dic.id
                    item.firstValue = dic.name
                    item.firstValueId = dic.id
                }
            }
        }
    }

    /**
     * Fills valueId for a value that matches an entry name; no match leaves the row unchanged.
     */
    private fun applyDicBeanByName(item: FaceProjectCompleteInfoResponseRequired, dicList: List<DicBean.DataBean>?) {
        dicList?.forEach { dic ->
            if (item.value == dic.name) {
                item.value = dic.name
                item.valueId = dic.id
            }
        }
    }

    /**
     * Re-matches each row's stored display name against the loaded dictionaries and writes back
     * the ids; a dictionary still null skips its rows. Rows "14", "15", "26" and "28" match
     * scCodeName, and the last two also set firstValueId to scCode, which is what
     * showOptionsPicker's else branch stores. Row "20" matches level-unit names. Because it runs
     * after every dictionary response, it rewrites the same ids each time.
     */
    private fun fillRequiredValues() {
        requiredItems.forEachIndexed { idx, it ->
            when (it.id) {
                "20" -> levelUnitList?.forEach { unit ->
                    if (it.value == unit.name) {
                        requiredItems[idx].value = unit.name
                        requiredItems[idx].valueId = unit.id
                    }
                }
                "14" -> typeDicsList?.forEach { item ->
                    if (it.value == item.scCodeName) {
                        requiredItems[idx].value = item.scCodeName
                        requiredItems[idx].valueId = item.id
                    }
                }
                "15" -> categoryDicsList?.forEach { item ->
                    if (it.value == item.scCodeName) {
                        requiredItems[idx].value = item.scCodeName
                        requiredItems[idx].valueId = item.id
                    }
                }
                "16" -> subjectDicsList?.forEach { item ->
                    if (it.firstValue == item.scCodeName) {
                        requiredItems[idx].firstValue = item.scCodeName
                        requiredItems[idx].firstValueId = item.id
                        selectedIdFor16 = item.id
                        selectedDataId = item.id
                    }
                    if (it.secondValue == item.scCodeName) {
                        requiredItems[idx].secondValue = item.scCodeName
                        requiredItems[idx].secondValueId = item.id
                    }
                }
                "26" -> identityDicsList?.forEach { item ->
                    if (it.value == item.scCodeName) {
                        requiredItems[idx].value = item.scCodeName
                        requiredItems[idx].valueId = item.id
                        requiredItems[idx].firstValueId = item.scCode
                    }
                }
                "28" -> studentIdentityList?.forEach { item ->
                    if (it.value == item.scCodeName) {
                        requiredItems[idx].value = item.scCodeName
                        requiredItems[idx].valueId = item.id
                        requiredItems[idx].firstValueId = item.scCode
                    }
                }
            }
        }
    }

    /**
     * Asks before leaving with unsaved changes: OK finishes without saving and Cancel stays. Any
     * earlier dialog is dismissed first, and a touch outside does not close it.
     */
    private fun showExitDialog() {
        dialog?.dismiss()
        builder = CustomBVideoDialog.Builder(this)
        builder.setTitle(getString(R.string.confirm_choose_save_back))
        builder.setPositiveButton(getString(R.string.ok)) { dg, _ ->
            dg.dismiss(); finish()
        }
        builder.setNegativeButton(getString(R.string.cancel)) { dg, _ ->
            dg.dismiss()
        }
        dialog = builder.create(0)
        dialog?.let {
            it.setCanceledOnTouchOutside(false)
            it.show()
        }
    }

    /**
     * Finishes only this screen when the application's activity list is null or empty; otherwise
     * it finishes all activities the application tracks.
     */
    private fun exitOrCloseApp() {
        val activities = (application as MyApplication).activities
        if (activities.isNullOrEmpty()) {
            finish()
        } else {
            (application as MyApplication).finishAllActivities()
        }
    }

    override fun onBackPressed() {
        // Leave directly only if nothing changed since the data was loaded
        val current = faceViewModel.collectInfoMap(requiredItems)
        val currentSign = faceViewModel.collectBusinessDictString(requiredItems)
        // Both snapshots are compared through toString and the sign string, so a difference in
        // either the map or the sign leads to the confirmation dialog.
        if (current.toString() == initialSnapshot.toString() && currentSign == snapshotSign) {
            super.onBackPressed()
        } else {
            showExitDialog()
        }
    }

    override fun onDestroy() { super.onDestroy() }
    /**
     * Calls SelectPicPopupWindow.reset each time the screen stops; the next photo click gets an
     * instance through getInstance again.
     */
    override fun onStop() { super.onStop(); SelectPicPopupWindow.reset() }

    companion object {
        const val LEVEL_FIRST = 1
        const val LEVEL_SECOND = 2

        /**
         * Both launchers put the three extras initData reads. startForResult also lets the caller
         * receive result code 2 after a successful submit.
         */
        fun start(context: Activity, projectId: String, subId: String, rootSelId: String) {
            context.startActivity(Intent(context, FaceProjectCompleteInfoActivity::class.java).apply {
                putExtra("projectID", projectId)
                putExtra("subid", subId)
                putExtra("rootSelId", rootSelId)
            })
        }

        fun startForResult(context: Activity, projectId: String, subId: String, rootSelId: String, requestCode: Int) {
            context.startActivityForResult(Intent(context, FaceProjectCompleteInfoActivity::class.java).apply {
                putExtra("projectID", projectId)
                putExtra("subid", subId)
                putExtra("rootSelId", rootSelId)
            }, requestCode)
        }
    }
}
