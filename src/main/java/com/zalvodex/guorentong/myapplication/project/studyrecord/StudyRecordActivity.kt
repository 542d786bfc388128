/*
 * Shows a study record as a RecyclerView list whose stage rows can be expanded to show child items
 * loaded on demand. initData reads the intent extras and subscribes to the view model, and
 * initView builds the adapter and sends the first segment-list request; its response then replaces
 * the contents of studyRecordList. Tapping a stage row either collapses its children or inserts
 * them, using segmentChildren as a per-segment cache so a network request is made only when the
 * cached list is null or empty. studyRecordList is the list handed to StudyRecordAdapter, so each
 * insert or removal here is paired with adapter notify calls that are offset by the header count.
 */
package com.zalvodex.guorentong.myapplication.project.studyrecord

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.SegmentListStudyRecordRespomseBean
import com.zalvodex.guorentong.myapplication.bean.SegmentListStudyRecordStudyFile
import com.zalvodex.guorentong.myapplication.bean.StudyRecordListData
import com.zalvodex.guorentong.myapplication.bean.User
import com.zalvodex.guorentong.myapplication.project.mediaplayer.CustomBVideoDialog
import com.zalvodex.guorentong.myapplication.widget.recyclerview.ScrollTopRecyclerView
import app.util.ApiUrls
import app.util.LogUtils2
import app.util.text.isWholeNumber
import com.ethanhua.skeleton.RecyclerViewSkeletonScreen
import kotlin.jvm.JvmStatic

class StudyRecordActivity : CommonBaseActivity() {

    /**
     * Read from the intent with a default of 1; initView shows the title's right-side text only
     * when this is 0.
     */
    private var certificationFlag: Int = 1
    var projectId: String? = null
    var classId: String? = null
    var segmentId: String? = null
    /**
     * Holds the stage rows plus any expanded child rows. On collapse, the children removed are the
     * rows of type 2 or 3 that share the stage's segmentId.
     */
    val studyRecordList: MutableList<StudyRecordListData> = mutableListOf()
    /**
     * Child rows keyed by segment id and filled by onSegmentItemsLoaded. No entry is removed in
     * this class, so expanding a segment again reuses its entry without a new request.
     */
    val segmentChildren = hashMapOf<String, List<StudyRecordListData>>()
    private var studyFile: SegmentListStudyRecordStudyFile? = null
    /**
     * NewInstanceFactory builds the view model through its no-arg constructor, and lazy defers
     * that until the first access in initData, initView or a click.
     */
    private val mStudyRecordViewModel by lazy { ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(StudyRecordViewModel::class.java)  }

    private var dialog: CustomBVideoDialog? = null
    private var dialogBuilder: CustomBVideoDialog.Builder? = null
    var skeletonScreen : RecyclerViewSkeletonScreen? = null
    private var skeletonBuilder : RecyclerViewSkeletonScreen.Builder? = null
    lateinit var studyRecordAdapter: StudyRecordAdapter

    companion object {
        /**
         * The extra keys must match the ones read in initData exactly, including the capital "ID"
         * in "projectID" and "classID" but not in "segmentId".
         */
        @JvmStatic
        fun startStudyRecord(context: Context, projectId: String, classId: String, segmentId: String, certificationFlag: Int) {
            val intent = Intent(context, StudyRecordActivity::class.java)
            intent.putExtra("projectID", projectId)
            intent.putExtra("classID", classId)
            intent.putExtra("segmentId", segmentId)
            intent.putExtra("certificationFlag", certificationFlag)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_study_record)
    }

