/*
 * Shows a student's editable business fields and submits them, covering text, single dates, date
 * ranges and two-level dictionary choices. Items arrive as a parcelable list in the launching
 * Intent. initView keeps copies as a change snapshot, collects the required items, binds the
 * adapter, prefetches dictionary options and seeds selectedValues. Each edit reaches
 * onValueChanged or a picker callback, is written into selectedValues and recolours the save
 * button. Dictionary replies fill dicsCache through the observer in initData, and a successful
 * save closes the screen with result code 11.
 */
package com.zalvodex.guorentong.myapplication.mine.infoRecode

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.BusinessInfoResponseData
import com.zalvodex.guorentong.myapplication.bean.DicsAllChildrenResponseBean
import com.zalvodex.guorentong.myapplication.bean.DicsAllChildrenResponseData
import com.zalvodex.guorentong.myapplication.mine.infoRecode.viewmodel.DicsAllChildrenViewModel
import com.zalvodex.guorentong.myapplication.mine.infoRecode.viewmodel.UpdateBusinessInfoViewModel
import com.zalvodex.guorentong.myapplication.project.mediaplayer.CustomBVideoDialog
import com.zalvodex.guorentong.myapplication.widget.ClearEditText
import com.zalvodex.guorentong.myapplication.widget.recyclerview.LinearItemDecoration
import app.util.ApiUrls
import app.util.CommonUtils
import app.util.LogUtils2
import app.util.text.formatDate
import app.util.text.formatDateTime
import app.keyboard.KeyboardWatcher
import app.keyboard.KeyboardWatcher.KeyboardListener2
import kotlinx.android.synthetic.main.activity_business_info.*
import java.util.Calendar

class BusinessInfoActivity : CommonBaseActivity() {

    /**
     * Both launchers write the same two extras, whose keys must match the reads in initView. A
     * null list becomes a null extra, which makes initView stop before building the list.
     */
    companion object Launcher {
        /** 普通跳转 */
        fun launch(context: Activity, studentId: String, list: List<BusinessInfoResponseData>?) {
            val intent = Intent(context, BusinessInfoActivity::class.java)
            intent.putExtra("studentId", studentId)
            // The extra needs an ArrayList, so any other List is first copied into one.
            intent.putParcelableArrayListExtra(
                "businessInfoListBean",
                list?.let { ArrayList(it) }
            )
            context.startActivity(intent)
            // The entry slides in from the right; the matching slide-out is applied in finish.
            context.overridePendingTransition(R.anim.slide_in_from_right, R.anim.no_anim)
        }

        /** 需要回调结果时使用 */
        fun launchForResult(context: Activity, studentId: String, list: List<BusinessInfoResponseData>?, requestCode: Int) {
            val intent = Intent(context, BusinessInfoActivity::class.java)
            intent.putExtra("studentId", studentId)
            intent.putParcelableArrayListExtra(
                "businessInfoListBean",
                list?.let { ArrayList(it) }
            )
            // The caller receives result code 11 only through the save observer in initData.
            context.startActivityForResult(intent, requestCode)
            context.overridePendingTransition(R.anim.slide_in_from_right, R.anim.no_anim)
        }
    }

    private lateinit var adapter: BusinessInfoAdapter
    /**
     * Falls back to an empty string when the Intent has no studentId; it is sent with the update
     * request.
     */
    private lateinit var studentId: String
    /** 原始数据快照（用于判断是否有改动） */
    private val snapshotItems = mutableListOf<BusinessInfoResponseData>()

    /** 必填项清单 */
    private val requiredItems = mutableListOf<BusinessInfoResponseData>()
    /**
     * Replaced by the Intent list in initView and handed to the adapter, the validation call and
     * the submit call.
     */
    private var businessItems: MutableList<BusinessInfoResponseData> = mutableListOf()

    /** 下拉字典列表缓存（pid → DicsAllChildrenResponseBean） */
    private var dicsCache = mutableMapOf<String, DicsAllChildrenResponseBean>()

    /** dictId → 用户选中的值 */
    private val selectedValues = mutableMapOf<String?, String?>()

