/*
 * Binds each CourseListData into one row of a RecyclerView list with a footer. The row shows
 * credit hours, progress, a time range, a status tag on the title, an optional remark and a
 * course-type badge, chosen by teachWay, teachType and meetLiveType. createItemViewHolder inflates
 * the row and bindItem fills it, then wires four tap targets that report the view, item and
 * position to the listener given to setOnItemClickListener. Since rows are recycled, most branches
 * set the visibility of every view they touch rather than relying on the layout's defaults.
 */
package com.zalvodex.guorentong.myapplication.project.facetoface

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable

import androidx.recyclerview.widget.RecyclerView

import app.util.text.buildTagSpan
import app.util.text.toColoredSpannable

import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.bean.CourseListData
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime
import com.zalvodex.guorentong.myapplication.widget.recyclerview.BaseFooterAdapter

import java.text.DecimalFormat

import kotlinx.android.synthetic.main.item_face_my_course_list.view.*

class FaceMyCourseListAdapter(context: Activity, datas: List<CourseListData>) : BaseFooterAdapter<CourseListData>(context, datas, true) {
    // Must be assigned through setOnItemClickListener before any bound row is tapped; a tap while
    // it is still unset throws UninitializedPropertyAccessException from inside the click
    // handlers.
    private lateinit var onItemClickListener: OnItemClickListener
    private var activity: Activity = context


