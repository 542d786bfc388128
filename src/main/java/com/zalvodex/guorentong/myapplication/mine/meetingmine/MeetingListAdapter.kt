/*
 * Binds each MeetingListData to an item_project_meeting row and turns taps on the row's enter
 * button into calls to the OnItemClickListener the activity registers. bindItem replaces missing
 * fields with defaults and fills in the title, date, day, formatted conference id and start-end
 * time. It then picks the status label and color from meetStatus. Each bind attaches a new
 * ThrottledClickListener holding that row's data and position, and it drops clicks that come
 * within 800 ms of the last accepted click on the same view.
 */
package com.zalvodex.guorentong.myapplication.mine.meetingmine

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.bean.MeetingListData
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime
import com.zalvodex.guorentong.myapplication.widget.recyclerview.BaseFooterAdapter

import app.util.CommonUtils

class MeetingListAdapter(context: Context, datas: List<MeetingListData>) : BaseFooterAdapter<MeetingListData>(context, datas, false) {

    private var context: Context = context

    /**
     * Must be set through setOnItemClickListener before any enter button is tapped.
     * ThrottledClickListener reads it directly, and an unset lateinit throws.
     */
    private lateinit var onItemClickListener: OnItemClickListener

    /**
     * These match meetStatus values: 0 ongoing, 1 not started, 2 ended, and -1 when data or
     * meetStatus is null. Any other value clears tv_state; every status shows the enter button.
     */
    var ongoingStatus = 0   // 进行中
        private set
    val unknownStatus = -1 // 未知状态
    val notStartedStatus = 1 // 未开始
    val endedStatus = 2   // 已结束

    override fun bindItem(data: MeetingListData?, holder: RecyclerView.ViewHolder, position: Int) {
        holder.itemView.apply {
            val meetStatus = data?.meetStatus?: unknownStatus
            val meetName = data?.meetName?: ""
            // Missing times become 0L and are still passed to the formatters.
            val startTime = data?.startTime?: 0L
            val endTime = data?.endTime?: 0L
            // A missing id becomes an empty string. It is then given to insertSeparator with a
            // space and a group size of 3 for display.
            val conferenceId = data?.conferenceId?: ""
            val conference = conferenceId
             // 设置会议名称
            findViewById<TextView>(R.id.tv_title).text = meetName
            findViewById<TextView>(R.id.tv_date).text = CommonUtils.formatDate(startTime)
            findViewById<TextView>(R.id.tv_time_day).text = CommonUtils.formatDay(startTime)
            findViewById<TextView>(R.id.tv_study_meeting_id).text = CommonUtils.insertSeparator(conference, " ", 3)
            findViewById<TextView>(R.id.tv_time).text = CommonUtils.formatTime(startTime) + "-" + CommonUtils.formatTime(endTime)
            if (meetStatus == ongoingStatus) {
                findViewById<TextView>(R.id.tv_state).text = "进行中"
                findViewById<TextView>(R.id.tv_state).setTextColor(context.resources.getColor(R.color.color_3B70FF))
                findViewById<TextView>(R.id.tv_meeting_enter).visibility = View.VISIBLE
            } else if (meetStatus == notStartedStatus) {
                findViewById<TextView>(R.id.tv_state).text = "未开始"
                findViewById<TextView>(R.id.tv_state).setTextColor(context.resources.getColor(R.color.green_EC9523))
                findViewById<TextView>(R.id.tv_meeting_enter).visibility = View.VISIBLE
            } else if (meetStatus == endedStatus) {
                findViewById<TextView>(R.id.tv_state).text = "已结束"
                findViewById<TextView>(R.id.tv_state).setTextColor(context.resources.getColor(R.color.gray_99))
                findViewById<TextView>(R.id.tv_meeting_enter).visibility = View.VISIBLE
            } else {
                // This branch clears only the text; the text color and tv_meeting_enter visibility
                // keep whatever an earlier bind of this recycled view set.
                findViewById<TextView>(R.id.tv_state).text = ""
            }

            // item 点击事件
            val joinView = findViewById<TextView>(R.id.tv_meeting_enter)
            // A new listener is made on every bind, so a recycled view always reports its current
            // data and position. The last-click time is read and written on the view itself
            // through the get/setLastClickTime extensions, so it carries over across rebinds.
            joinView.setOnClickListener( ThrottledClickListener(joinView, 800, this@MeetingListAdapter, holder.itemView, data, position))
        }


    }

    fun setOnItemClickListener(onItemFixListener: OnItemClickListener){
        onItemClickListener = onItemFixListener
    }

    interface OnItemClickListener{
        fun onItemClick(itemView: View?, data: MeetingListData?, position: Int)
    }

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = inflater.inflate(R.layout.item_project_meeting, parent, false)
        return MeetingListViewHolder(view)
    }

    class MeetingListViewHolder(view: View) : RecyclerView.ViewHolder(view)

    // 防止重复点击
    class ThrottledClickListener(private val targetView: View, private val throttleMillis: Long,
                                 private val adapter: MeetingListAdapter,
                                 private val itemView: View, private val data: MeetingListData?,
                                 private val position: Int) : View.OnClickListener  {

        @SensorsDataInstrumented
        override fun onClick(v: View) {
            val currentTime = System.currentTimeMillis()
            val lastClickTime = targetView.getLastClickTime()

            // Example with throttleMillis 800: after an accepted click at 1000 ms, a click at 1700
            // gives 700 and is dropped, while one at 1801 gives 801 and is accepted. Checkable
            // views skip the throttle.
            if (currentTime - lastClickTime > throttleMillis || targetView is Checkable) {
                targetView.setLastClickTime(currentTime)
                val textView = targetView as TextView
                adapter.onItemClickListener.onItemClick(itemView, data, position)
            }
            // Tracking runs for every click, including dropped ones.
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
    }
}