    /**
     * A new builder is made on each exit prompt, and videoDialog keeps the last dialog so that a
     * second prompt first dismisses the previous one.
     */
    private var dialogBuilder: CustomBVideoDialog.Builder? = null
    private var videoDialog: CustomBVideoDialog? = null
    /**
     * Row index passed to the adapter as the expanded item, where -1 means none. It is set to 0
     * only when the first item has dictType 1, and reset after every edit and whenever the
     * keyboard hides.
     */
    var mPagePosition = -1

    /**
     * Both view models are created lazily with NewInstanceFactory and scoped to this activity, so
     * repeated accesses reuse one instance.
     */
    private val dicsViewModel: DicsAllChildrenViewModel by lazy {
        ViewModelProvider(
            this,
            ViewModelProvider.NewInstanceFactory()
        ).get(DicsAllChildrenViewModel::class.java)
    }
    private val updateViewModel: UpdateBusinessInfoViewModel by lazy {
        ViewModelProvider(
            this,
            ViewModelProvider.NewInstanceFactory()
        ).get(UpdateBusinessInfoViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_business_info)
    }

    /**
     * The toolbar back action goes through the same unsaved-changes check as the system back key.
     */
    override fun onBack() {
        onBackPressed()
    }

    override fun onBackPressed() {
        // Compares the copies taken in initView with the current selections. Unchanged data closes
        // at once; otherwise the user has to confirm leaving.
        if (!updateViewModel.hasChangedValues(snapshotItems, selectedValues)) {
            finish()
        } else {
            showExitConfirm()
        }
    }

    override fun finish() {
        super.finish()
        // Runs on every exit path, whether back, the confirm dialog or a successful save, so
        // leaving always slides out to the right.
        overridePendingTransition(R.anim.no_anim, R.anim.slide_out_to_right)
    }

    /**
     * 保存按钮颜色跟随：必填项齐全时变蓝，有缺失恢复灰色
     */
    private fun updateSaveColor() {
        // Only the colour changes here. The save click repeats the same check, so pressing while
        // the button is grey does nothing.
        if (updateViewModel.allRequiredFilled(selectedValues, requiredItems)) {
            rightTv.setTextColor(resources.getColor(R.color.color_ff3e7efe))
        } else {
            rightTv.setTextColor(resources.getColor(R.color.color_999999))
        }
    }

