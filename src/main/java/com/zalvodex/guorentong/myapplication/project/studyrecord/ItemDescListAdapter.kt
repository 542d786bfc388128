/*
 * Binds one study-record detail list, where each ItemDescListData row becomes a category header, a
 * scored work row, a lesson or live row, a course-with-test row or an offline class attendance
 * row. The adapter extends BaseFooterAdapter and overrides three hooks. getItemType maps each
 * row's type code to a view-type constant. createItemViewHolder inflates a layout per constant and
 * wraps it in a matching holder class. bindItem then picks its branch by holder class, so the
 * first two must stay in step. The assessType passed at construction changes only how scores are
 * shown on scored rows.
 */
package com.zalvodex.guorentong.myapplication.project.studyrecord

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.BillDescResponseOrdersDetailVo
import com.zalvodex.guorentong.myapplication.bean.ItemDescListData
import com.zalvodex.guorentong.myapplication.widget.recyclerview.BaseFooterAdapter

class ItemDescListAdapter(context: CommonBaseActivity,
                          datas: MutableList<ItemDescListData>?,
                          assessType: Int) : BaseFooterAdapter<ItemDescListData>(context, datas, false) {

    companion object {
        const val TYPE_HEADER3: Int = 0
        const val TYPE_NO_STATE_DESC = 1
        const val TYPE_STATE_DESC = 2
        const val TYPE_COURSE_AND_TEST = 3
        const val TYPE_OFFLINE_CLASS = 4
    }

    private val activity: CommonBaseActivity = context
    private var itemClickListener: OnItemClickListener? = null
    /**
     * Copied from the constructor argument in init. It is read only by the score branch of
     * bindItem, where the value 6 turns on hiding unpublished scores.
     */
    private var assessType = -1

    init {
        this.assessType = assessType
    }


    interface OnItemClickListener {
        fun onItemClick(view: View?, lessonInfo: BillDescResponseOrdersDetailVo?, position: Int)
    }

    /**
     * A later call replaces any listener set earlier, since only one reference is kept.
     */
    fun setOnItemClickListener(listener: OnItemClickListener) {
        itemClickListener = listener
    }

    @SuppressLint("SetTextI18n")
    override fun bindItem(data: ItemDescListData?, holder: RecyclerView.ViewHolder, position: Int) {
        // The branch is chosen by the holder's class, not by the row's type. Each holder class
        // comes from createItemViewHolder, so its layout is sure to hold the view ids used in that
        // branch.
        when (holder) {
            is StudyRecordInfoHeaderViewHolder -> {
                val view = holder.itemView
                view.findViewById<TextView>(R.id.tvModuleName).text = data?.categoryName ?: "--"
            }
            is StudyRecordInfoStateDescViewHolder -> {
                val view = holder.itemView
                view.findViewById<TextView>(R.id.tvWorkName).text = data?.title ?: "--"
                view.findViewById<TextView>(R.id.tvWorkTotalScore).text = "总分：${data?.totalScore ?: "无"}"

                // For assessType 6 with state 2, the score stays hidden unless scorePublishState
                // is exactly 1. A null publish state also counts as unpublished, because null !=
                // 1. For example, state 2 with publish state 0 gives the unpublished text, while
                // state 2 with publish state 1 shows lastScore. Every other combination shows
                // lastScore, or the no-value text when it is null.
                if (assessType == 6) {
                    if (data?.state == 2) {
                        if (data?.scorePublishState != 1) {
                            view.findViewById<TextView>(R.id.tvWorkStudyScore).text = "得分：未公布"

                        } else {
                            view.findViewById<TextView>(R.id.tvWorkStudyScore).text = "得分：${data?.lastScore ?: "无"}"

                        }
                    } else {
                        view.findViewById<TextView>(R.id.tvWorkStudyScore).text = "得分：${data?.lastScore ?: "无"}"
                    }
                } else {
                    view.findViewById<TextView>(R.id.tvWorkStudyScore).text = "得分：${data?.lastScore ?: "无"}"
                }

                view.findViewById<TextView>(R.id.tvState).text = data?.stateName
                // The colour comes from state: 0 is grey, 1 is orange and 2 is green. Null or any
                // other value falls back to grey.
                view.findViewById<TextView>(R.id.tvState).setTextColor(
                    view.resources.getColor(
                        when (data?.state) {
                            0 -> R.color.color_999999
                            1 -> R.color.color_ff8c00
                            2 -> R.color.color_ff07cb99
                            else -> R.color.color_999999
                        }
                    )
                )
            }
            is StudyRecordInfoNoStateDescViewHolder -> {
                val view = holder.itemView
                view.findViewById<TextView>(R.id.tvLessonName).text = data?.title ?: "--"

                // Items with itemType 10 or 12 show the join time and join duration. All other
                // item types show total time and time studied in the same two TextViews.
                if (data?.itemType == 10 || data?.itemType == 12) {
                    view.findViewById<TextView>(R.id.tvLessonTotalDuration).text = "参加时间：${data?.liveJoinTime ?: "无"}"
                    view.findViewById<TextView>(R.id.tvLessonStudyTime).text = "参加时长：${data?.studyTime ?: "无"}"
                } else {
                    view.findViewById<TextView>(R.id.tvLessonTotalDuration).text = "总时长：${data?.totalTime ?: "无"}"
                    view.findViewById<TextView>(R.id.tvLessonStudyTime).text = "已学时长：${data?.studyTime ?: "无"}"
                }
            }
            is StudyRecordInfoCourseAndTestDescViewHolder -> {
                val view = holder.itemView
                view.findViewById<TextView>(R.id.tvLessonName).text = data?.title ?: "--"
                view.findViewById<TextView>(R.id.tvLessonTotalDuration).text = "课程时长：${data?.totalTime ?: "无"}"
                view.findViewById<TextView>(R.id.tvStudyTime).text = "已学时长：${data?.studyTime ?: "无"}"
                view.findViewById<TextView>(R.id.tvAchievedStudyTime).text = "已获学时：${data?.achieveStudyHours ?: "无"}"

                // A null, empty or whitespace-only courseStudyHour shows the no-value label.
                // Otherwise the value is printed with the study-hour unit appended.
                if (data?.courseStudyHour.isNullOrBlank()) {
                    view.findViewById<TextView>(R.id.tvStudyHour).text = "课程学时：无"
                } else {
                    view.findViewById<TextView>(R.id.tvStudyHour).text = "课程学时：${data?.courseStudyHour}学时"
                }

                view.findViewById<TextView>(R.id.tvStudyTestState).text = "课后测验：${data?.courseTestState}"
            }
            is StudyRecordInfoOfflineClassDescViewHolder -> {
                val view = holder.itemView
                view.findViewById<TextView>(R.id.tvLessonName).text = data?.title ?: "--"
                // Only null falls back to the no-value text here. An empty or blank
                // courseStudyHour still gets the study-hour unit appended, which differs from the
                // course row above.
                view.findViewById<TextView>(R.id.tvLessonTotalStudyHour).text = "课程学时：${data?.courseStudyHour?.let { "${it}学时" } ?: "无"}"
                view.findViewById<TextView>(R.id.tvOfflineStudyHour).text = "已获学时：${data?.achieveStudyHours ?: "无"}"

                // A null or empty sign-in time is shown as "--".
                view.findViewById<TextView>(R.id.tvSignTime).text = "签到时间：${if (data?.memberSignTime.isNullOrEmpty()) "--" else data?.memberSignTime}"

                // Sign-out time is hidden only when the flag is explicitly "0"
                if (!data?.signoutFlag.isNullOrEmpty() && "0" == data?.signoutFlag) {
                    view.findViewById<TextView>(R.id.tvSignoutTime).visibility = View.GONE
                } else {
                    // This branch runs for a null or empty flag and for any value other than "0".
                    // Visibility is set back to VISIBLE each time because a recycled holder may
                    // have been hidden by an earlier row.
                    view.findViewById<TextView>(R.id.tvSignoutTime).visibility = View.VISIBLE
                    view.findViewById<TextView>(R.id.tvSignoutTime).text = "签退时间：${if (data?.memberSignoutTime.isNullOrEmpty()) {
                        "--"
                    } else {
                        data?.memberSignoutTime
                    }}"
                }

                // Attendance codes 1 to 4 map to the normal, absent, missing-punch and on-leave
                // labels. A null or unknown memberState gets the no-value label.
                val state = when (data?.memberState) {
                    1 -> {
                        "考勤状态：正常"
                    }
                    2 -> {
                        "考勤状态：缺勤"
                    }
                    3 -> {
                        "考勤状态：缺卡"
                    }
                    4 -> {
                        "考勤状态：已请假"
                    }
                    else -> {
                        "考勤状态：无"
                    }
                }
                view.findViewById<TextView>(R.id.tvAttendanceStatus).text = state
            }
            else -> {
                // Any holder not matched above is bound like a no-state lesson row, with the same
                // itemType 10/12 split.
                val view = holder.itemView
                view.findViewById<TextView>(R.id.tvLessonName).text = data?.title ?: "--"

                if (data?.itemType == 10 || data?.itemType == 12) {
                    view.findViewById<TextView>(R.id.tvLessonTotalDuration).text = "参加时间：${data?.liveJoinTime ?: "无"}"
                    view.findViewById<TextView>(R.id.tvLessonStudyTime).text = "参加时长：${data?.studyTime ?: "无"}"
                } else {
                    view.findViewById<TextView>(R.id.tvLessonTotalDuration).text = "总时长：${data?.totalTime ?: "无"}"
                    view.findViewById<TextView>(R.id.tvLessonStudyTime).text = "已学时长：${data?.studyTime ?: "无"}"
                }
            }
        }
    }


    class StudyRecordInfoHeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    class StudyRecordInfoNoStateDescViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    class StudyRecordInfoStateDescViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    class StudyRecordInfoCourseAndTestDescViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    class StudyRecordInfoOfflineClassDescViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)


    override fun getItemType(position: Int): Int {
        /**
         * The adapter position is shifted by getHeaderCount() to index into the data list. For
         * example, with one header at position 3, p is 2, and a row whose type is 4 yields
         * TYPE_OFFLINE_CLASS.
         */
        val p = position - getHeaderCount()
        /**
         * An empty or null list defers to the base class, which avoids indexing into missing data.
         */
        return if (getDatas().isNullOrEmpty()) {
            super.getItemType(position)
        } else {
            // Type 1 and any unrecognised type both fall to TYPE_NO_STATE_DESC. The row codes 0,
            // 2, 3 and 4 happen to equal the constants they map to.
            when (getDatas()!![p].type) {
                0 -> TYPE_HEADER3
                2 -> TYPE_STATE_DESC
                3 -> TYPE_COURSE_AND_TEST
                4 -> TYPE_OFFLINE_CLASS
                else -> TYPE_NO_STATE_DESC
            }
        }
    }


    /**
     * Each view type gets its own layout and holder class, which bindItem later checks with `is`.
     * A viewType not listed here, including TYPE_NO_STATE_DESC, inflates the no-state layout.
     * Views are inflated with attachToRoot false so that RecyclerView attaches them itself.
     */
    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        when (viewType) {
            TYPE_HEADER3 -> {
                val view = inflater.inflate(R.layout.item_study_record_info_header, parent, false)
                holder = StudyRecordInfoHeaderViewHolder(view)
            }
            TYPE_STATE_DESC -> {
                val view = inflater.inflate(R.layout.item_study_record_info_state_desc, parent, false)
                holder = StudyRecordInfoStateDescViewHolder(view)
            }
            TYPE_COURSE_AND_TEST -> {
                val view = inflater.inflate(R.layout.item_study_recorder_info_course_test, parent, false)
                holder = StudyRecordInfoCourseAndTestDescViewHolder(view)
            }
            TYPE_OFFLINE_CLASS -> {
                val view = inflater.inflate(R.layout.item_study_recorder_info_offline_class, parent, false)
                holder = StudyRecordInfoOfflineClassDescViewHolder(view)
            }
            else -> {
                val view = inflater.inflate(R.layout.item_study_recorder_info_nostate_desc, parent, false)
                holder = StudyRecordInfoNoStateDescViewHolder(view)
            }
        }
        return holder
    }

}
