/*
 * Shows one training-experience declaration in one of two layouts: a normal submission or a
 * temporarily added (custom) one, chosen by the declare type in the launching Intent. initView
 * reads the Intent extras, shows the matching scroll container and wires the attachment adapter.
 * onStart asks one of two view models to load the detail each time the screen starts. Observers
 * registered in initData store the results in shared fields (train, trainingRecords, annexFiles,
 * dictBusinessList) and then call the bind methods that fill the views. Review history is drawn as
 * a four-column table built row by row from inflated cells.
 */
package com.zalvodex.guorentong.myapplication.mine.train

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.view.View
import android.widget.Checkable
import android.widget.TableRow
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util.ApiUrls
import app.util.CommonUtils
import app.util.text.formatDate
import app.util.text.formatTimestamp
import app.util.text.toColoredSpannable
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.DicsAllChildrenResponseData
import com.zalvodex.guorentong.myapplication.bean.StudyRecordCategoryCustomResponseData
import com.zalvodex.guorentong.myapplication.bean.TrainExperienceDescResponseFileJson
import com.zalvodex.guorentong.myapplication.bean.TrainExperienceDescResponseTrain
import com.zalvodex.guorentong.myapplication.bean.TrainExperienceDescResponseTrainingRecord
import com.zalvodex.guorentong.myapplication.bean.User
import com.zalvodex.guorentong.myapplication.mine.train.viewmodel.ApplyTrainCustomExperienceDescViewModel
import com.zalvodex.guorentong.myapplication.mine.train.viewmodel.ApplyTrainExperienceDescViewModel
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime
import com.zalvodex.guorentong.myapplication.widget.dialogfragment.bottomSheetDialog.BackReasonBottomSheetDialogFragment2
import crypto.Encryptor
import kotlinx.android.synthetic.main.activity_declare_train_experience.*