    override fun initView() {
        touchEnabled = false
        bindRootClick()
        showTitleLayout(
            resources.getString(R.string.business_info_title),
            false,
            "保存",
            resources.getColor(R.color.color_999999),
            resources.getDimension(R.dimen.sp_14),
            false, true, null,
            {
                // When a required value is missing the click is ignored without a message; only a
                // non-blank text from findValidationError is shown to the user.
                if (updateViewModel.allRequiredFilled(selectedValues, requiredItems)) {
                    val error =
                        updateViewModel.findValidationError(selectedValues, businessItems)
                    // A blank error means every check passed. The whole selectedValues map and
                    // item list are then posted, and the reply arrives through getResult in
                    // initData.
                    if (error.isBlank()) {
                        val url = ApiUrls.getInstance().updateBusinessUrl(this@BusinessInfoActivity)
                        updateViewModel.submitBusinessInfoList(
                            url, studentId, selectedValues, businessItems
                        )

                    } else {
                        /* 校验不通过时提示错误信息 */
                        CommonUtils.showToast(this@BusinessInfoActivity, error)
                    }
                }
             }
        )

        studentId = intent.getStringExtra("studentId") ?: ""
        val list = intent.getParcelableArrayListExtra<BusinessInfoResponseData>("businessInfoListBean")
        // With no items the method stops here. The list, the dictionary prefetch and the initial
        // selectedValues are then never set up.
        if (list.isNullOrEmpty()) return

        businessItems = list.toMutableList()

        /* 先保存原始数据快照，用于判断是否有改动 */
        businessItems.forEach {
            // copy() creates separate objects, so later in-place edits to businessItems leave the
            // snapshot as it was. requiredItems instead holds the very same objects as
            // businessItems.
            snapshotItems.add(it.copy())
            if (it.isRequired == 1) requiredItems.add(it)
        }


        // 首项为类型 1 时，默认定位到第一项
        if (businessItems.isNotEmpty() && businessItems[0].dictType == 1) {
            // Example: if item 0 has dictType 1, the adapter starts with row 0 expanded; otherwise
            // it starts at -1.
            mPagePosition = 0
        }
        adapter = BusinessInfoAdapter(this, businessItems, mPagePosition)
        rvBusiness.layoutManager = LinearLayoutManager(this)
        rvBusiness.adapter = adapter

        // A 1dp divider in color_f0f0f0 with 16dp side margins is drawn between rows, but not
        // after the last one.
        val loginDecoration = LinearItemDecoration(this)
            .setColor(resources.getColor(R.color.color_f0f0f0))
            .setDividerHeight(resources.getDimensionPixelSize(R.dimen.dp_1))
            .setMargins(
                resources.getDimensionPixelSize(R.dimen.dp_16),
                resources.getDimensionPixelSize(R.dimen.dp_16)
            )
            .setDrawLastDivider(false)

        rvBusiness.addItemDecoration(loginDecoration)

        // Every row edit comes back through this listener, and the type argument picks how the
        // value is stored or which picker opens.
        adapter.onItemFixListener = object : BusinessInfoAdapter.OnItemFixListener {
            @RequiresApi(Build.VERSION_CODES.O)
            override fun onValueChanged(
                view: View?,
                tag: String?,
                item: BusinessInfoResponseData?,
                position: Int,
                type: Int
            ) {
                // Events without an item are dropped before the expansion reset and the recolour.
                if (item == null){
                    return
                }
                LogUtils2.e("BusinessInfoActivity","点击")
                when (type) {
                    0 -> {
                        // 段位选择：根据 view.id 判断一/二段位点击
                        view?.let {
                            // For cascading items, etFirst looks up the children of firstValueId
                            // (level 2), while etSecond looks up those of dictId (level 1). On a
                            // cache miss only a request is sent. The observer in initData just
                            // caches the reply, so the picker opens on the next tap.
                            when (it.id) {
                                R.id.etFirst -> {
                                    // 段位选择,一、二段位,判断是否已缓存
                                    val dictId = item.firstValueId
                                    if (dictId != null) {
                                        if (dicsCache[dictId] == null) {
                                            val url = ApiUrls.getInstance().dicsAllChildrenWithIdUrl(this@BusinessInfoActivity, dictId)
                                            dicsViewModel.requestDicsAllChildren(url, dictId,
                                                true,2)
                                        } else {
                                            // Flag 2 makes the chosen option fill secondValue and
                                            // secondValueId.
                                            showBusinessPicker(it,item, dictId,2)
                                        }
                                    }
                                }
                                R.id.etSecond -> {
                                    val dictId = item.dictId
                                    if (dictId != null) {
                                        if (dicsCache[dictId] == null) {
                                            val url = ApiUrls.getInstance().dicsAllChildrenWithIdUrl(this@BusinessInfoActivity, dictId)
                                            dicsViewModel.requestDicsAllChildren(url, dictId,
                                                true,1)
                                        } else {
                                            showBusinessPicker(it,item, dictId,1)
                                        }
                                    }
                                }
                            }
                        }
                    }
                    1, 4, 5 -> {
                        // 保存输入值
                        item.value = tag
                        // For text types item.value follows the tag even when it is null, but
                        // selectedValues changes only for a non-null tag, so a null tag keeps the
                        // previous selection.
                        tag?.let { selectedValues[item.dictId] = it }
                    }
                    2, 6 -> {
                        // 日期选择
                        view?.let { showTimePicker(it,item) }
                    }
                    7 -> {
                        // 时间/日期段：按点击控件的 id 区分开始(tv_date)/结束(tv_end_date)日期
                        view?.let {
                            when (it.id) {
                                // Suffix 1 edits the start of the range and suffix 2 the end;
                                // showTimePicker combines both halves.
                                R.id.tv_date -> showTimePicker(it,item,1)
                                R.id.tv_end_date -> showTimePicker(it,item,2)
                            }
                        }
                    }
                }
                // 重置展开状态（-1 = 无展开项）
                mPagePosition = -1
                // This runs for every type, including the date types whose picker has not returned
                // yet, so the picker callbacks recolour again after a choice.
                adapter.currentPosition = -1
                updateSaveColor()
            }

            override fun onItemChanged(
                item: BusinessInfoResponseData?,
                position: Int,
                items: List<BusinessInfoResponseData>?
            ) {

            }
        }
        // 预拉取所有下拉列表（类型选项 + 段位选项），填充 selectedValues 初始值
        for (item in businessItems) {
            // Each type-0 item prefetches its own options as level 1 and, if it has a non-empty
            // firstValueId, that id's children as level 2. This way most picker taps find a cached
            // list.
            if (item.dictType == 0) {
                // 类型选项的可选项，提前加载字典内容
                val url = ApiUrls.getInstance().dicsAllChildrenWithIdUrl(this@BusinessInfoActivity, item.dictId)
                // A null dictId is requested under an empty key.
                dicsViewModel.requestDicsAllChildren(url, item.dictId?: "", false, 1)
                // 预拉取一级段位选项,提前加载字典内容
                item.firstValueId?.let {
                    if (it.isNotEmpty()) {
                        val urlFirst =
                            ApiUrls.getInstance().dicsAllChildrenWithIdUrl(this, it)
                        dicsViewModel.requestDicsAllChildren(urlFirst, it, false,  2)
                    }
                }
            }

            // 预填充 selectedValues 初始值
            val dictId = item.dictId ?: continue
            // Items without a non-blank dictId get no initial entry in selectedValues.
            if (dictId.isBlank()) continue
            when (item.dictType) {
                0 -> {
                    // Cascading items are keyed by their first and second value ids with empty
                    // strings, not by dictId, in line with what showBusinessPicker writes later.
                    item.firstValueId?.let { selectedValues[it] = "" }
                    item.secondValueId?.let { selectedValues[it] = "" }
                }
                1, 4, 5 -> {
                    selectedValues[dictId] = item.value
                }
                2, 6 -> {
                    selectedValues[dictId] = item.value
                }

                // Example: dateTime is set and endTime is null. A required item gets an empty
                // value, so it counts as unfilled. An optional one gets "<start>/--", where "--"
                // stands for the missing side.
                7 -> {
                    /* 时间段 */
                    val startDate = item.dateTime?.formatDateTime() ?: "--"
                    val endDate = item.endTime?.formatDateTime() ?: "--"

                    if (item.isRequired == 1) {
                        /* 时间段必填，2个时间都选了，才赋值，否则置空 */
                        if (item.dateTime == null || item.endTime == null) {
                            item.value = ""
                        } else {
                            item.value = "$startDate/$endDate"
                        }

                    } else {
                        item.value = "$startDate/$endDate"
                    }
                    selectedValues[dictId] = item.value
                }
            }
        }
        updateSaveColor()
    }

