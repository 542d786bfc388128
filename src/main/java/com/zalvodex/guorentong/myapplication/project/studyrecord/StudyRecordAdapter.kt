/*
 * Shows a study record as a list in which each data row becomes a stage row, a detail row or a
 * fallback row. The row's type field picks the kind in getItemType, and createItemViewHolder
 * inflates the matching layout. bindItem gives stage rows a coloured score and hours summary with
 * an expand arrow. It gives detail rows the required and completed amounts, the score, the hours
 * and status icons. onBindHeader fills the list header with the totals stored by setTotals, and
 * every click is throttled to one per 800 ms per view before going to the single
 * OnItemClickListener.
 */
package com.zalvodex.guorentong.myapplication.project.studyrecord

import android.annotation.SuppressLint
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.Checkable
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.util.text.toColoredSpannable
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.StudyRecordListData
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime
import com.zalvodex.guorentong.myapplication.widget.NoPaddingTextView
import com.zalvodex.guorentong.myapplication.widget.recyclerview.BaseFooterAdapter

/**
 * Rows are looked up by adapter position minus the base adapter's header count, so datas must line
 * up with positions after the header.
 */
class StudyRecordAdapter(context: CommonBaseActivity, datas: MutableList<StudyRecordListData>?) :
    BaseFooterAdapter<StudyRecordListData>(context, datas, false) {
    var activity: CommonBaseActivity = context
    /**
     * Set through setOnItemClickListener. Every click handler in this adapter calls it without a
     * check, so it must be set before the first click or reading it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var onItemClickListener: OnItemClickListener
    /**
     * Stays null until setTotals runs; onBindHeader then shows "--" for each missing total.
     */
    private var totalScore: String? = null
    private var totalTime: String? = null
    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.onItemClickListener = onItemClickListener
    }

    /**
     * 设置总学时 总成绩
     *
     * @param totalScore 总成绩
     * @param totalTime  总学时
     */
    fun setTotals(totalScore: String, totalTime: String) {
        // Only stores the values; the header shows them the next time onBindHeader runs for it.
        this.totalScore = totalScore
        this.totalTime = totalTime
    }

    /**
     * 根据位置的返回对应的类型值
     *
     * @param position 位置
     * @return 加入 mHeaderCount 的位置对应的类型
     */
    override fun getItemType(position: Int): Int {
        // Converts the adapter position into an index in datas; with one header, position 3 reads
        // datas[2].
        val data = position - getHeaderCount()
        if (datas == null || datas!!.isEmpty()) {
            // With no data the base adapter decides the type.
            return super.getItemType(position)
        }
        val data1 = datas!![data]
        var type = TYPE_DESC
        // Data type 1 becomes a stage row, 2 a detail row, and any other value the fallback row;
        // the returned constants must match the cases in createItemViewHolder.
        when (data1.type) {
            1 -> type = TYPE_HEADER_ALT
            2 -> type = TYPE_DESC_ALT
            else -> {
                type = TYPE_NULL_ALT
            }
        }
        return type
    }

    /**
     * 根据父节点和类型返回对应的 ViewHolder
     *
     * @param parent   父节点
     * @param viewType 类型
     */
    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var viewHolder: RecyclerView.ViewHolder
        // Any view type other than stage or detail gets the fallback layout.
        when (viewType) {
            TYPE_HEADER_ALT -> {
                val holder =
                    inflater.inflate(R.layout.item_study_record_header, parent, false)
                viewHolder = StudyRecordHeaderViewHolder(holder)
            }
            TYPE_DESC_ALT -> {
                val holder2 = inflater.inflate(R.layout.item_study_recorder_info, parent, false)
                viewHolder = StudyRecordDescViewHolder(holder2)
            }
            else -> {
                val holder3 =
                    inflater.inflate(R.layout.item_study_recorder_null, parent, false)
                viewHolder = StudyRecordNullViewHolder(holder3)
            }
        }
        return viewHolder
    }

    /**
     * 对应类型的属性赋值
     *
     * @param holder   ViewHolder 类型
     * @param data     对应位置的数据
     * @param position 位置
     */
    @SuppressLint("SetTextI18n")
    override fun bindItem(
        data: StudyRecordListData?,
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        if (holder is StudyRecordHeaderViewHolder) {
            val itemView = holder.itemView
            itemView.findViewById<TextView>(R.id.tvStageSimpleName).text = data?.segmentName
            itemView.findViewById<TextView>(R.id.tvStageName).text = data?.segmentName
            // The text is 成绩, the score, 分，, the hours, then 学时, with 0.0 used for missing values.
            val studyRecord =
                "成绩" + (data?.segmentScore
                    ?: 0.0) + "分，" + (data?.segmentHour ?: 0.0) + "学时"
            // toColoredSpannable is given the score text as the part to colour with color_557de3.
            val spannableStudyRecord =
                studyRecord.toColoredSpannable(itemView.resources.getColor(R.color.color_557de3), (data?.segmentScore?:0.0).toString())
            val span = ForegroundColorSpan(itemView.resources.getColor(R.color.color_3b70ff))
            // The second span covers the hours, which start after 成绩 (2 chars), the score and 分，
            // (2 chars), hence score length plus 4. For score 85.0 and hours 12.0 the text is
            // 成绩85.0分，12.0学时, and the span runs from 8 to 12, exactly 12.0.
            spannableStudyRecord.setSpan(
                span, (data?.segmentScore?:0.0).toString().length + 4, (data?.segmentScore?:0.0).toString().length + 4
                        + (data?.segmentHour?:0.0).toString().length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            itemView.findViewById<TextView>(R.id.tvStageStudyRecord)
                .setText(spannableStudyRecord)
            // The stored showChildren flag sets the initial state: the full stage name is shown
            // with the up arrow, or hidden with the down arrow.
            if (data?.showChildren == true) {
                itemView.findViewById<TextView>(R.id.tvStageName).visibility = View.VISIBLE
                itemView.findViewById<ImageView>(R.id.ivDesc)
                    .setImageResource(R.drawable.ic_top_arrow)
            } else {
                itemView.findViewById<TextView>(R.id.tvStageName).visibility = View.GONE
                itemView.findViewById<ImageView>(R.id.ivDesc)
                    .setImageResource(R.drawable.ic_bottom_arrow)
            }
            // Without expandButtonFlag the arrow is hidden and the stage row is disabled.
            if (data?.expandButtonFlag == true) {
                itemView.findViewById<ImageView>(R.id.ivDesc).visibility = View.VISIBLE
                itemView.findViewById<ConstraintLayout>(R.id.clStage).isEnabled = true
            } else {
                itemView.findViewById<ImageView>(R.id.ivDesc).visibility = View.GONE
                itemView.findViewById<ConstraintLayout>(R.id.clStage).isEnabled = false
            }
            val clStage=itemView.findViewById<ConstraintLayout>(R.id.clStage)
            clStage.setOnClickListener {
                // 800 毫秒内的重复点击不处理
                val currentTimeMillis = System.currentTimeMillis()
                // Taps within 800 ms of the last accepted one are dropped; the accepted time is
                // stored on the view itself.
                if (currentTimeMillis - clStage.getLastClickTime() > 800L || clStage is Checkable) {
                    clStage.setLastClickTime(currentTimeMillis)
                    // The expanded state is read from the current visibility of the stage name,
                    // not from data, so the click toggles whatever the view shows now. The arrow
                    // animates to match, and the listener is told afterwards.
                    if (itemView.findViewById<TextView>(R.id.tvStageName)
                            .visibility == View.VISIBLE
                    ) {
                        itemView.findViewById<TextView>(R.id.tvStageName).visibility = View.GONE
                        rotateArrowDown(itemView.findViewById(R.id.ivDesc))
                    } else {
                        itemView.findViewById<TextView>(R.id.tvStageName).visibility = View.VISIBLE
                        rotateArrowUp(itemView.findViewById(R.id.ivDesc))
                    }
                    // position is the value captured when the row was bound.
                    onItemClickListener.onItemClick(clStage, data, position)
                }
            }
        } else if (holder is StudyRecordDescViewHolder) {
            val itemView = holder.itemView
            // A missing itemType becomes -1, which maps to an empty unit.
            val unit = getItemUnit(data?.itemType ?: -1)
            itemView.findViewById<TextView>(R.id.tvItemName).text = data?.itemName
            // Only checkAssessment 1 shows a target, and a missing requirement then shows --. For
            // example, requirement 30 on type 1 shows 30分钟.
            var assessmentNum = when (data?.checkAssessment) {
                1 -> data?.requirement?.let { it + unit } ?: "--"
                else -> "该项不考核"
            }
            itemView.findViewById<TextView>(R.id.tvAssessmentNum).text = assessmentNum
            itemView.findViewById<TextView>(R.id.tvComplete).text = data?.finished?.let { it + unit } ?: "--"
            // 是否是成绩单项，成绩是否发布
            // scorePublishState: 成绩是否发布（是否录入成绩） 1:已发布，0:未发布
            if (data?.itemType == ITEM_TYPE_6) {
                if (data?.scorePublishState == 1) {
                    //已录入成绩
                    itemView.findViewById<TextView>(R.id.tvScore).text =
                        data?.itemScore.toString()
                    itemView.findViewById<TextView>(R.id.tvTime).text = data?.itemHour.toString()
                } else {
                    itemView.findViewById<TextView>(R.id.tvScore).text = "未公布"
                    itemView.findViewById<TextView>(R.id.tvTime).text = "未公布"
                }
            } else {
                itemView.findViewById<TextView>(R.id.tvScore).text = data?.itemScore.toString()
                itemView.findViewById<TextView>(R.id.tvTime).text = data?.itemHour.toString()
            }
            // INVISIBLE rather than GONE keeps the arrow's space for these types, so the row
            // layout does not shift.
            if (data?.itemType == 3 || data?.itemType == 9 || data?.itemType == 7 || data?.itemType == 8) {
                itemView.findViewById<ImageView>(R.id.ivRightIn).visibility = View.INVISIBLE
            } else {
                itemView.findViewById<ImageView>(R.id.ivRightIn).visibility = View.VISIBLE
            }
            val imageIncompletes: ImageView = itemView.findViewById(R.id.ivIncompletes)
            val requirement :String?=data?.requirement
            val finished :String?=data?.finished
            // If either value is null, the incomplete icon is hidden.
            if (requirement!=null && finished!=null) {
                // A requirement that does not parse leaves requirementNum null, which keeps the
                // icon hidden in both branches.
                val requirementNum =
                    requirement.toFloatOrNull()
                //先判断完成数能否按 float 解析
                if (isNumeric(finished)) {
                    // The icon shows only when the requirement exceeds the completed amount. With
                    // requirement 10, finished 7.5 shows the icon and finished 10 hides it.
                    val compare1 =
                        requirementNum != null && requirementNum > finished.toFloat()
                    if (compare1) {
                        imageIncompletes.visibility = View.VISIBLE
                    } else {
                        imageIncompletes.visibility = View.GONE
                    }
                } else {
                    val completeNum =
                        finished.toIntOrNull()
                    val compare =
                        requirementNum != null && completeNum != null && requirementNum > completeNum
                    if (compare) {
                        imageIncompletes.visibility = View.VISIBLE
                    } else {
                        imageIncompletes.visibility = View.GONE
                    }
                }
            } else {
                imageIncompletes.visibility = View.GONE
            }

            var assessedIsPassed: Int?= data?.assessPassed
            var imageStandard: ImageView = itemView.findViewById<ImageView>(R.id.ivStandard)

            // For assessed types 11 and 13, assessPassed 1 shows the pass badge; 0, any other
            // value or null hides it.
            if (data?.itemType == 11 || data?.itemType == 13) {
                //'是否考核（0:否，1:是）
                if (data?.checkAssessment == 1) {
                    //考核合格
                    if (assessedIsPassed != null) {
                        if (assessedIsPassed == 1) {
                            imageStandard.visibility= View.VISIBLE
                            // Passing also hides the incomplete icon, overriding the comparison
                            // above, so this block must stay after it.
                            imageIncompletes.visibility=View.GONE
                        } else if (assessedIsPassed == 0) {
                            //考核合格 0为不合格，不做展示
                            imageStandard.visibility= View.GONE

                        } else {
                            imageStandard.visibility= View.GONE

                        }
                    } else {
                        imageStandard.visibility= View.GONE
                    }
                } else {
                    imageStandard.visibility= View.GONE
                }
            } else {
                imageStandard.visibility= View.GONE
            }

            // The tips icon and the whole row report separate clicks with the same data and
            // position, so the listener tells them apart by the view.
            val ivTips=itemView.findViewById<ImageView>(R.id.ivTips)
            ivTips.setOnClickListener {
                val currentTimeMillis = System.currentTimeMillis()
                if (currentTimeMillis - ivTips.getLastClickTime() > 800L || ivTips is Checkable) {
                    ivTips.setLastClickTime(currentTimeMillis)
                    onItemClickListener.onItemClick(ivTips,data,position)
                }
            }
            val clItem=itemView.findViewById<ConstraintLayout>(R.id.clItem)
            clItem.setOnClickListener {
                val currentTimeMillis = System.currentTimeMillis()
                if (currentTimeMillis - clItem.getLastClickTime() > 800L || clItem is Checkable) {
                    clItem.setLastClickTime(currentTimeMillis)
                    onItemClickListener.onItemClick(clItem,data,position)
                }
            }

        }
    }

    /**
     * 列表顶部显示内容
     *
     * @param holder   ViewHolder 类型
     */
    override fun onBindHeader(holder: HeaderHolder, position: Int) {
        // Base header binding runs first, then the totals overwrite the two text views.
        super.onBindHeader(holder, position)
        val itemView: View = holder.itemView
        itemView.findViewById<NoPaddingTextView>(R.id.tvTotalScore).text =
            if (totalScore != null) totalScore else "--"
        itemView.findViewById<NoPaddingTextView>(R.id.tvTotalTime).text =
            if (totalTime != null) totalTime else "--"
        val updateRule=itemView.findViewById<TextView>(R.id.tvUpdateRule)
        // The rule link reports null data, since it belongs to no row.
        updateRule.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - updateRule.getLastClickTime() > 800L || updateRule is Checkable) {
                updateRule.setLastClickTime(currentTimeMillis)
                onItemClickListener.onItemClick(updateRule, null, position)
            }
        }
    }

    /**
     * 设置所在组的的箭头向上动画
     *
     * @param view 该组对应的箭头控件
     */
    private fun rotateArrowUp(view: View) {
        // Rotates 180 degrees about the centre in 200 ms. fillAfter holds the turned pose until
        // the end callback swaps in the up arrow and clears the animation, leaving the new image
        // unrotated.
        val rotateAnimation = RotateAnimation(
            0f,
            180f,
            Animation.RELATIVE_TO_SELF,
            0.5f,
            Animation.RELATIVE_TO_SELF,
            0.5f
        )
        rotateAnimation.duration = 200
        rotateAnimation.fillAfter = true
        rotateAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {

            }

            override fun onAnimationEnd(animation: Animation?) {
                (view as ImageView).setImageResource(R.drawable.ic_top_arrow)
                view.clearAnimation()
            }

            override fun onAnimationRepeat(animation: Animation?) {

            }

        })
        view.startAnimation(rotateAnimation)
    }

    /**
     * 设置所在组的的箭头向下动画
     *
     * @param view 该组对应的箭头控件
     */
    private fun rotateArrowDown(view: View) {
        // Same rotation as rotateArrowUp, ending on the down arrow. Both always turn from 0 to
        // 180; the direction comes from the final image.
        val rotateAnimation = RotateAnimation(
            0f,
            180f,
            Animation.RELATIVE_TO_SELF,
            0.5f,
            Animation.RELATIVE_TO_SELF,
            0.5f
        )
        rotateAnimation.duration = 200
        rotateAnimation.fillAfter = true
        rotateAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
            }

            override fun onAnimationEnd(animation: Animation?) {
                (view as ImageView).setImageResource(R.drawable.ic_bottom_arrow)
                view.clearAnimation()
            }

            override fun onAnimationRepeat(animation: Animation?) {
            }

        })
        view.startAnimation(rotateAnimation)
    }

    /**
     * 获取考试类型项的单位
     */
    private fun getItemUnit(type: Int): String {
        // Minute units for 1, 2, 10 and 12, count units for 3 to 9, hour units for 11 and 13, and
        // none for anything else, including -1.
        var unit: String
        when (type) {
            1, 2, 10, 12 -> unit = "分钟"
            3, 4,
            5, 6,
            7, 8, 9 -> unit = "个"
            11, 13 -> unit = "学时"
            else -> unit = ""
        }
        return unit
    }

    /*
     * 判断字符串能否转换为 float 类型 */
    fun isNumeric(str: String): Boolean {
        // Uses Java's float parser, so text such as 3.5, 1e2 or NaN counts as numeric while 3.5个
        // does not.
        try {
            java.lang.Float.parseFloat(str)
            return true
        } catch (e: NumberFormatException) {
            return false
        }
    }

    /**
     * The _ALT view types share the values 1 to 3 with the data type field they are chosen from;
     * ITEM_TYPE_6 marks score items in bindItem.
     */
    companion object {
        const val ITEM_TYPE_5 = 5
        const val ITEM_TYPE_6 = 6
        const val ITEM_TYPE_7 = 7
        const val ITEM_TYPE_8 = 8
        const val ITEM_TYPE_9 = 9
        const val ITEM_TYPE_10 = 10
        const val ITEM_TYPE_11 = 11
        const val ITEM_TYPE_12 = 12
        const val ITEM_TYPE_13 = 13
        const val TYPE_FOOTER4 = 4
        const val TYPE_HEADER4 = 1
        const val TYPE_DESC = 2
        const val TYPE_NULL = 3
        const val TYPE_HEADER_ALT = 1
        const val TYPE_DESC_ALT = 2
        const val TYPE_NULL_ALT = 3
    }

    /**
     * The holders carry no fields. bindItem looks views up through itemView and tells rows apart
     * by holder class.
     */
    class StudyRecordHeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    class StudyRecordDescViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    class StudyRecordNullViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Receives the clicked view, the row data (null for the header rule link) and the bound
     * position.
     */
    interface OnItemClickListener {
        fun onItemClick(view: View?, data: StudyRecordListData?, position: Int)
    }

}
