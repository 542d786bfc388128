/*
 * Binds face-to-face homework rows for a RecyclerView. bindItem reads one
 * TeamProjectHomeworkListResponseData and fills the title, time range, class hours and score. It
 * then maps submitStatus and reviewStatus to a style code, which applyOperatorStyle turns into the
 * main button's look and a status word in the title. Every bind builds fresh throttled click
 * listeners for the small operator, main operator and withdraw views. Each listener forwards its
 * own view, with the row's data and position, to the single onItemClickListener. Missing fields
 * fall back to empty text or -1, which lands in the default branches.
 */
package com.zalvodex.guorentong.myapplication.project.facetoface

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util.text.buildProductLabel
import app.util.CommonUtils
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.bean.TeamProjectHomeworkListResponseData
import com.zalvodex.guorentong.myapplication.widget.recyclerview.BaseFooterAdapter

/**
 * taskType is read on every bind, so changing it and re-binding switches the class-hour row; only
 * the value "1" shows that row.
 */
class FaceHomeworkListAdapter(context: Activity, var taskType: String, datas: MutableList<TeamProjectHomeworkListResponseData>) :
    BaseFooterAdapter<TeamProjectHomeworkListResponseData>(
        context,
        datas,
        true
    ) {
    /**
     * Holds one listener at a time. The click listener classes read this field at tap time, so a
     * later setOnItemClickListener call also affects rows that are already bound. An unset value
     * throws UninitializedPropertyAccessException on the first accepted tap.
     */
    internal lateinit var onItemClickListener: OnItemClickListener
    val notStartedText = "未开始"
    val hiddenText = "不显示"
    val expiredText = "已过期"
    val endedText = "已结束" // 已结束
    /**
     * Supplies the Resources for every color lookup and the context passed to buildProductLabel.
     */
    var activity = context

    @SuppressLint("UseCompatLoadingForDrawables")
    override fun bindItem(data: TeamProjectHomeworkListResponseData?, holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is FaceMyCourseListViewHolder) {
            val itemView = holder.itemView
            // Times go through toLongOrNull and CommonUtils.formatTime. A null time becomes empty,
            // which hides tvTime below.
            val startTime = data?.startTime ?: ""
            val endTime = data?.endTime ?: ""
            val reviewStatus = data?.reviewStatus ?: -1 // 0待评阅 1已评阅 2退回 -1无数据
            val submitStatus = data?.submitStatus ?: -1 // 0未提交1已提交

            // Sets the plain task name. applyOperatorStyle later replaces it with a labelled
            // version unless the style code is -1.
            itemView.findViewById<TextView>(R.id.tvHomeworkTitle).text = data?.taskName ?: ""
            val period = data?.period ?: -1

            itemView.findViewById<TextView>(R.id.tvCourseName).text = data?.courseName ?: ""
            if (data?.type ?: 0 == 0) {
                itemView.findViewById<TextView>(R.id.tvCourseName).visibility = View.GONE
            } else {
                itemView.findViewById<TextView>(R.id.tvCourseName).visibility = View.GONE
            }
            // Each end is parsed and formatted on its own, so a non-numeric value leaves only that
            // side empty. For example, startTime "abc" with a valid endTime shows " 至 " followed
            // by the formatted end.
            if (!startTime.isBlank() && !endTime.isBlank()) {
                itemView.findViewById<TextView>(R.id.tvTime).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.tvTime).text =
                    "${startTime.toLongOrNull()?.let { CommonUtils.formatTime(it) } ?: ""} 至 ${endTime.toLongOrNull()?.let {
                        CommonUtils.formatTime(it)
                    } ?: ""}"
            } else {
                itemView.findViewById<TextView>(R.id.tvTime).visibility = View.GONE
            }
            // A null period was mapped to -1 above, so it shows as "--" rather than as -1.
            if (taskType == "1") {
                itemView.findViewById<TextView>(R.id.tvClassHour).visibility = View.VISIBLE
                if (period == -1) {
                    itemView.findViewById<TextView>(R.id.tvClassHour).text = "学时：--"
                } else {
                    itemView.findViewById<TextView>(R.id.tvClassHour).text = "学时：$period"
                }
            } else {
                itemView.findViewById<TextView>(R.id.tvClassHour).visibility = View.GONE
            }
            val reviewType = data?.reviewType ?: -1 //0一阶段1两阶段
            // A null or blank score or reviewResult becomes "无", so the score lines never show an
            // empty value.
            val score = data?.score.let { if (it.isNullOrBlank()) "无" else it }
            val reviewResult = data?.reviewResult.let { if (it.isNullOrBlank()) "无" else it }
            // Two-stage review hides tvScore and writes the earned result into tvTotalScore, so no
            // total is shown for it. Any other reviewType, including a missing one (-1), hides the
            // whole score row.
            when (reviewType) {
                0 -> {//一阶段
                    itemView.findViewById<LinearLayout>(R.id.llScore).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.tvScore).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.tvTotalScore).text = "总分：$score"
                    // The earned score shows reviewResult only when submitStatus is not 0 and
                    // reviewStatus is 0 or 1. Any other case shows "无"; for example, submitStatus
                    // 1 with reviewStatus 2 gives "得分：无".
                    when (submitStatus) {
                        0 -> {
                            itemView.findViewById<TextView>(R.id.tvScore).text = "得分：无"
                        }

                        else -> {
                            when (reviewStatus) {
                                0 -> {//待评阅
                                    itemView.findViewById<TextView>(R.id.tvScore).text = "得分：$reviewResult"

                                }

                                1 -> {//已评阅
                                    itemView.findViewById<TextView>(R.id.tvScore).text = "得分：$reviewResult"
                                }

                                else -> {
                                    itemView.findViewById<TextView>(R.id.tvScore).text = "得分：无"
                                }
                            }
                        }
                    }
                }

                1 -> { //两阶段
                    itemView.findViewById<LinearLayout>(R.id.llScore).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.tvScore).visibility = View.GONE
                    // Follows the same rules as the one-stage case, but writes into tvTotalScore
                    // instead of tvScore.
                    when (submitStatus) {
                        0 -> {
                            itemView.findViewById<TextView>(R.id.tvTotalScore).text = "得分：无"
                        }

                        else -> {
                            when (reviewStatus) {
                                0 -> {//待评阅
                                    itemView.findViewById<TextView>(R.id.tvTotalScore).text = "得分：$reviewResult"
                                }

                                1 -> {//已评阅
                                    itemView.findViewById<TextView>(R.id.tvTotalScore).text = "得分：$reviewResult"
                                }

                                else -> {
                                    itemView.findViewById<TextView>(R.id.tvTotalScore).text = "得分：无"
                                }
                            }
                        }
                    }
                }

                else -> { //无
                    itemView.findViewById<LinearLayout>(R.id.llScore).visibility = View.GONE
                }
            }
            itemView.findViewById<TextView>(R.id.tvState).visibility = View.GONE
            // Maps the two statuses to applyOperatorStyle's code. submitStatus 0 gives 3 when
            // reviewStatus is 2, otherwise 0. submitStatus 1 gives 1, 2, 3 and 4 for reviewStatus
            // 0, 1, 2 and 3, and -1 for anything else. Any other submitStatus gives -1. Withdraw
            // is visible only for submitStatus 1 with reviewStatus 0 or 3. tvSmallOperator is
            // visible only for reviewStatus 2 with submitStatus 0 or 1.
            when (submitStatus) {
                0 -> { //未提交
                    itemView.findViewById<TextView>(R.id.tvWithdraw).visibility = View.GONE
                    if (reviewStatus == 2) { //退回
                        itemView.findViewById<TextView>(R.id.tvSmallOperator).visibility = View.VISIBLE
                        itemView.findViewById<TextView>(R.id.tvSmallOperator).text = "原因"
                        applyOperatorStyle(
                            itemView.findViewById(R.id.tvBigOperator),
                            itemView.findViewById(R.id.tvLabel),
                            3,
                            reviewType, itemView.findViewById(R.id.tvHomeworkTitle),
                            data
                        )
                    } else {
                        itemView.findViewById<TextView>(R.id.tvSmallOperator).visibility = View.GONE
                        applyOperatorStyle(
                            itemView.findViewById(R.id.tvBigOperator),
                            itemView.findViewById(R.id.tvLabel),
                            0,
                            reviewType, itemView.findViewById(R.id.tvHomeworkTitle),
                            data
                        )
                    }
                }

                1 -> { //已提交
                    when (reviewStatus) {
                        0 -> {//待评阅
                            itemView.findViewById<TextView>(R.id.tvWithdraw).visibility = View.VISIBLE
                            itemView.findViewById<TextView>(R.id.tvSmallOperator).visibility = View.GONE
                            applyOperatorStyle(
                                itemView.findViewById(R.id.tvBigOperator),
                                itemView.findViewById(R.id.tvLabel),
                                1,
                                reviewType, itemView.findViewById(R.id.tvHomeworkTitle),
                                data
                            )

                        }

                        1 -> { //已评阅
                            itemView.findViewById<TextView>(R.id.tvWithdraw).visibility = View.GONE
                            itemView.findViewById<TextView>(R.id.tvSmallOperator).visibility = View.GONE
                            applyOperatorStyle(
                                itemView.findViewById(R.id.tvBigOperator),
                                itemView.findViewById(R.id.tvLabel),
                                2,
                                reviewType, itemView.findViewById(R.id.tvHomeworkTitle),
                                data
                            )
                        }

                        2 -> { //退回
                            itemView.findViewById<TextView>(R.id.tvWithdraw).visibility = View.GONE
                            itemView.findViewById<TextView>(R.id.tvSmallOperator).visibility = View.VISIBLE
                            itemView.findViewById<TextView>(R.id.tvSmallOperator).text = "原因"
                            applyOperatorStyle(
                                itemView.findViewById(R.id.tvBigOperator),
                                itemView.findViewById(R.id.tvLabel),
                                3,
                                reviewType, itemView.findViewById(R.id.tvHomeworkTitle),
                                data
                            )
                        }

                        // Keeps withdraw visible as in the pending case, but uses style 4: the
                        // view button with a status word that differs from style 2.
                        3 -> {
                            itemView.findViewById<TextView>(R.id.tvWithdraw).visibility = View.VISIBLE
                            itemView.findViewById<TextView>(R.id.tvSmallOperator).visibility = View.GONE
                            applyOperatorStyle(
                                itemView.findViewById(R.id.tvBigOperator),
                                itemView.findViewById(R.id.tvLabel),
                                4, reviewType, itemView.findViewById(R.id.tvHomeworkTitle), data
                            )
                        }

                        else -> {
                            itemView.findViewById<TextView>(R.id.tvWithdraw).visibility = View.GONE
                            itemView.findViewById<TextView>(R.id.tvSmallOperator).visibility = View.GONE
                            applyOperatorStyle(
                                itemView.findViewById(R.id.tvBigOperator),
                                itemView.findViewById(R.id.tvLabel),
                                -1, reviewType, itemView.findViewById(R.id.tvHomeworkTitle), data
                            )
                        }
                    }
                }

                else -> {
                    itemView.findViewById<TextView>(R.id.tvWithdraw).visibility = View.GONE
                    itemView.findViewById<TextView>(R.id.tvSmallOperator).visibility = View.GONE
                    applyOperatorStyle(
                        itemView.findViewById(R.id.tvBigOperator),
                        itemView.findViewById(R.id.tvLabel),
                        -1, reviewType, itemView.findViewById(R.id.tvHomeworkTitle), data
                    )
                }
            }
            // Click handlers ignore repeated taps within 800 ms
            val smallOperator = itemView.findViewById<TextView>(R.id.tvSmallOperator)
            // Listeners are rebuilt on every bind so they capture this row's current data and
            // position. Each one receives its own view as clickedView, and that view is the one
            // passed to getLastClickTime and setLastClickTime.
            smallOperator.setOnClickListener(
                SmallOperatorClickListener(smallOperator, 800L, this, itemView, data, position)
            )
            val bigOperator = itemView.findViewById<TextView>(R.id.tvBigOperator)
            bigOperator.setOnClickListener(
                BigOperatorClickListener(bigOperator, 800L, this, itemView, data, position)
            )
            val withdraw = itemView.findViewById<TextView>(R.id.tvWithdraw)
            withdraw.setOnClickListener(
                WithdrawClickListener(withdraw, 800L, this, itemView, data, position)
            )
        }
    }

    /**
     * Turns a style code from bindItem into the main button's look and the title text. Codes 0 and
     * 3 give a solid background with white "作答" text. Codes 1, 2 and 4 give a stroked background
     * with "查看" in color_3b70ff. Each numbered code sets tv to buildProductLabel's result for the
     * task name and a status word, with one color passed twice. Any other code hides both the
     * button and tvLabel and leaves tv unchanged.
     */
    private fun applyOperatorStyle(
        bigOperator: TextView, tvLable: TextView, status: Int, reviewType: Int,
        tv: TextView, data: TeamProjectHomeworkListResponseData?
    ) {
        // Shown first so that every numbered code leaves the label visible; only the else branch
        // hides it again.
        tvLable.visibility = View.VISIBLE
        when (status) {
            0 -> { //未提交
                bigOperator.visibility = View.VISIBLE
                bigOperator.setBackgroundResource(R.drawable.bg_rect_round_solid_3_3b70ff)
                bigOperator.text = "作答"
                bigOperator.setTextColor(activity.resources.getColor(R.color.white))
                tv.text = buildProductLabel(
                    activity,
                    activity.resources.getColor(R.color.color_f24724),
                    activity.resources.getColor(R.color.color_f24724),
                    data?.taskName ?: "",
                    "未提交"
                )
            }

            1 -> { //待评阅
                bigOperator.visibility = View.VISIBLE
                bigOperator.setBackgroundResource(R.drawable.bg_rect_round_stroke_3_3b70ff)
                bigOperator.text = "查看"
                bigOperator.setTextColor(activity.resources.getColor(R.color.color_3b70ff))
                tv.text = buildProductLabel(
                    activity,
                    activity.resources.getColor(R.color.color_07cb99),
                    activity.resources.getColor(R.color.color_07cb99),
                    data?.taskName ?: "",
                    "待评阅"
                )
            }

            2 -> { //已评阅
                bigOperator.visibility = View.VISIBLE
                bigOperator.setBackgroundResource(R.drawable.bg_rect_round_stroke_3_3b70ff)
                bigOperator.text = "查看"
                bigOperator.setTextColor(activity.resources.getColor(R.color.color_3b70ff))
                tv.text = buildProductLabel(
                    activity,
                    activity.resources.getColor(R.color.color_3b70ff),
                    activity.resources.getColor(R.color.color_3b70ff),
                    data?.taskName ?: "",
                    "已评阅"
                )
            }

            3 -> { //退回
                bigOperator.visibility = View.VISIBLE
                bigOperator.setBackgroundResource(R.drawable.bg_rect_round_solid_3_3b70ff)
                bigOperator.text = "作答"
                bigOperator.setTextColor(activity.resources.getColor(R.color.white))
                tv.text = buildProductLabel(
                    activity,
                    activity.resources.getColor(R.color.color_f24724),
                    activity.resources.getColor(R.color.color_f24724),
                    data?.taskName ?: "",
                    "被退回"
                )
            }

            // Matches code 2 in background, text and colors, and differs only in the status word.
            4 -> {
                bigOperator.visibility = View.VISIBLE
                bigOperator.setBackgroundResource(R.drawable.bg_rect_round_stroke_3_3b70ff)
                bigOperator.text = "查看"
                bigOperator.setTextColor(activity.resources.getColor(R.color.color_3b70ff))
                tv.text = buildProductLabel(
                    activity,
                    activity.resources.getColor(R.color.color_3b70ff),
                    activity.resources.getColor(R.color.color_3b70ff),
                    data?.taskName ?: "",
                    "已完成"
                )
            }

            else -> {
                // tv is not touched here, so the title keeps the plain task name set near the
                // start of bindItem.
                bigOperator.visibility = View.GONE
                tvLable.visibility = View.GONE
            }
        }
    }

    /**
     * Must be called before any row receives an accepted tap.
     */
    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.onItemClickListener = onItemClickListener
    }

    /**
     * Shows the state label: 0 not started, 2 expired, anything else hidden.
     */
    private fun bindStatusLabel(tvState: TextView, i: Int) {
        when (i) {
            0 -> {
                tvState.visibility = View.VISIBLE
                tvState.text = notStartedText
                tvState.setBackgroundResource(R.drawable.bg_rect_round_solid_1_777777)
                tvState.setTextColor(activity.resources.getColor(R.color.color_555555))
            }

            1 -> {
                tvState.visibility = View.GONE
            }

            2 -> {
                tvState.visibility = View.VISIBLE
                tvState.text = expiredText
                tvState.setBackgroundResource(R.drawable.bg_rect_round_solid_1_e95a27)
                tvState.setTextColor(activity.resources.getColor(R.color.color_e8541e))
            }

            else -> {
                tvState.visibility = View.GONE
            }
        }
    }

    /**
     * Every row uses item_face_homework regardless of viewType. attachToRoot is false because the
     * RecyclerView adds the view itself.
     */
    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v: View = inflater.inflate(R.layout.item_face_homework, parent, false)
        return FaceMyCourseListViewHolder(v)
    }

    /**
     * Holds no view references, so bindItem looks up each child with findViewById on every bind.
     */
    class FaceMyCourseListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    interface OnItemClickListener {
        /**
         * v is the specific view tapped (tvBigOperator, tvSmallOperator or tvWithdraw), so a
         * receiver can branch on its id. data may be null.
         */
        fun onItemClick(v: View?, data: TeamProjectHomeworkListResponseData?, position: Int)
    }
}