    /**
     * A null bean is ignored. An empty list shows the empty state and leaves studyRecordList and
     * the header totals as they were.
     */
    private fun onStudyRecordLoaded(bean: SegmentListStudyRecordRespomseBean?) {
        if (bean == null) {
            return
        }

        studyFile = bean.data?.studyFile
        val list = bean.list
        if (list.isEmpty()) {
            showEmpty()
        } else {
            val totalScore = studyFile?.totalScore ?: 0.0
            // When isWholeNumber is true, the score is printed through toInt, so 85.0 becomes
            // "85". Otherwise Double.toString keeps the fraction, for example "85.5".
            val totalScoreStr = if (totalScore.isWholeNumber()) {
                totalScore.toInt().toString()
            } else {
                totalScore.toString()
            }

            studyRecordAdapter.setTotals(totalScoreStr, studyFile?.totalCycle ?: "0")
            // Clearing and refilling keeps studyRecordList as the same instance that initView gave
            // to the adapter.
            studyRecordList.clear()
            studyRecordList.addAll(list)
            studyRecordAdapter.resetDatas(studyRecordList)
        }
    }

    /**
     * The response carries its own segmentId, so the children are attached to the segment that was
     * requested even if the user tapped other stages meanwhile.
     */
    private fun onSegmentItemsLoaded(bean: SegmentListStudyRecordRespomseBean?) {
        if (bean == null) {
            return
        }

        val segmentId = bean.segmentId
        // 确保追加ITEM到正确的位置
        var positionToExpand = -1
        for (i in studyRecordList.indices) {
            if (segmentId == studyRecordList[i].segmentId) {
                positionToExpand = i
                break
            }
        }

        // The children are cached even when no row matches, so a later tap on that stage takes the
        // cached path.
        segmentChildren[segmentId] = bean.list
        if (positionToExpand >= 0) {
            viewAddSegmentItems(positionToExpand, segmentId)
        }
    }

    /**
     * A blank scoreText hides the second TextView and shows the hours text in the first one, so
     * only one rule line appears. The previous dialog is dismissed before the reference is
     * replaced.
     */
    private fun showRuleDialog(scoreText: String, hoursText: String) {
        dialog?.dismiss()
        dialogBuilder = CustomBVideoDialog.Builder(this)
        val inflate = LayoutInflater.from(this).inflate(R.layout.dialog_rule, null)

        val llDialog = inflate.findViewById<View>(R.id.ll_dialog) as LinearLayout
        val tvScore = inflate.findViewById<View>(R.id.tv_score) as TextView
        val tvStudyHours = inflate.findViewById<View>(R.id.tv_study_hour) as TextView
        if (scoreText.isBlank()) {
            tvStudyHours.visibility = View.GONE
            tvScore.text = hoursText
            tvStudyHours.text = hoursText
        } else {
            tvStudyHours.visibility = View.VISIBLE
            tvScore.text = scoreText
            tvStudyHours.text = hoursText
        }
        dialogBuilder?.setCustomView(inflate)
        dialogBuilder?.setPositiveButton(
            "我知道了",
            object : DialogInterface.OnClickListener {
                override fun onClick(dialog: DialogInterface, which: Int) {
                    dialog.dismiss()
                }
            })
        dialog = dialogBuilder?.create(1)
        // The dialog can be closed only through its button, not by touching outside it.
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.show()
    }

    private fun showStatsTipDialog() {
        dialog?.dismiss()
        dialogBuilder = CustomBVideoDialog.Builder(this)

        dialogBuilder?.setTitle("统计数据每日凌晨更新，请您学习后第二天查看已完成、成绩、学时统计")
        dialogBuilder?.setTypeface(Typeface.DEFAULT)
        dialogBuilder!!.setPositiveButton(getString(R.string.know),
            object : DialogInterface.OnClickListener {
                override fun onClick(dialog: DialogInterface, which: Int) {
                    dialog.dismiss()
                }
            })
        dialog = dialogBuilder?.create(1)
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.show()
    }

