/*
 * Binds each system-message row in a footer-capable list. The title shows the item's content in a
 * dark or light color chosen by readFlag, and the time line shows createTime through
 * formatTimestamp. Each bind installs a click handler that drops rapid repeat taps, using a
 * last-click time kept on the row view. Taps it accepts go to the single OnItemClickListener, with
 * the bound data and position, so setOnItemClickListener must be called before the first tap.
 */
package com.zalvodex.guorentong.myapplication.mine.notice

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util.text.formatTimestamp
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.bean.SystemMessageListResponseData
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime
import com.zalvodex.guorentong.myapplication.widget.recyclerview.BaseFooterAdapter

class SystemMessageListAdapter(context: Context, datas: MutableList<SystemMessageListResponseData>) :
    BaseFooterAdapter<SystemMessageListResponseData>(context, datas, false) {

    /**
     * Being lateinit, reading it in a tap before setOnItemClickListener has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var onItemClickListener: OnItemClickListener
    var mContext: Context

    init {
        mContext = context
    }

    override fun bindItem(
        data: SystemMessageListResponseData?,
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        val itemView = holder.itemView
        // a missing read flag counts as 1
        if ((data?.readFlag ?: 1) == 1) {
            itemView.findViewById<TextView>(R.id.tvTitle)
                .text = if (data?.content != null) data.content else ""
            itemView.findViewById<TextView>(R.id.tvTitle)
                .setTextColor(itemView.resources.getColor(R.color.color_333333))
        } else {
            itemView.findViewById<TextView>(R.id.tvTitle)
                .text = if (data?.content != null) data.content else ""
            itemView.findViewById<TextView>(R.id.tvTitle)
                .setTextColor(itemView.resources.getColor(R.color.color_9b9b9b))
        }
        itemView.findViewById<TextView>(R.id.tvTime)
            .text = data?.createTime?.formatTimestamp() ?: ""
        itemView.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                val currentTimeMillis = System.currentTimeMillis()
                // A tap within 800 ms of the last accepted one is dropped. If one is accepted at
                // 1000, a tap at 1500 gives 500, which is not above 800, so it is ignored; one at
                // 1900 passes. A Checkable row view skips the check.
                if (currentTimeMillis - itemView.getLastClickTime() > 800 || itemView is Checkable) {
                    itemView.setLastClickTime(currentTimeMillis)
                    onItemClickListener.onItemClick(itemView, data, position)
                }
                // Runs for every tap, including ones the debounce dropped.
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }

        })
    }

    interface OnItemClickListener {
        fun onItemClick(view: View?, itemData: SystemMessageListResponseData?, position: Int)
    }

    fun setOnItemClickListener(onItemFixListener: OnItemClickListener) {
        onItemClickListener = onItemFixListener
    }

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView =
            inflater.inflate(R.layout.item_system_message, parent, false)
        return SystemMessageListViewHolder(itemView)
    }

    class SystemMessageListViewHolder(itemView: View) : RecyclerView.ViewHolder(
        itemView
    )
}