    private fun showTimePicker(view: View,
                               item: BusinessInfoResponseData, suffix: Int = -1) {
        // Moving focus to the save text and hiding the keyboard ends any text edit before the
        // picker covers the screen.
        rightTv.isFocusable = true
        rightTv.isFocusableInTouchMode = true
        rightTv.requestFocus()
        CommonUtils.hideKeyboard(clRoot, this)
        val pvTime = TimePickerBuilder(
            this
        ) { date, v ->
            run {
                val dateStr = date.formatDate()
                // Only ClearEditText views receive the picked date; for any other view the pick
                // changes nothing except the recolour.
                if (view is ClearEditText) {
                    if (suffix == 1){
                        if (!item.secondValue.isNullOrEmpty()){
                            // Both ends are compared in milliseconds. A start later than the
                            // stored end is rejected with a toast, and return@run leaves the whole
                            // block, so neither the text nor the save colour changes.
                            if (CommonUtils.toMillis(dateStr) > CommonUtils.toMillis(item.secondValue)){
                                showToast("结束时间必须大于或等于开始时间")
                                return@run
                            }
                            val date = "$dateStr/${item.secondValue}"
                            item.value = date
                            item.firstValue = dateStr
                            item.dictId?.let {
                                selectedValues[it] = date
                            }
                        }else{
                            // An optional range with no end yet is stored as "start/--". A
                            // required one only remembers firstValue and leaves value and
                            // selectedValues untouched until both ends exist.
                            if (item.isRequired == 0){
                                val date = "$dateStr/--"
                                item.value = date
                                item.firstValue = dateStr
                                item.dictId?.let {
                                    selectedValues[it] = date
                                }
                            }else{
                                item.firstValue = dateStr
                            }
                        }

                    }else if (suffix == 2){
                        // This mirrors the start case: an end earlier than the stored start is
                        // rejected, and a missing start gives "--/end" only when the range is
                        // optional.
                        if (!item.firstValue.isNullOrEmpty()){
                            if (CommonUtils.toMillis(item.firstValue) > CommonUtils.toMillis(dateStr)){
                                showToast("结束时间必须大于或等于开始时间")
                                return@run
                            }
                            val date = "${item.firstValue}/$dateStr"
                            item.value =date
                            item.secondValue = dateStr
                            item.dictId?.let {
                                selectedValues[it] = date
                            }
                        }else{
                            if (item.isRequired == 0){
                                val date = "--/$dateStr"
                                item.value =date
                                item.secondValue = dateStr
                                item.dictId?.let {
                                    selectedValues[it] = date
                                }
                            }else{
                                item.secondValue = dateStr
                            }
                        }
                    }else{
                        // Date types 2 and 6 store the formatted date directly under dictId.
                        item.value = dateStr
                        selectedValues[item.dictId] = dateStr
                    }
                    view.setShowText(dateStr)

                }
                updateSaveColor()
            }
        }.setType(
            booleanArrayOf(
                true,
                true,
                true,
                false,
                false,
                false
            )
        )
            .build()
        // setType above shows year, month and day and hides the time fields. The picker opens on
        // the current date, not on the stored value.
        pvTime.setDate(Calendar.getInstance())
        pvTime.show()
    }