class DeclareTrainExperienceActivity : CommonBaseActivity() {
    // Read from the "trainExperienceId" extra, or "" when it is missing. onStart uses it to build
    // the detail URL, and the title-bar edit action passes it on.
    lateinit var trainExperienceId: String // 申报详情id
    // Sent to the custom view model in onStart and to the edit screen; it is "" when the extra is
    // absent.
    lateinit var declareId: String  // 申报id
    lateinit var declareName: String // 申报课程名
    // Any value other than TYPE_NORMAL takes the custom path: the custom layout, the custom
    // attachment list and the custom view model.
    var declareType: Int = TYPE_NORMAL // 1-提交  2-临时添加
    // Created on first access; NewInstanceFactory builds the view model through its no-argument
    // constructor. onStart uses it only for TYPE_NORMAL.
    private val applyViewModel: ApplyTrainExperienceDescViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(ApplyTrainExperienceDescViewModel::class.java)
    }
    // 临时增加
    private val customApplyViewModel: ApplyTrainCustomExperienceDescViewModel by lazy {
        // Used by onStart only when declareType is not TYPE_NORMAL, but initData subscribes to it
        // in both cases.
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(ApplyTrainCustomExperienceDescViewModel::class.java)
    }
    // Assigned only in bindProjectFields, so reading it before normal detail data has arrived
    // throws UninitializedPropertyAccessException.
    lateinit var trainQualityAdapter: TrainQualityAdapter // 课程属性
    // The same list instance is handed to the quality adapter, which is why bindProjectFields
    // clears and refills it instead of replacing it.
    val qualityList: MutableList<DicsAllChildrenResponseData> = ArrayList()// 课程属性数据
    // These dictionary ids are copied from the matching project field of train; bindProjectFields
    // compares each dictionary entry's pid against them to find the value to display.
    var qualityDictId:String? = null // 课程属性id
    var contentDictId:String? = null // 课程内容id
    var categoryDictId:String? = null // 课程类别id
    var functionDictId:String? = null // 培训职能id
    var levelDictId:String? = null // 课程级别id
    var modeDictId:String? = null // 培训形式id
    var channelDictId:String? = null // 课程渠道类型
    // Built once in initView around the first annexFiles list; later loads push new lists into it
    // through setDatas.
    var annexAdapter:AnnexAdapter?=null            //附件适配器
    var certificatePicAdapter: CertificationPicAdapter?=null
    // Comma-separated certificate image paths split into separate entries by bindDetailView.
    var certificatePics:List<String>? = null       //图片集合
    var train:TrainExperienceDescResponseTrain? = null
    var dictBusinessList:List<DicsAllChildrenResponseData>? = null
    // Replaced as a whole by both detail observers; both record tables read whatever list was
    // stored last.
    var trainingRecords:MutableList<TrainExperienceDescResponseTrainingRecord> = ArrayList()
    var customCategories:MutableList<StudyRecordCategoryCustomResponseData> = ArrayList()
    // Replaced with a new list on each load, so the adapter only sees new data through setDatas.
    var annexFiles:MutableList<TrainExperienceDescResponseFileJson> = ArrayList()
    // 申报适配器
    lateinit var declareTrainExperienceAdapter:DeclareTrainExperienceAdapter
    // 表格行-标题
    private fun createHeaderRow(str1:String,str2:String,str3:String,str4:String,record: TrainExperienceDescResponseTrainingRecord? = null):TableRow {
        // Builds the header row: four cells inflated from the same cell layout, each given one
        // label. The optional record is stored as the tag of the third cell, but callers in this
        // class never pass it.
        val row = TableRow(this)
        // 第1列
        val cell1 = layoutInflater.inflate(R.layout.table_cell_review_record, null)
        cell1.findViewById<TextView>(R.id.tv_cell_record).text = str1

        // 第2列
        val cell2 = layoutInflater.inflate(R.layout.table_cell_review_record, null)
        cell2.findViewById<TextView>(R.id.tv_cell_record).text = str2

        // 第3列
        val cell3 = layoutInflater.inflate(R.layout.table_cell_review_record, null)
        val tv = cell3.findViewById<TextView>(R.id.tv_cell_record)
        tv.text = str3
        record?.let {
            tv.tag = it
        }

        // 第4列
        val cell4 = layoutInflater.inflate(R.layout.table_cell_review_record, null)
        cell4.findViewById<TextView>(R.id.tv_cell_record).text = str4

        // The order of addView calls fixes the column order in the table.
        row.addView(cell1)
        row.addView(cell2)
        row.addView(cell3)
        row.addView(cell4)
        return row
    }

    // 临时增加申报内容数据适配器
    private fun initDeclareAdapter() {
        // A new adapter and layout manager are set each time non-empty category data arrives.
        declareTrainExperienceAdapter = DeclareTrainExperienceAdapter(this,customCategories)
        rlDte.layoutManager = LinearLayoutManager(this)
        rlDte.setAdapter(declareTrainExperienceAdapter)
    }

    // 临时增加审核记录表格
    private fun refreshCustomRecordTable() {
        // With no records, only the empty hint is shown; otherwise the whole table is rebuilt from
        // trainingRecords.
        if( trainingRecords.isEmpty() ){
            tvReviewRecordEmptyCustom.visibility = View.VISIBLE
            tlReviewRecordCustom.visibility = View.GONE
        }else {
            tvReviewRecordEmptyCustom.visibility = View.GONE
            tlReviewRecordCustom.visibility = View.VISIBLE
            // 清除现有行
            tlReviewRecordCustom.removeAllViews()
            val row = createHeaderRow("序号", "操作时间", "审核状态", "原因")
            tlReviewRecordCustom.addView(row)
            // 添加数据行
            for (i in trainingRecords.indices) {
                val record = trainingRecords[i]
                // 序号格式为 31, 30, 29...
                val serialNumber = (trainingRecords.size - i).toString()
                val row = createReviewRecordRow(serialNumber, train?.auditState, record)
                tlReviewRecordCustom.addView(row)
            }
        }
    }
    // 刷新审核记录表格
    private fun refreshRecordTable() {
        // Same layout as the custom table, but it targets the normal layout's views and is called
        // at the end of bindDetailView.
        if( trainingRecords.isEmpty() ){
            tvReviewRecordEmpty.visibility = View.VISIBLE
            tlReviewRecord.visibility = View.GONE
        }else{
            tvReviewRecordEmpty.visibility = View.GONE
            tlReviewRecord.visibility = View.VISIBLE
            // 清除现有行
            tlReviewRecord.removeAllViews()
            val row = createHeaderRow("序号", "操作时间", "审核状态", "原因")
            tlReviewRecord.addView(row)
            // 添加数据行
            for (i in trainingRecords.indices) {
                val record = trainingRecords[i]
                // 序号格式为 31, 30, 29...
                val serialNumber = (trainingRecords.size - i).toString()
                val row = createReviewRecordRow(serialNumber, train?.auditState, record)
                tlReviewRecord.addView(row)
            }
        }
    }

    // 表格行-内容
    private fun createReviewRecordRow(serialNumber: String, auditState:Int?, record: TrainExperienceDescResponseTrainingRecord? = null):TableRow {
        // Builds one data row: serial number, formatted handle time, a status word coloured by
        // nodeStatus, and a reason cell that reads "查看" in blue only for a rejected record that
        // has a non-blank reason.
        val row = TableRow(this)
        // 第一列：序号
        val cell1 = layoutInflater.inflate(R.layout.table_cell_review_record, null)
        cell1.findViewById<TextView>(R.id.tv_cell_record).text = serialNumber
        // 第2列
        val cell2 = layoutInflater.inflate(R.layout.table_cell_review_record, null)
        val tv2 = cell2.findViewById<TextView>(R.id.tv_cell_record)
        // A null record or null handleTime leaves s null, so the cell shows "--".
        val s = record?.handleTime?.formatTimestamp("yyyy-MM-dd HH:mm")
        tv2.text = s ?: "--"
        val cell3 = layoutInflater.inflate(R.layout.table_cell_review_record, null)
        val tv3 = cell3.findViewById<TextView>(R.id.tv_cell_record)
        val cell4 = layoutInflater.inflate(R.layout.table_cell_review_record, null)
        val tv4 = cell4.findViewById<TextView>(R.id.tv_cell_record)
        // 0-审核中  1-通过  2-不通过 3-转审
        tv3.text = when (record?.nodeStatus) {
            0 -> "审核中"
            1 -> "通过"
            2 -> "不通过"
            3 -> "转审"
            else -> "--"
        }
        // The listener is attached to the fourth cell of every row, whatever the status, and opens
        // the reason sheet with record?.auditReason.
        cell4.setOnClickListener {
            // 防止 800ms 内重复点击
            val currentTime = System.currentTimeMillis()
            // Taps within 800 ms of the last recorded tap are ignored. Example: last tap at 1000
            // ms, a new tap at 1500 gives 500, which is not above 800, so it is skipped; a tap at
            // 1900 gives 900, passes, and becomes the new last time. A cell that implements
            // Checkable skips the time check.
            if (currentTime - cell4.getLastClickTime() > 800 || cell4 is Checkable) {
                cell4.setLastClickTime(currentTime)
                // 显示原因的对话框
                BackReasonBottomSheetDialogFragment2.createWithReason(record?.auditReason)
                    .show(supportFragmentManager, "Dialog")
            }
        }
        // Grey is set first so that only the rejected-with-reason branch has to switch to blue.
        tv4.setTextColor(resources.getColor(R.color.color_9b9b9b))
        // 0-审核中  1-通过  2-不通过 3-转审
        when (record?.nodeStatus) {
            0 -> {
                // --- 设置第3列：审核状态
                tv3.setTextColor(resources.getColor(R.color.color_ff8c00)) // 橙色
                // --- 设置第4列：原因
                tv4.setText("--")
            }
            1 -> {
                // --- 设置第3列：审核状态
                tv3.setTextColor(resources.getColor(R.color.color_08cc15)) // 绿色
                // --- 设置第4列：原因
                tv4.setText("--")
            }
            2 ->{
                // --- 设置第3列：审核状态
                tv3.setTextColor(resources.getColor(R.color.color_ff3200)) // 红色
                // The reason text decides between "--" and the "查看" link; a blank string counts as
                // no reason.
                if( record?.auditReason.isNullOrBlank() ){
                    // --- 设置第4列：原因（灰色）
                    tv4.setText("--")
                    tv4.setTextColor(resources.getColor(R.color.color_9b9b9b)) // 灰色
                }else{
                    // --- 设置第4列：查看按钮（蓝色）
                    tv4.text = "查看"
                    tv4.setTextColor(resources.getColor(R.color.color_3b70ff)) // 蓝色
                }
            }
            3 ->{
                // --- 设置第3列：审核状态
                tv3.setTextColor(resources.getColor(R.color.color_ff8c00)) // 橙色
                // --- 设置第4列：原因
                tv4.setText("--")
            }

            else -> {
                // --- 设置第3列：审核状态
                tv3.setTextColor(resources.getColor(R.color.color_9b9b9b)) // 灰色
                // --- 设置第4列：原因
                tv4.setText("--")
            }
        }
        // The record is kept on the status cell as its tag.
        record?.let {
            tv3.tag = it
        }
        row.addView(cell1)
        // The explicit indices match plain appending, because each cell is added right after the
        // one before it.
        row.addView(cell2, 1)
        row.addView(cell3, 2)
        row.addView(cell4, 3)
        return row
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only the content view is set here; the synthetic view references used elsewhere need
        // this layout to be inflated first.
        setContentView(R.layout.activity_declare_train_experience)
    }

    override fun initData() {
        // Both view models are observed whatever the declare type, although onStart requests data
        // from only one of them.
        applyViewModel.commonState.observeStates(this,this)
        applyViewModel.getResult().observe(this){
            it?.let {
                it.data?.let {
                    dictBusinessList = it.dictBusinessList
                    // A null record list becomes empty, so the table shows its empty hint.
                    trainingRecords = it.trainingRecordList?.toMutableList() ?: ArrayList()
                    train = it.train
                    // dictBusinessList and train must be stored before these calls;
                    // bindProjectFields reads both. bindDetailView also replaces annexFiles and
                    // redraws the record table.
                    bindDeclareState()
                    bindDetailView()
                    bindProjectFields()
                }
            }
        }
        customApplyViewModel.commonState.observeStates(this,this)
        customApplyViewModel.observeDesc().observe(this){
            it?.let {
                it.data?.let {
                    // Records are stored here, but the custom status and table are drawn only by
                    // the category observer below, using whatever train and records were stored
                    // when categories arrive.
                    train = it.train
                    trainingRecords = it.trainingRecordList?.toMutableList() ?: ArrayList()
                    // filterNotNull drops null attachment entries before the empty check.
                    annexFiles = train?.fileJson?.filterNotNull()?.toMutableList() ?: ArrayList()
                    if(annexFiles.isEmpty()) {
                        tvCustomAnnexEmptyDte.visibility = View.VISIBLE
                        rvCustomAnnexDte.visibility = View.GONE
                    } else {
                        // The adapter already belongs to rvCustomAnnexDte for this type, so
                        // updating its data is enough.
                        annexAdapter?.setDatas(annexFiles)
                        annexAdapter?.notifyDataSetChanged()
                        tvCustomAnnexEmptyDte.visibility = View.GONE
                        rvCustomAnnexDte.visibility = View.VISIBLE
                    }
                }
            }
        }
        customApplyViewModel.observeCategory().observe(this){
            it?.let {
                // The adapter is rebuilt only when the list is non-empty; an empty result leaves
                // rlDte untouched here.
                customCategories = it.data?.toMutableList() ?: ArrayList()
                bindCustomDeclareState()
                refreshCustomRecordTable()
                if (customCategories.isNotEmpty()) {
                    initDeclareAdapter()
                }
            }
        }
    }

    override fun initListeners() {
    }

    override fun initView() {
        // A missing string extra becomes "", and a missing type defaults to TYPE_NORMAL.
        try {
            trainExperienceId = intent.getStringExtra("trainExperienceId") ?: ""
            declareId = intent.getStringExtra("trainExperienceDeclareId") ?: ""
            declareName = intent.getStringExtra("trainExperienceDeclareName") ?: ""
            declareType = intent.getIntExtra("trainExperienceDeclareType", TYPE_NORMAL)
        }catch (e:Exception){
            e.printStackTrace()
            finish()
        }
        // The name is written into both layouts, and only one of them is visible.
        tvTypeValue.setText(declareName)
        tvTypeValueCustom.setText(declareName)
        if( declareType == TYPE_NORMAL ) {
            nsvClDet.visibility = View.VISIBLE
            nsvRlClDet.visibility = View.GONE
        }else {
            nsvClDet.visibility = View.GONE
            nsvRlClDet.visibility = View.VISIBLE
        }
        // The title-bar "修改" action opens the edit screen with the same ids and type. rightTv
        // starts hidden, and the declare-state binders show it again for rejected or unsubmitted
        // states.
        showTitleLayout(resources.getString(R.string.look_apply_info), false, "修改", resources.getColor(R.color.color_3e7efe),
            null, false, true) {
            EditTrainExperienceActivity.start(this, declareId, declareName, declareType, trainExperienceId, 1)
        }
        rightTv.visibility = View.GONE
        // 附件适配器
        annexAdapter = AnnexAdapter(this,annexFiles,1, declareType)
        if( declareType == TYPE_NORMAL ) {
            rvAnnex.layoutManager = LinearLayoutManager(this)
            rvAnnex.adapter = annexAdapter
        }else {
            rvCustomAnnexDte.layoutManager = LinearLayoutManager(this)
            rvCustomAnnexDte.adapter = annexAdapter
        }
        annexAdapter?.setItemClickListener(object : AnnexAdapter.AnnexItemClickListener {
            override fun onItemClick(
                view: View?,
                json: TrainExperienceDescResponseFileJson?,
                i: Int
            ) {
                // Only taps on the tvTitle view open a file; other views in the item are ignored.
                if (json == null) {
                    return
                }
                if( view?.id == R.id.tvTitle ){
                    if (json.fileId.isNullOrBlank()){
                        CommonUtils.showToast(this@DeclareTrainExperienceActivity, "文件不存在")
                        return
                    }
                    // The token is the user id, "#" and the account, encrypted with Encryptor
                    // before fileUrl builds the download URL from the file id and token.
                    val account = User.getInstance().getAccount(this@DeclareTrainExperienceActivity)
                    val token = User.getInstance().getId(this@DeclareTrainExperienceActivity) + "#" + account
                    val keySource = "<ENCRYPTION_KEY>"
                    // 加密
                    val encryptionToken = Encryptor.encrypt(token, keySource)
                    val url = ApiUrls.getInstance().fileUrl(this@DeclareTrainExperienceActivity, json.fileId, encryptionToken)
                    CommonUtils.getInstance().openFile(this@DeclareTrainExperienceActivity, url)
                }

            }
        })
    }

    // 处理动态 project_quality 数据
    private fun bindProjectFields(){
        // 课程属性
        trainQualityAdapter = TrainQualityAdapter(this,qualityList,TrainQualityAdapter.FLAG.LOOK)
        // The adapter is recreated on every call, around the same qualityList.
        rvQuality.layoutManager = LinearLayoutManager(this)
        rvQuality.adapter = trainQualityAdapter
        val ptcd = train
        val projectMode = ptcd?.projectMode // 培训形式
        val projectLevel = ptcd?.projectLevel   // 课程级别
        val projectFunction = ptcd?.projectFunction // 培训职能
        val projectCategory = ptcd?.projectCategory // 课程类别
        val projectContent = ptcd?.projectContent   // 课程内容
        val projectQuality = ptcd?.projectQuality   // 课程属性
        val projectChannel = ptcd?.projectChannel   // 课程渠道类型（一级和二级）

        // 培训形式
        if( projectMode?.isShow == 1 ){
            llForm.visibility = View.VISIBLE
            viewForm.visibility = View.VISIBLE
        }else{
            llForm.visibility = View.GONE
            viewForm.visibility = View.GONE
        }
        tvFormTag.visibility = if( projectMode?.isRequired == 1) View.VISIBLE else View.INVISIBLE
        modeDictId = projectMode?.dictId
        tvFormValue.tag = modeDictId
        tvFormKey.text = projectMode?.name

        // 培训职能
        if( projectFunction?.isShow == 1 ){
            llTrainFunction.visibility = View.VISIBLE
        }else{
            llTrainFunction.visibility = View.GONE
        }
        tvTrainFunctionTag.visibility = if( projectFunction?.isRequired == 1) View.VISIBLE else View.INVISIBLE
        functionDictId = projectFunction?.dictId
        tvTrainFunctionValue.tag = functionDictId
        tvTrainFunctionKey.text = projectFunction?.name

        // 课程类别
        if( projectCategory?.isShow == 1 ){
            llTrainCategory.visibility = View.VISIBLE
        }else{
            llTrainCategory.visibility = View.GONE
        }
        tvTrainCategoryTag.visibility = if( projectCategory?.isRequired == 1) View.VISIBLE else View.INVISIBLE
        categoryDictId = projectCategory?.dictId
        tvTrainCategoryValue.tag = categoryDictId
        tvTrainCategoryKey.text = projectCategory?.name
        // 课程属性
        if( projectQuality?.isShow == 1 ){
            llTrainQuality.visibility = View.VISIBLE
        }else{
            llTrainQuality.visibility = View.GONE
        }
        tvTrainQualityTag.visibility = if( projectQuality?.isRequired == 1) View.VISIBLE else View.INVISIBLE
        qualityDictId = projectQuality?.dictId
        tvTrainQualityTitle.text = projectQuality?.name
        // 课程内容
        if( projectContent?.isShow == 1 ){
            llTrainContent.visibility = View.VISIBLE
        }else{
            llTrainContent.visibility = View.GONE
        }
        tvTrainContentTag.visibility = if( projectContent?.isRequired == 1) View.VISIBLE else View.INVISIBLE
        contentDictId = projectContent?.dictId
        tvTrainContentValue.tag = contentDictId
        tvTrainContentKey.text = projectContent?.name
        // 课程渠道类型（一级和二级）
        if( projectChannel?.isShow == 1 ){
            // Only the first-level channel row is shown at first; the second level appears only if
            // a child entry is found in the loop below.
            llTrainChannel.visibility = View.VISIBLE
            llTrainChannelOne.visibility = View.VISIBLE
            viewTrainChannelOne.visibility = View.VISIBLE
            llTrainChannelTwo.visibility = View.GONE
            viewTrainChannelTwo.visibility = View.GONE
        }else{
            llTrainChannel.visibility = View.GONE
        }
        tvTrainChannelTag.visibility = if( projectChannel?.isRequired == 1) View.VISIBLE else View.INVISIBLE
        channelDictId = projectChannel?.dictId
        tvTrainChannelOneValue.tag = channelDictId
        tvTrainChannelTitle.text = projectChannel?.name
        // 课程级别
        if( projectLevel?.isShow == 1 ){
            llLevel.visibility = View.VISIBLE
            viewLevel.visibility = View.VISIBLE
        }else{
            llLevel.visibility = View.GONE
            viewLevel.visibility = View.GONE
        }
        tvLevelTag.visibility = if( projectLevel?.isRequired == 1) View.VISIBLE else View.INVISIBLE
        levelDictId = projectLevel?.dictId
        tvLevelValue.tag = levelDictId
        tvLevelKey.text = projectLevel?.name
        // Cleared before refilling, because this runs on every reload and would otherwise
        // duplicate entries.
        qualityList.clear()
        dictBusinessList?.let {
            if( it.isNotEmpty() ){
                // Each dictionary entry is matched by pid against the stored ids in the order of
                // the else-if chain, so an entry goes to the first matching field only. Text
                // fields keep the last matching entry, while quality collects every match. A null
                // id matches entries whose pid is also null.
                for( temp in it ){
                    val code = temp.pid
                    if( modeDictId == code ){
                        // 培训形式
                        tvFormValue.text = temp.name ?: "--"
                    }else if( levelDictId == code ){
                        // 课程级别
                        tvLevelValue.text = temp.name ?: "--"
                    }else if( qualityDictId == code ){
                        // 课程属性
                        qualityList.add(temp)
                    }else if( channelDictId == code ){
                        // 课程渠道
                        tvTrainChannelOneValue.text = temp.name ?: "--"
                        // The whole list is searched for entries whose pid equals this first-level
                        // entry's dictId; the last one found fills the second-level row and makes
                        // it visible.
                        val dictId = temp.dictId
                        it.forEach{ iterator ->
                            if( dictId == iterator.pid ){
                                tvTrainChannelTwoValue.text = iterator.name ?: "--"
                                llTrainChannelTwo.visibility = View.VISIBLE
                                viewTrainChannelTwo.visibility = View.VISIBLE
                            }
                        }
                    }else if( categoryDictId == code ){
                        // 课程类别
                        tvTrainCategoryValue.text = temp.name ?: "--"
                    }
                    else if( contentDictId == code ){
                        // 课程内容
                        tvTrainContentValue.text = temp.name ?: "--"
                    }
                    else if( functionDictId == code ){
                        // 培训职能
                        tvTrainFunctionValue.text = temp.name ?: "--"
                    }
                }
            }
        }
        // Refreshes the quality list after the loop has refilled qualityList.
        trainQualityAdapter.notifyDataSetChanged()
    }

    // Maps auditState to a coloured status line: 0 in review, 1 passed, 2 rejected, and anything
    // else, including a null train, is treated as not submitted. rightTv and the reason line are
    // shown only for rejected entries; rightTv is also shown for unsubmitted ones.
    private fun bindDeclareState() {
        val styledContent: SpannableString
        if (train?.auditState == 0) {
            // 审核中状态
            styledContent = ("审核状态：" + "          " + "审核中")
                .toColoredSpannable(resources.getColor(R.color.color_ff8c00),"审核中")
            rightTv.visibility = View.GONE
            tvNopassReason.visibility = View.GONE
        } else if (train?.auditState == 1) {
            // 审核通过状态
            styledContent = ("审核状态：" + "          " + "审核通过")
                .toColoredSpannable(resources.getColor(R.color.color_08cc15),"审核通过")
            rightTv.visibility = View.GONE
            tvNopassReason.visibility = View.GONE
        } else if (train?.auditState == 2) {
            // 审核不通过状态
            styledContent = ("审核状态：" + "          " + "审核不通过")
                .toColoredSpannable(resources.getColor(R.color.color_ff3200),"审核不通过")
            rightTv.visibility = View.VISIBLE
            tvNopassReason.visibility = View.VISIBLE
            // A null reason is shown as "--".
            val data = train?.reason ?: "--"
            val spannableString1 = "审核原因：          $data"
                .toColoredSpannable(resources.getColor(R.color.color_9b9b9b), data)
            tvNopassReason.text = spannableString1

        } else {
            // 未提交状态
            styledContent = ("审核状态：" + "          " + "未提交")
                .toColoredSpannable(resources.getColor(R.color.color_9b9b9b),"未提交")
            rightTv.visibility = View.VISIBLE
            tvNopassReason.visibility = View.GONE
        }
        // 设置审核状态文本
        tvDeclareState.text = styledContent
        // 设置申报时间文字
        val s = train?.createTime?.formatTimestamp("yyyy-MM-dd HH:mm") ?: "--"
        val spannableString = "申报时间：          $s"
            .toColoredSpannable(resources.getColor(R.color.color_9b9b9b),s)
        tvDeclareTime.text = spannableString
    }

    // Same state mapping as bindDeclareState, written into the custom layout's views.
    private fun bindCustomDeclareState() {
        val styledContent: SpannableString
        if (train?.auditState == 0) {
            // 审核中状态
            styledContent = ("审核状态：" + "          " + "审核中")
                .toColoredSpannable(resources.getColor(R.color.color_ff8c00),"审核中")
            rightTv.visibility = View.GONE
            tvNopassReasonCustom.visibility = View.GONE
        } else if (train?.auditState == 1) {
            // 审核通过状态
            styledContent = ("审核状态：" + "          " + "审核通过")
                .toColoredSpannable(resources.getColor(R.color.color_08cc15),"审核通过")
            rightTv.visibility = View.GONE
            tvNopassReasonCustom.visibility = View.GONE
        } else if (train?.auditState == 2) {
            // 审核不通过状态
            styledContent = ("审核状态：" + "          " + "审核不通过")
                .toColoredSpannable(resources.getColor(R.color.color_ff3200),"审核不通过")
            rightTv.visibility = View.VISIBLE
            tvNopassReasonCustom.visibility = View.VISIBLE
            val data = train?.reason ?: "--"
            val spannableString1 = "审核原因：          $data"
                .toColoredSpannable(resources.getColor(R.color.color_9b9b9b), data)
            tvNopassReasonCustom.text = spannableString1
        } else {
            // 未提交状态
            styledContent = ("审核状态：" + "          " + "未提交")
                .toColoredSpannable(resources.getColor(R.color.color_9b9b9b),"未提交")
            rightTv.visibility = View.VISIBLE
            tvNopassReasonCustom.visibility = View.GONE
        }
        // 设置审核状态文本
        tvDeclareStateCustom.text = styledContent
        // 申报时间
        val s = train?.createTime?.formatTimestamp( "yyyy-MM-dd HH:mm" ) ?: "--"
        // 设置申报时间文字
        val spannableString = "申报时间：          $s"
            .toColoredSpannable(resources.getColor(R.color.color_9b9b9b),s)
        tvDeclareTimeCustom.text = spannableString
    }

    private fun bindDetailView(){
        // With no train, the views keep whatever they showed before.
        val ptcd = train ?: return
        tvProjectValue.text = ptcd.projectName ?: "--"
        // Any value that does not parse as an Int, or a value of 0, is shown as "--".
        val year = try {ptcd.trainingYear?.toString()?.toInt() ?: 0}catch (e:Exception){0}
        tvYearValue.text = if(year == 0) "--" else year.toString()
        tvStartTimeValue.text = ptcd.trainingStartTime?.formatTimestamp() ?: "--"
        tvEndTimeValue.text = ptcd.trainingEndTime?.formatTimestamp() ?: "--"
        tvSponsorValue.text = ptcd.trainingWorkUnit ?: "--"
        try {
            // Hours and scores go through toString().toInt(), so a value like "1.5" throws
            // NumberFormatException and is shown as "--", and 0 is also shown as "--".
            val classHour = ptcd.studyHours?.toString()?.toInt() ?: 0
            tvClassHourValue.text = if(classHour == 0) "--" else classHour.toString()
        }catch (e:Exception){
            tvClassHourValue.text = "--"
        }
        try {
            val classScore = ptcd.studyScore?.toString()?.toInt() ?: 0
            tvClassScoreValue.text = if(classScore == 0) "--" else classScore.toString()
        }catch (e:Exception){
            tvClassScoreValue.text = "--"
        }
        // 证书编号
        val code = ptcd.certificate?.certificateNumber
        // A blank or missing certificate number is shown as "--".
        if (code.isNullOrBlank())
            tvCertificateNumValue.text = "--"
        else
            tvCertificateNumValue.text = ptcd.certificate?.certificateNumber ?: "--"
        // 培训地点
        val trainingPlace = ptcd.trainingPlace
        if (trainingPlace.isNullOrBlank())
            tvTrainPlaceValue.text = "--"
        else
            tvTrainPlaceValue.text = ptcd.trainingPlace ?: "--"
        // 认证时间
        val value = ptcd.certificate?.certificateTime?.formatTimestamp() ?: "--"
        tvCertificationTimeValue.text = value
        // 备注
        val remark = ptcd.remark
        if (remark.isNullOrBlank()) {
            tvRemarkContentEmpty.visibility = View.VISIBLE
            tvRemarkContent.visibility = View.GONE
        }else {
            tvRemarkContentEmpty.visibility = View.GONE
            tvRemarkContent.visibility = View.VISIBLE
            tvRemarkContent.text = remark
        }
        // A new list replaces annexFiles; the adapter sees it only through setDatas in the
        // non-empty branch.
        annexFiles = ptcd.fileJson?.filterNotNull()?.toMutableList() ?: ArrayList()
        if(annexFiles.isEmpty()) {
            tvAnnexEmpty.visibility = View.VISIBLE
            rvAnnex.visibility = View.GONE
        } else {
            annexAdapter?.setDatas(annexFiles)
            annexAdapter?.notifyDataSetChanged()
            tvAnnexEmpty.visibility = View.GONE
            rvAnnex.visibility = View.VISIBLE
        }
        val picStr = ptcd.certificate?.certificateImagePath?.trim()
        // Example: "a.jpg,b.jpg" gives two entries. An empty string still splits into one empty
        // element, which is why the check below also tests picStr itself for blank.
        certificatePics = picStr?.split(",")?.toMutableList()
        certificatePics.let {
            if( picStr.isNullOrBlank() || it.isNullOrEmpty() ){
                tvPicEmpty.visibility = View.VISIBLE
                tvPicTips.visibility = View.GONE
                rvPic.visibility = View.GONE
            } else {
                tvPicEmpty.visibility = View.GONE
                rvPic.visibility = View.VISIBLE
                tvPicTips.visibility = View.VISIBLE
                // A new horizontal adapter is made on each bind around the current
                // certificatePics.
                certificatePicAdapter = CertificationPicAdapter(this,certificatePics,1)
                rvPic.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL,false)
                rvPic.adapter = certificatePicAdapter
            }
        }
        // Redrawn last so the review table matches the trainingRecords stored just before this
        // call.
        refreshRecordTable()
    }

    override fun onStart() {
        super.onStart()
        // Runs each time the activity starts again, for example on return from the edit screen, so
        // the detail is reloaded and the observers rebind all views.
        val url = ApiUrls.getInstance().trainExperienceDescUrl(this, trainExperienceId)
        if( declareType == TYPE_NORMAL ){
            val str3 = ApiUrls.getInstance().studyRecordCategoryUrl(this)
            // The normal path sends the detail URL, the category URL, the constant 1 and the
            // user's root selection id.
            applyViewModel.requestTrainDesc(url,str3,1,User.getInstance().getRootSelId(this))
        }else{
            val str3 = ApiUrls.getInstance().studyRecordCategoryPlusUrl(this)
            customApplyViewModel.loadDescriptions(url,str3,declareId)
        }
    }

    // TYPE_NORMAL and TYPE_CUSTOM are the declareType values; start() writes the extras under the
    // same keys that initView reads.
    companion object {
        const val TYPE_NORMAL = 1       // 1-提交
        const val TYPE_CUSTOM = 2       // 2-临时添加
        fun start(
            context: Context,
            id: String,
            declareId: String,
            declareName: String,
            declareType:Int
         ) {
            // The Intent carries only the four extras; context.startActivity is called as is, with
            // no task flags added.
            val intent = Intent(context, DeclareTrainExperienceActivity::class.java)
            intent.putExtra("trainExperienceId", id)
            intent.putExtra("trainExperienceDeclareId", declareId)
            intent.putExtra("trainExperienceDeclareName", declareName)
            intent.putExtra("trainExperienceDeclareType", declareType)
            context.startActivity(intent)
        }
    }
}