    /**
     * Marks the stage row as expanded, removes any children of that segment that are already in
     * the list so a repeated expand does not duplicate them, and then inserts the cached children
     * right after the stage row. For example, at position 2 with a header count of 1 and 3
     * children, the insert is reported at adapter positions 4 to 6.
     */
    private fun viewAddSegmentItems(position: Int, tempSegmentId: String) {
        studyRecordList[position].showChildren = true
        // viewRemoveSegmentItems later uses this count as the number of rows to report as removed.
        studyRecordList[position].itemCount = (segmentChildren[tempSegmentId] ?: mutableListOf()).size

        studyRecordList.removeAll {
            it.segmentId == tempSegmentId && (it.type == 2 || it.type == 3)
        }
        segmentChildren[tempSegmentId]?.let {
            studyRecordList.addAll(position + 1, it)
        }

        segmentChildren[tempSegmentId]?.let {
            val insertedCount = it.size
            val adapterPosition = position + 1 + studyRecordAdapter.getHeaderCount()
            studyRecordAdapter.notifyItemRangeInserted(adapterPosition, insertedCount)
        }

        val rangeStart = position + 1 + studyRecordAdapter.getHeaderCount()
        val updateCount = studyRecordAdapter.itemCount
        studyRecordAdapter.notifyItemRangeChanged(rangeStart, updateCount)

        findViewById<ScrollTopRecyclerView>(R.id.rv).scrollToPositionTop(position)
    }

    /**
     * position is used directly as the index of the stage row in studyRecordList and, with
     * getHeaderCount added, as its adapter position. For example, at position 2 with a header
     * count of 1 and an itemCount of 3, the removal is reported for 3 rows starting at 4.
     */
    private fun viewRemoveSegmentItems(data: StudyRecordListData, adapterPosition: Int) {
        studyRecordList.removeAll {
            it.segmentId == data.segmentId && (it.type == 2 || it.type == 3)
        }
        var realposition = adapterPosition + studyRecordAdapter.getHeaderCount()
        studyRecordAdapter.notifyItemRangeRemoved(realposition + 1, data.itemCount)

        val rangeStart = realposition + 1
        val updateCount = studyRecordAdapter.itemCount
        studyRecordAdapter.notifyItemRangeChanged(rangeStart, updateCount)

        // Resetting these flags makes the next tap on the stage take the expand path, which is
        // served from segmentChildren.
        studyRecordList[adapterPosition].showChildren = false
        studyRecordList[adapterPosition].itemCount = 0
    }

    /**
     * Hides the skeleton that showCustomLoading put on screen.
     */
    override fun onPageReady() {
        super.onPageReady()
        skeletonScreen?.hide()
    }

