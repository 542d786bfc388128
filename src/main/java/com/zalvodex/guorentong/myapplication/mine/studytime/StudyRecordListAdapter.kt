/*
 * Shows a list of study records under a header that totals study hours by training type and, if
 * enabled, by up to four training methods. The caller passes the header data to
 * setStudyRecordInfo, which rebinds the whole list. onBindHeader reads the hours map with the keys
 * "1", "2" and "3" and with method ids. bindItem fills each row in one of two layouts, chosen by
 * declareType. setOnItemClickListener must be called before any row is tapped, and
 * setShowTrainingMethods only takes effect at the next header bind.
 */
package com.zalvodex.guorentong.myapplication.mine.studytime

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.StudyRecordInfoResponseInfo
import com.zalvodex.guorentong.myapplication.bean.StudyRecordListResponseData
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime
import com.zalvodex.guorentong.myapplication.widget.recyclerview.BaseFooterAdapter

import app.util.DateUtils

import kotlinx.android.synthetic.main.item_study_time_list.view.*

import org.apache.commons.lang3.StringUtils

class StudyRecordListAdapter(
    private val context: CommonBaseActivity,
    datas: MutableList<StudyRecordListResponseData>,
    private var declareType: Int
) : BaseFooterAdapter<StudyRecordListResponseData>(context, datas, true) {

    /**
     * Stays null until setStudyRecordInfo is called, and while it is null the header views are
     * left as the layout defines them.
     */
    private var studyRecordInfo: StudyRecordInfoResponseInfo? = null
    private var showTrainingMethods = false
    /**
     * This is lateinit, so a row tapped before setOnItemClickListener throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var onItemClickListener: OnItemClickListener

    override fun createItemViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return StudyRecordListViewHolder(
            inflater.inflate(
                R.layout.item_study_time_list,
                parent,
                false
            )
        )
    }

    override fun onBindHeader(holder: BaseFooterAdapter.HeaderHolder, position: Int) {
        super.onBindHeader(holder, position)
        studyRecordInfo?.let { info ->
            holder.itemView.apply {
                val hours = info.hours
                // The keys "1", "2" and "3" match the trainingType codes used in bindItem, and any
                // missing key shows "0".
                findViewById<TextView>(R.id.tvNetworkNum).text = hours["1"] ?: "0"
                findViewById<TextView>(R.id.tvOfflineNum).text = hours["2"] ?: "0"
                findViewById<TextView>(R.id.tvMixedNum).text = hours["3"] ?: "0"
                if (showTrainingMethods) {
                    val list = info.data ?: listOf()
                    if (list.isNotEmpty()) {
                        // Entries fill the four fixed slots by position and the rest are dropped.
                        // With two entries, only the organization and autonomy slots are set, and
                        // the focus and other slots keep their previous text. Each slot's hours
                        // are looked up by the entry's id.
                        list.take(4).forEachIndexed { index, data ->
                            when (index) {
                                0 -> {
                                    findViewById<TextView>(R.id.tvOrganizationName).text = data.name
                                    findViewById<TextView>(R.id.tvOrganizationNum).text = hours[data.id] ?: "0"
                                }
                                1 -> {
                                    findViewById<TextView>(R.id.tvAutonomyName).text = data.name
                                    findViewById<TextView>(R.id.tvAutonomyNum).text = hours[data.id] ?: "0"
                                }
                                2 -> {
                                    findViewById<TextView>(R.id.tvFocusName).text = data.name
                                    findViewById<TextView>(R.id.tvFocusNum).text = hours[data.id] ?: "0"
                                }
                                3 -> {
                                    findViewById<TextView>(R.id.tvOtherName).text = data.name
                                    findViewById<TextView>(R.id.tvOtherNum).text = hours[data.id] ?: "0"
                                }
                            }
                        }
                    }
                    // The methods panel is shown even when the list is empty or null.
                    findViewById<LinearLayout>(R.id.clTrainingMethods).visibility = View.VISIBLE
                } else {
                    findViewById<LinearLayout>(R.id.clTrainingMethods).visibility = View.GONE
                }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun bindItem(
        data: StudyRecordListResponseData?,
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        if (holder is StudyRecordListViewHolder) {
            holder.itemView.apply {
                tvProjectTitle.text = data?.projectName ?: "--"
                val orgName = data?.orgName
                val trainingWorkUnit = data?.trainingWorkUnit
                // Type 1 shows the training category, the unit, the bottom row and a start-to-end
                // date range. Any other value hides the unit and the bottom row and shows only the
                // creation date.
                when (declareType) {
                    1 -> {
                        when (data?.trainingType) {
                            "1" -> {
                                tvCategory.text = "网络培训"
                            }
                            "2" -> {
                                tvCategory.text = "线下培训"
                            }
                            "3" -> {
                                tvCategory.text = "线上/线下混合"
                            }
                            else -> {
                                tvCategory.text = ""
                            }
                        }
                        // orgName takes priority over trainingWorkUnit, and a blank string counts
                        // as missing. If both are missing, the unit view is hidden.
                        if (orgName != null && !StringUtils.isBlank(orgName)) {
                            tvUnit.text = orgName
                            tvUnit.visibility = View.VISIBLE
                        } else if (trainingWorkUnit != null && !StringUtils.isBlank(trainingWorkUnit)) {
                            tvUnit.text = trainingWorkUnit
                            tvUnit.visibility = View.VISIBLE
                        } else {
                            tvUnit.visibility = View.GONE
                        }
                        llBottom.visibility = View.VISIBLE
                        tvTime.text =
                            "${DateUtils.formatDate(data?.trainingStartTime)}至${DateUtils.formatDate(
                                data?.trainingEndTime
                            )}"
                    }
                    else -> {
                        tvUnit.visibility = View.GONE
                        llBottom.visibility = View.GONE
                        tvTime.text = DateUtils.formatDate(data?.createTime)
                    }
                }
                // Plain let rather than ?.let, so this also runs when data is null and the row
                // shows 0.
                data?.studyHours.let {
                    if (it == null || it == 0) {
                        tvStudyTime.text = "学时:0"
                    } else {
                        tvStudyTime.text = "学时:$it"
                    }
                }
                // A null or zero score shows 0 in the same way; a score of 5 shows 5.
                data?.studyScore.let {
                    if (it == null || it == 0) {
                        tvStudyScore.text = "学分:0"
                    } else {
                        tvStudyScore.text = "学分:$it"
                    }
                }
                val itemLayout = llItem
                itemLayout.setOnClickListener {
                    // Ignores repeated clicks within 800 ms
                    val currentTimeMillis = System.currentTimeMillis()
                    // The last click time is stored on the view itself and is updated only when a
                    // click is accepted. Clicks at 1000 and 1500 ms let only the first one
                    // through, since 500 is not above 800. A click at 1900 ms is compared with
                    // 1000 and passes. Checkable layouts skip this check.
                    if (currentTimeMillis - itemLayout.getLastClickTime() > 800L || itemLayout is Checkable) {
                        itemLayout.setLastClickTime(currentTimeMillis)
                        // position is the value captured when the row was bound.
                        onItemClickListener.onItemClick(itemLayout, data, position)
                    }
                }
            }
        }
    }

    fun setStudyRecordInfo(studyRecordInfo: StudyRecordInfoResponseInfo?) {
        this.studyRecordInfo = studyRecordInfo
        // A full rebind is needed so the header picks up the new data.
        notifyDataSetChanged()
    }

    class StudyRecordListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    fun setShowTrainingMethods(showTrainingMethods: Boolean) {
        /**
         * This does not notify the adapter, so call it before setStudyRecordInfo for the change to
         * show.
         */
        this.showTrainingMethods = showTrainingMethods
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.onItemClickListener = onItemClickListener
    }

    interface OnItemClickListener {
        fun onItemClick(view: View?, data: StudyRecordListResponseData?, position: Int)
    }

}
