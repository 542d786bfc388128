/*
 * Binds project statistics rows into a list with footer support, showing the level name and two
 * counts, num and trainingManTime, each followed by 人. The data list and footer handling come from
 * BaseFooterAdapter, so this class only inflates the item layout, fills each view and forwards row
 * taps that pass the time check to a listener. setOnItemClickListener must be called before any
 * row is tapped, because the listener is a lateinit field that is read on click.
 */
package com.zalvodex.guorentong.myapplication.mine.managementend

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.bean.MgtEndStatisticsProjectList
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime
import com.zalvodex.guorentong.myapplication.widget.recyclerview.BaseFooterAdapter
import kotlinx.android.synthetic.main.item_mgt_end_project_statistics_list_layout.view.*

/**
 *
 * 项目统计列表
 *
 */
class MgtEndStatisticsProjectListAdapter(context: Context, datas: MutableList<MgtEndStatisticsProjectList>)
    : BaseFooterAdapter<MgtEndStatisticsProjectList>(
    context,
    datas,
    false
) {

    var context: Context

    interface OnItemClickListener {
        fun onItemClick(view: View?, bean: MgtEndStatisticsProjectList?, position: Int)
    }

    init {
        this.context = context
    }

    // Reading this before setOnItemClickListener has been called throws
    // UninitializedPropertyAccessException.
    private lateinit var onItemClickListener: OnItemClickListener

    fun setOnItemClickListener(onItemFixListener: OnItemClickListener) {
        onItemClickListener = onItemFixListener
    }

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = inflater.inflate(R.layout.item_mgt_end_project_statistics_list_layout, parent, false)
        return MeetingListViewHolder(view)
    }

    override fun bindItem(bean: MgtEndStatisticsProjectList?, holder: RecyclerView.ViewHolder, position: Int) {
        val itemView = holder.itemView
        // A null bean or a null levelName leaves the title empty.
        itemView.tvTitle.text = bean?.levelName ?: ""
        itemView.tvTargetNumber.text = "${bean?.num}人"
        itemView.tvCompletedNumber.text = "${bean?.trainingManTime}人"
        val itemLayout: LinearLayout = itemView.llItem
        // Ignore clicks that follow the previous one within 800 ms
        itemLayout.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - itemLayout.getLastClickTime() > 800L || itemLayout is Checkable) {
                itemLayout.setLastClickTime(currentTimeMillis)
                onItemClickListener.onItemClick(itemLayout, bean, position)
            }
        }
     }

    class MeetingListViewHolder (itemView: View) : RecyclerView.ViewHolder(itemView)
}