    override fun initListeners() {
        studyRecordAdapter.setOnItemClickListener(object : StudyRecordAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, data: StudyRecordListData?, position: Int) {
                when (view?.id) {
                    R.id.ivTips -> {
                        // A missing scoreWeight becomes -1 and is shown as "不计成绩". A score rule is
                        // built only when checkAssessment is 1; otherwise the empty string makes
                        // showRuleDialog show just the hours line. For example, a scoreWeight of
                        // 20 gives "占项目总成绩20%".
                        val score = data?.scoreWeight ?: -1
                        val safeScoreSet = if ((data?.checkAssessment ?: 0) == 1) {
                            if (score < 0) {
                                "成绩规则:不计成绩"
                            } else {
                                "成绩规则:占项目总成绩$score%"
                            }
                        } else {
                            ""
                        }

                        val hourRule = data?.studyHourRule ?: "--"
                        showRuleDialog(safeScoreSet, "学时规则:$hourRule")
                    }
                    R.id.clItem -> {
                        // 这些类型的条目不打开详情
                        val type = data?.itemType
                        if (type == 3 || type == 9 || type == 7 || type == 8) return
                        // Missing fields are passed as empty strings, and a missing itemType is
                        // passed as 0.
                        ItemDescListActivity.startItemDescList(
                            this@StudyRecordActivity,
                            data?.itemName ?: "",
                            projectId ?: "",
                            data?.segmentId ?: "",
                            data?.itemId ?: "",
                            data?.itemType ?: 0
                        )
                    }
                    R.id.clStage -> {
                        // An expanded stage is collapsed. A collapsed stage is expanded from the
                        // cache, or from the network when its cache entry is null or empty.
                        if (data?.showChildren == true) {
                            viewRemoveSegmentItems(data, position)
                        } else {
                            val existingChildren = data?.segmentId?.let { segmentChildren[it] }
                            if (existingChildren.isNullOrEmpty()) {
                                LogUtils2.e("StudyRecordActivity", "从网络获取")
                                // The request is sent only when segmentNum is non-null, and its
                                // result comes back through assessmentData into
                                // onSegmentItemsLoaded.
                                data?.segmentNum?.let {
                                    val studyRecordUrl = ApiUrls.getInstance().studyRecordFirstSegmentUrl(
                                        this@StudyRecordActivity, projectId, classId, data.segmentId
                                    )
                                    mStudyRecordViewModel.requestAssessmentItems(studyRecordUrl, data.segmentId)
                                }
                            } else {
                                data?.segmentId?.let { viewAddSegmentItems(position, it) }
                            }
                        }
                    }
                    // 统计数据更新说明
                    2131301941 -> showStatsTipDialog()
                }
            }
        })
    }

    override fun initData() {
        projectId = intent.getStringExtra("projectID")
        classId = intent.getStringExtra("classID")
        segmentId = intent.getStringExtra("segmentId")
        certificationFlag = intent.getIntExtra("certificationFlag", 1)
        mStudyRecordViewModel.commonState.observeState(this, this)

        // The segment list goes to onStudyRecordLoaded and the child items go to
        // onSegmentItemsLoaded. Both error streams are observed by no-op handlers.
        mStudyRecordViewModel.segmentListData.observe(this, this::onStudyRecordLoaded)
        mStudyRecordViewModel.segmentListErrorData.observe(this, this::ignoreSegmentId)
        mStudyRecordViewModel.assessmentData.observe(this, this::onSegmentItemsLoaded)
        mStudyRecordViewModel.assessmentErrorData.observe(this, this::ignoreMessage)
    }

    override fun initView() {
        showTitleLayout(
            "学习档案",
            rightStr = "查看证书",
            rightTextColor = resources.getColor(R.color.color_3b70ff),
            rightTextSize = resources.getDimension(R.dimen.sp_14),
            showLine = true,
            rightClick = {
                ProjectCertificationActivity.launch(this@StudyRecordActivity, projectId.toString(), User.getInstance().getClassID(this@StudyRecordActivity).toString())
            }
        )
        if (certificationFlag == 0) {
            findViewById<TextView>(R.id.rightTv).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.rightTv).visibility = View.GONE
        }

        // Only the builder is prepared here. The skeleton is shown in showCustomLoading and hidden
        // in onPageReady.
        skeletonBuilder =
            RecyclerViewSkeletonScreen.Builder(findViewById<RecyclerView>(R.id.rv)).load(R.layout.skeleton_study_record_layout)
                .shimmer(true).angle(20).duration(700).color(R.color.white)
        studyRecordAdapter = StudyRecordAdapter(this, studyRecordList)
        studyRecordAdapter.setHeaderLayoutId(R.layout.header_study_record)

        // Unless a response has already arrived, studyFile is null, so the header totals start as
        // "0" and "0" until onStudyRecordLoaded sets them.
        val totalScore = studyFile?.totalScore ?: 0.0
        val totalScoreStr = if (totalScore.isWholeNumber()) {
            totalScore.toInt().toString()
        } else {
            totalScore.toString()
        }
        studyRecordAdapter.setTotals(totalScoreStr, studyFile?.totalCycle ?: "0")

        findViewById<ScrollTopRecyclerView>(R.id.rv).setLayoutManager(LinearLayoutManager(this))
        findViewById<RecyclerView>(R.id.rv).adapter = studyRecordAdapter
        // This first request passes "-1" as the segment id, whereas a stage tap passes that
        // stage's own segmentId.
        val studyRecordUrl = ApiUrls.getInstance().studyRecordFirstSegmentUrl(
            this, projectId, classId, "-1"
        )
        mStudyRecordViewModel.requestSegmentListAnalysis(studyRecordUrl)
    }

    override fun showCustomLoading() {
        super.showCustomLoading()
        skeletonScreen = skeletonBuilder?.show()
    }

    /**
     * These handlers receive the error values and do nothing with them.
     */
    private fun ignoreSegmentId(value: String?) {}
    private fun ignoreMessage(value: String?) {}
}
