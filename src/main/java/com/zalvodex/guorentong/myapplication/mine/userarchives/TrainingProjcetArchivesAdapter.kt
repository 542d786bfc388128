/*
 * Binds archive entries to list rows showing the project title, a start-to-end time range, an
 * optional coloured credit value and a coloured hours value, with a fixed title in the header. The
 * type passed at construction decides, for every row, whether the credit line is shown. Row taps
 * pass through an 800 ms debounce and are then forwarded to the single listener set by
 * setOnItemClickListener, which must be set before any row is tapped.
 */
package com.zalvodex.guorentong.myapplication.mine.userarchives

import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.FixedFormPageData
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime
import com.zalvodex.guorentong.myapplication.widget.recyclerview.BaseFooterAdapter

class TrainingProjcetArchivesAdapter(context: CommonBaseActivity, datas: List<FixedFormPageData>, private var type: Int):
    BaseFooterAdapter<FixedFormPageData>(context, datas,true) {
    private var activity: CommonBaseActivity = context

    interface OnItemClickListener {
        fun onItemClick(v: View?, data: FixedFormPageData?, position: Int)
    }
    /**
     * 格式化培训时间区间为"开始至结束"
     */
    private fun formatTrainingRange(list: List<String>?): String {
        // Only the first two entries are used, so ["A","B","C"] gives "A至B", while a null list or
        // one with fewer than two entries gives "--至--".
        return if (list != null && list.size >= 2) {
            val start = list[0]
            val end = list[1]
            "$start" + "至" + "$end"
        } else "--至--"
    }
    /**
     * This is lateinit, so a row tap before setOnItemClickListener is called throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var onItemClickListener: OnItemClickListener
    override fun bindItem(data: FixedFormPageData?,holder: RecyclerView.ViewHolder,position: Int) {
        // Holders of any other type are left untouched.
        if(holder is StudyRecordListViewHolder){
            holder.itemView.apply {
                "$data"
                val projectName = data?.projectName ?: "--"
                val time = formatTrainingRange(data?.trainingTime)
                val score = data?.score ?: "--"
                val period = data?.period ?: "--"
                var sc = "学分：$score"
                var st = "学时：$period"
                // When type is 0 the credit view is hidden; for any other value it is filled in
                // and made visible, which also undoes a hide left on a recycled row.
                if(type == 0){
                    findViewById<TextView>(R.id.tvStudyScore).visibility = View.GONE
                }else{
                    val builder = android.text.SpannableString(sc)
                    // The span starts at 3, the length of the "学分：" prefix, so for a score of
                    // "2.5" it covers positions 3 to 6, exactly the value.
                    builder.setSpan(android.text.style.ForegroundColorSpan(holder.itemView.context.resources.getColor(R.color.color_3e7efe)), 3,3 + "$score".length, android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    findViewById<TextView>(R.id.tvStudyScore).text = builder
                    findViewById<TextView>(R.id.tvStudyScore).visibility = View.VISIBLE
                }
                val builder = android.text.SpannableString(st)
                // Same offset rule for the hours prefix "学时：": a period of "12" is coloured over
                // positions 3 to 5.
                builder.setSpan(android.text.style.ForegroundColorSpan(holder.itemView.context.resources.getColor(R.color.color_3e7efe)), 3,3 + "$period".length, android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)


                findViewById<TextView>(R.id.tvProjectTitle).text = projectName
                findViewById<TextView>(R.id.tvTime).text = time
                findViewById<TextView>(R.id.tvStudyTime).text = builder
                val itemLayout = findViewById<LinearLayout>(R.id.llItem)
                // Each bind replaces the listener, so a recycled row reports its current data and
                // position.
                itemLayout.setOnClickListener(object : View.OnClickListener {
                    @SensorsDataInstrumented
                    override fun onClick(view: View) {
                        val currentTimeMillis = System.currentTimeMillis()
                        // 800 毫秒内的重复点击不处理
                        if (currentTimeMillis - itemLayout.getLastClickTime() > 800L || itemLayout is Checkable) {
                            itemLayout.setLastClickTime(currentTimeMillis)
                            onItemClickListener.onItemClick(itemLayout, data, position)
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(view)
                    }
                })
            }
        }
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.onItemClickListener = onItemClickListener
    }

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return StudyRecordListViewHolder(
            inflater.inflate(R.layout.item_training_projcet_list, parent,false)
        )
    }

    override fun onBindHeader(holder: BaseFooterAdapter.HeaderHolder, position: Int) {
        super.onBindHeader(holder, position)
        // The header always shows the same fixed title, whatever the data.
        holder.itemView.findViewById<TextView>(R.id.tvArchiveHeader).text = "培训项目"
    }

    /**
     * Holds no view references; bindItem looks up each child through itemView on every bind.
     */
    class StudyRecordListViewHolder(itemView:View): RecyclerView.ViewHolder(itemView)
}
