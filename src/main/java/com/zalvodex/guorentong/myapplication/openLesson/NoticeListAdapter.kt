/*
 * Shows the open course notice list on top of BaseFooterAdapter, one row per notice with its title
 * and formatted publish time. Rows are created in createItemViewHolder and filled in bindItem.
 * bindItem also installs a click handler that drops clicks within 800 ms of the row's last
 * accepted click and forwards the rest to the listener set through setOnItemClickListener. Without
 * a listener, clicks are only tracked.
 */
package com.zalvodex.guorentong.myapplication.openLesson

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util.text.formatTimestamp
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.OpenCourseNoticeListResponseData
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime
import com.zalvodex.guorentong.myapplication.widget.recyclerview.BaseFooterAdapter

internal class NoticeListAdapter(
    private val context: CommonBaseActivity,
    datas: List<OpenCourseNoticeListResponseData>?,
) :
    BaseFooterAdapter<OpenCourseNoticeListResponseData>(context, datas, false) {

    internal interface OnItemClickListener {
        /**
         * 与点击处传回的参数是一样的
         */
        fun onItemClick(view: View?, clickData: OpenCourseNoticeListResponseData?, position: Int)
    }

    /**
     * 用作item的点击回调
     */
    private var onItemClickListener: OnItemClickListener? = null

    /**
     * May be called before or after binding, since each click reads this field at click time.
     */
    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.onItemClickListener = onItemClickListener
    }

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // attachToRoot is false so the RecyclerView, not the inflater, adds the row to parent.
        val itemView: View = inflater.inflate(R.layout.item_open_course_notice, parent, false)
        return NoticeViewHolder(itemView)
    }

    @SuppressLint("SetTextI18n")
    override fun bindItem(
        data: OpenCourseNoticeListResponseData?,
        holder: RecyclerView.ViewHolder,
        position: Int,
    ) {
        // Holders of any other type are left untouched.
        if (holder is NoticeViewHolder) {
            val view = holder.itemView
            // A null item shows an empty title and formats a publish time of 0.
            val content = data?.title ?: ""
            val time = data?.publishTime ?: 0L
            view.findViewById<TextView>(R.id.tvTitle).text = content
            view.findViewById<TextView>(R.id.tvTime).text = time.formatTimestamp()
            // Each bind replaces the row's previous listener, and the handler keeps the data and
            // position from this bind.
            view.setOnClickListener { v: View ->
                val currentTimeMillis = System.currentTimeMillis()
                // 比较当前时间与上一次点击时间是否超过一定时间，或者控件是否是 Checkable
                val endTime = currentTimeMillis - view.getLastClickTime()
                if (endTime > 800 || view is Checkable) {
                    // 重新赋值时间
                    view.setLastClickTime(currentTimeMillis)
                    if (onItemClickListener != null) {
                        onItemClickListener?.onItemClick(view, data, position)
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
        }
    }

    internal class NoticeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