    /**
     * 弹出下拉列表选择器
     */
    private fun showDicsPicker(dictId: String) {
        rightTv.isFocusable=true
        rightTv.isFocusableInTouchMode=true
        rightTv.requestFocus()
        CommonUtils.hideKeyboard(clRoot, this)
        val cached = dicsCache[dictId] ?: return
        if (cached.data.isNullOrEmpty()) {
            CommonUtils.showToast(this, "暂无选项内容，不可点击")
            return
        }
        val picker = OptionsPickerBuilder(
            this
        ) { options1: Int, _: Int, _: Int, _: View? ->
            cached.data?.get(options1).let { selected ->
                rvBusiness.findViewWithTag<TextView>(dictId).text = selected?.name
                selected?.let {
                    it.id?.let { it1 -> selectedValues[dictId] = it1 }
                }
                updateSaveColor()
            }

        }
            .setEllipsizeFlag(false)
            .build<Any>()
        picker.setPicker(cached.data)
        picker.show()
    }

    /**
     * 弹出段位（一/二段位）选择器（type=0）
     * @param editText 被点击的 EditText
     * @param item BusinessInfoResponseData
     * @param dictId 级联字典ID
     * @param flag 选择的标识,用于判断赋值给item哪个参数firstValue/secondValue
     */
    private fun showBusinessPicker(editText: View,
                                   item: BusinessInfoResponseData, dictId: String,
                                   flag: Int = 1) {

        rightTv.isFocusable=true
        rightTv.isFocusableInTouchMode=true
        rightTv.requestFocus()
        CommonUtils.hideKeyboard(clRoot, this)
        // Returns without a message when options for this id were never loaded; a loaded but empty
        // list shows a toast instead.
        val cached = dicsCache[dictId] ?: return
        if (cached.data.isNullOrEmpty()) {
            CommonUtils.showToast(this, "暂无选项内容，不可点击")
            return
        }
        val picker = OptionsPickerBuilder(
            this
        ) { options1: Int, _: Int, _: Int, _: View? ->
            if (editText is ClearEditText) {
                // From here the local dictId shadows the parameter and holds the chosen option's
                // own id.
                val dateStr = cached.data!![options1].name
                val dictId = cached.data!![options1].dictId
                // Flag 1, used from etSecond for options under dictId, stores the choice as
                // firstValue and firstValueId. It then prefetches that id's children as level 2 so
                // a later etFirst tap can open them. Flag 2 stores the choice as secondValue.
                if (flag == 1){
                    item.firstValue = dateStr
                    item.firstValueId = dictId
                    if(dicsCache[dictId] == null){
                        val url = ApiUrls.getInstance().dicsAllChildrenWithIdUrl(this@BusinessInfoActivity, dictId)
                        dicsViewModel.requestDicsAllChildren(url, dictId!!,
                            true,2)
                    }
                }else{
                    item.secondValue = dateStr
                    item.secondValueId = dictId
                }
                // The chosen option's id is then written into selectedValues with an empty string,
                // in the same way as the initial seeding.
                editText.setShowText(dateStr)
                // 选中项对应的值置空
                dictId?.let { selectedValues[it] = "" }
                updateSaveColor()
            }

        }
            .setEllipsizeFlag(false)
            .build<Any>()
        picker.setPicker(cached.data)
        picker.show()
    }