    // Replaces any earlier listener; rows already bound pick up the new one because the handlers
    // read this field at tap time.
    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.onItemClickListener = onItemClickListener
    }

    // Passing parent with attachToRoot false gives the row the parent's layout params while
    // leaving attachment to the RecyclerView.
    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return FaceMyCourseListViewHolder(inflater.inflate(R.layout.item_face_my_course_list, parent, false))
    }

    // data may be null, so every field is read through a default, and the four click handlers are
    // attached again on each bind with this call's data and position.
    override fun bindItem(data: CourseListData?, holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is FaceMyCourseListViewHolder -> {
                with(holder.itemView) {

                    val flag = data?.signState ?: 0
                    // A missing course state falls back to 3, the same branch as an ended course.
                    val state = data?.courseState ?: 3
                    // A null start or end time becomes "--", but an empty string from the data
                    // stays empty, which is why the later branches still test isNotBlank.
                    val startTime = data?.startTime ?: "--"
                    val endTime = data?.endTime ?: "--"
                    val isHasHomework = data?.hasTask
                    // -1 marks a missing course period and is rendered as "--" below.
                    val hours = data?.coursePeriod ?: -1
                    val percent = data?.progress ?: 0.0
                    val enabled = data?.enabled

                    if (hours == -1) {
                        tvCreditHours.text = "学时 --"
                    } else {
                        tvCreditHours.text = "学时 $hours"
                    }


                    // A whole-number progress drops the decimals, so 50.0 shows as 50%. Any other
                    // value is formatted with at most two decimals, so 12.5 shows as 12.5% and
                    // 33.333 as 33.33%.
                    if (percent % 1 == 0.0) {
                        tvLearned.text = "已学 ${percent.toInt()}%"
                    } else {
                        val format = DecimalFormat("#.##").format(percent)
                        tvLearned.text = "已学 $format%"
                    }


                    // The time row is shown when at least one end of the range is present. The
                    // missing side then prints as the "--" default.
                    if (!data?.startTime.isNullOrBlank() || !data?.endTime.isNullOrBlank()) {
                        tvItemTime.visibility = View.VISIBLE
                    } else {
                        tvItemTime.visibility = View.GONE
                    }


                    // Fallback title used when the state matches none of the branches below;
                    // states 1 to 3 overwrite it with a coloured tag span, and state 0 with the
                    // plain name.
                    tvItemTitle.text = data?.courseName ?: context.getString(R.string.course_name)

                    val teachWay = data?.teachWay//培训方式: 0：线下  1： 线上
                    val teachType = data?.teachType //教学形式: 0：录播课
                    val meetLiveType = data?.meetLiveType //会议直播类型: 1：互动课堂 2：大讲堂


                    when (state) {
                        1 -> {
                            tvItemTitle.text = data?.courseName?.buildTagSpan(
                                    context,
                                    resources.getString(R.string.project_not_started),
                                    resources.getColor(R.color.color_3e7efe),
                                    resources.getColor(R.color.white),
                                    resources.getDimension(R.dimen.sp_16)
                            )


                        }
                        2 -> {
                            tvItemTitle.text = data?.courseName?.buildTagSpan(
                                    context,
                                    resources.getString(R.string.project_going),
                                    resources.getColor(R.color.color_ff07cb99),
                                    resources.getColor(R.color.white),
                                    resources.getDimension(R.dimen.sp_16)
                            )
                        }
                        3 -> {
                            tvItemTitle.text = data?.courseName?.buildTagSpan(
                                    context,
                                    resources.getString(R.string.project_end),
                                    resources.getColor(R.color.color_bcbcbc),
                                    resources.getColor(R.color.white),
                                    resources.getDimension(R.dimen.sp_16)
                            )

                        }
                        0 -> {
                            tvItemTitle.text = data?.courseName
                        }
                    }

                    val remark = data?.description
                    // Once isNullOrEmpty is false the compiler smart-casts remark to non-null,
                    // which is what lets isBlank be called directly.
                    if (remark.isNullOrEmpty() || remark.isBlank()) {
                        tvRemark.visibility = View.GONE
                        tvRemark.visibility = View.GONE
                    } else {
                        tvRemark.visibility = View.VISIBLE

                        // The full label text is built with the remark prefix, and the remark
                        // itself is passed along with the colour to toColoredSpannable.
                        tvRemark.text = "备注信息：$remark".toColoredSpannable(resources.getColor(R.color.color_8a000000), remark)

                    }



                    //有作业
                    if (isHasHomework == true) {
                        tvItemHomework.visibility = View.VISIBLE
                    } else {
                        tvItemHomework.visibility = View.GONE
                    }
                    // This only sets the starting visibility of the credit-hours block; the
                    // unknown-type branches below hide it again even when enabled is true.
                    if (enabled == true) {
                        lcCreditHours.visibility = View.VISIBLE
                    } else {
                        lcCreditHours.visibility = View.GONE
                    }
                    // 0 is offline and 1 is online, per the field comment above; any other value
                    // hides the badge, study button, state, progress and credit hours.
                    when (teachWay) {
                        0 -> {

                            //线下课

                            llCourseType.visibility = View.VISIBLE
                            tvCourseType.text = "线下课"
                            ivCourseType.setImageDrawable(resources.getDrawable(R.drawable.ic_face_project_offline))
                            val timeEnd = endTime
                            // Offline rows print both times exactly as received, date and time
                            // included.
                            tvItemTime.text = "$startTime 至 $timeEnd"
                            tvItemStudy.visibility = View.GONE
                            tvLearned.visibility = View.GONE
                            // Sign-in state 1 is shown as not signed in (red) and 2 as signed in
                            // (green); the default 0 and any other value hide the label.
                            when (flag) {
                                1 -> {
                                    tvItemState.visibility = View.VISIBLE
                                    tvItemState.text = "未签到"
                                    tvItemState.setTextColor(resources.getColor(R.color.color_ff3200))
                                }
                                2 -> {
                                    tvItemState.visibility = View.VISIBLE
                                    tvItemState.text = "已签到"
                                    tvItemState.setTextColor(resources.getColor(R.color.color_08cc15))

                                }
                                else -> {
                                    tvItemState.visibility = View.GONE
                                }
                            }

                        }

                        1 -> {
                            //线上课
                            when (teachType) {
                                // Teaching forms 1 and 2 are both treated as live sessions, and
                                // the meeting live type picks the label.
                                1, 2 -> {
                                    when (meetLiveType) {
                                        1 -> {
                                            //互动课堂
                                            tvItemStudy.visibility = View.VISIBLE
                                            tvItemState.visibility = View.GONE
                                            llCourseType.visibility = View.VISIBLE
                                            tvLearned.visibility = View.VISIBLE
                                            tvCourseType.text = "线上-互动课堂"
                                            ivCourseType.setImageDrawable(resources.getDrawable(R.drawable.ic_face_project_online))
                                            val time = endTime
                                            val timeEnd = if (time.isNotBlank()) {
                                                // Keeps only what follows the first space, so an end
                                                // of "day 18:00" becomes "18:00". With no space,
                                                // indexOf gives -1 and the start index 0 keeps the
                                                // whole string, so the "--" default passes through
                                                // unchanged.
                                                time.substring(time.indexOf(" ") + 1, time.length)
                                            } else {
                                                ""
                                            }
                                            tvItemTime.text = "$startTime 至 $timeEnd"
                                        }
                                        2 -> {
                                            //大讲堂
                                            tvItemStudy.visibility = View.VISIBLE
                                            tvItemState.visibility = View.GONE
                                            llCourseType.visibility = View.VISIBLE
                                            tvLearned.visibility = View.VISIBLE
                                            tvCourseType.text = "线上-大讲堂"
                                            ivCourseType.setImageDrawable(resources.getDrawable(R.drawable.ic_face_project_online))
                                            val time = endTime
                                            val timeEnd = if (time.isNotBlank()) {
                                                time.substring(time.indexOf(" ") + 1, time.length)
                                            } else {
                                                ""
                                            }
                                            tvItemTime.text = "$startTime 至 $timeEnd"
                                        }
                                        else -> {
                                            // An unknown live type keeps the raw times and hides
                                            // the badge row, study button, progress and credit
                                            // hours.
                                            tvItemTime.text = "$startTime 至 $endTime"
                                            tvItemStudy.visibility = View.GONE
                                            tvItemState.visibility = View.GONE
                                            llCourseType.visibility = View.GONE
                                            lcCreditHours.visibility = View.GONE
                                            tvLearned.visibility = View.GONE
                                        }
                                    }

                                }
                                0 -> {
                                    //录播课
                                    tvItemStudy.visibility = View.VISIBLE
                                    tvItemState.visibility = View.GONE
                                    llCourseType.visibility = View.VISIBLE
                                    tvCourseType.text = "线上-录播课"
                                    ivCourseType.setImageDrawable(resources.getDrawable(R.drawable.ic_face_project_online))
                                    tvLearned.visibility = View.GONE
                                    // Recorded courses show only the part before the first space
                                    // of each time, so "day 18:00" becomes "day"; substringBefore
                                    // returns the whole string when there is no space.
                                    val start = if (startTime.isNotBlank()) {
                                        startTime.substringBefore(" ")
                                    } else {
                                        "--"
                                    }
                                    val end = if (endTime.isNotBlank()) {
                                        endTime.substringBefore(" ")
                                    } else {
                                        "--"
                                    }
                                    tvItemTime.text = "$start 至 $end"
                                }
                                else -> {
                                    tvItemStudy.visibility = View.GONE
                                    tvItemState.visibility = View.GONE
                                    llCourseType.visibility = View.GONE
                                    lcCreditHours.visibility = View.GONE
                                    tvLearned.visibility = View.GONE
                                }
                            }
                            // This runs after the teachType branches and so overrides the
                            // study-button visibility they set. showFlag "1" always hides it.
                            if (data?.showFlag == "1") {
                                tvItemStudy.visibility = View.GONE
                            } else {
                                //学习按钮：已知的教学形式或会议直播类型才显示
                                if (teachType != 0 && teachType != 1 &&
                                        teachType != 2 && meetLiveType != 1
                                        && meetLiveType != 2
                                ) {
                                    tvItemStudy.visibility = View.GONE
                                } else {
                                    tvItemStudy.visibility = View.VISIBLE
                                }
                            }
                        }
                        else -> {
                            tvItemStudy.visibility = View.GONE
                            tvItemState.visibility = View.GONE
                            llCourseType.visibility = View.GONE
                            lcCreditHours.visibility = View.GONE
                            tvLearned.visibility = View.GONE
                        }
                    }


                    //800ms 内的重复点击不响应（可勾选控件除外）
                    tvItemStudy.setOnClickListener {
                        // Debounce keyed on a per-view last-click time. With taps at 1000, 1500
                        // and 1900 ms, the second is ignored (500 ≤ 800) and does not update the
                        // stored time, so the third passes (900 > 800).
                        val currentTimeMillis = System.currentTimeMillis()
                        if (currentTimeMillis - it.getLastClickTime() > 800L || it is Checkable) {
                            it.setLastClickTime(currentTimeMillis)
                            // The tapped view is passed so one listener can tell the study button
                            // apart from the other three targets.
                            onItemClickListener.onItemClick(tvItemStudy, data, position)
                        }
                    }

                    // Same 800 ms debounce as the study button; it has its own stored click time,
                    // so tapping one view does not block another.
                    tvItemHomework.setOnClickListener {
                        val currentTimeMillis = System.currentTimeMillis()
                        if (currentTimeMillis - it.getLastClickTime() > 800L || it is Checkable) {
                            it.setLastClickTime(currentTimeMillis)
                            onItemClickListener.onItemClick(tvItemHomework, data, position)
                        }
                    }

                    // Tap on the whole row, debounced like the buttons and reported with the row's
                    // container view.
                    constraint_layout.setOnClickListener {
                        val currentTimeMillis = System.currentTimeMillis()
                        if (currentTimeMillis - it.getLastClickTime() > 800L || it is Checkable) {
                            it.setLastClickTime(currentTimeMillis)
                            onItemClickListener.onItemClick(constraint_layout, data, position)
                        }
                    }

                    // The credit-hours prompt is reported the same way, so the listener can react
                    // to it separately from a tap on the row.
                    tvCreditHoursPrompt.setOnClickListener {
                        val currentTimeMillis = System.currentTimeMillis()
                        if (currentTimeMillis - it.getLastClickTime() > 800L || it is Checkable) {
                            it.setLastClickTime(currentTimeMillis)
                            onItemClickListener.onItemClick(tvCreditHoursPrompt, data, position)
                        }
                    }

                }
            }
        }
    }


    // Implementations receive the tapped view as the first argument and compare it against the
    // four tap targets to decide what to do.
    interface OnItemClickListener {
        fun onItemClick(view: View?, data: CourseListData?, position: Int)
    }


    // Holds no view fields of its own; bindItem reaches the row's children through the synthetic
    // accessors on itemView.
    class FaceMyCourseListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