    override fun initListeners() {
        KeyboardWatcher.attach(this, object :KeyboardListener2{
            override fun keyBoardShow(height: Int) {
            }

            // Hiding the keyboard collapses any expanded row in the adapter.
            override fun keyBoardHide(height: Int) {
                mPagePosition = -1
                adapter.currentPosition = mPagePosition
            }

        })
    }

    override fun initData() {
        // Loading and error states of both view models are routed to this activity through
        // observeStates.
        dicsViewModel.commonState.observeStates(this, this)
        dicsViewModel.responseLiveData.observe(this) {
            if (it == null) return@observe
            // Replies are cached under their pid. The click handler and the pickers look up the id
            // they requested, so they find an entry only when pid matches that id.
            val dictId = it.pid ?: ""
            dicsCache[dictId] = it

            // 二级字典加载完成后，标记对应项存在二级选项
            if (it.level == 2){
                val list = it.data
                // An empty level-2 list is still cached but marks nothing, so those items keep
                // their isSecond value.
                if (list.isNullOrEmpty()){
                    return@observe
                }
                for (item in businessItems){
                    if (item.firstValueId == dictId){
                        item.isSecond = true
                        // The adapter is reset from businessItems for each matching item so the
                        // second-level field appears.
                        adapter.resetDatas(businessItems)
                    }
                }
                for (item in requiredItems){
                    if (item.dictId == dictId){
                        item.isSecond = true
                    }
                }
                // Snapshot items are separate copies and need their own update. requiredItems
                // shares objects with businessItems.
                for (item in snapshotItems){
                    if (item.dictId == dictId){
                        item.isSecond = true
                    }
                }
            }
        }
        updateViewModel.commonState.observeStates(this, this)
        updateViewModel.getResult().observe(this) { updated ->
            if (updated == null) return@observe
            CommonUtils.showToast(this, "保存成功")
            // Any non-null result counts as success: a toast, result code 11 for a launchForResult
            // caller, then the screen closes.
            setResult(11)
            finish()
        }
    }

    /**
     * 退出页面前提示：确定则直接返回，不保存数据
     */
    private fun showExitConfirm() {
        // An earlier prompt is dismissed so that only one confirm dialog is on screen.
        if (videoDialog != null) {
            videoDialog!!.dismiss()
        }
        dialogBuilder = CustomBVideoDialog.Builder(this)
        dialogBuilder!!.setTitle(getString(R.string.confirm_choose_save_back))
        dialogBuilder!!.setPositiveButton(
            getString(R.string.ok)
        ) { dialog, which ->
            run {
                dialog.dismiss()
                // Leaves without submitting, so the unsaved selections are discarded.
                finish()
                // Each button press is also reported to the Sensors analytics SDK.
                SensorsDataAutoTrackHelper.trackDialog(dialog, which)
            }
        }
        dialogBuilder!!.setNegativeButton(getString(R.string.cancel)) { dialog, which ->
            dialog.dismiss()
            SensorsDataAutoTrackHelper.trackDialog(dialog, which)
        }
        videoDialog = dialogBuilder!!.create(0)
        // Touching outside does not close the dialog; one of the two buttons must be pressed.
        videoDialog?.setCanceledOnTouchOutside(false)
        videoDialog?.show()
    }

}
