/*
 * Binds string rows and a fixed header for the teaching archives list on top of BaseFooterAdapter.
 * createItemViewHolder inflates each row into a StudyRecordListViewHolder. bindItem writes the
 * string into that row and wires a debounced click that forwards to the listener set through
 * setItemClickListener. onBindHeader gives the header its title.
 */
package com.zalvodex.guorentong.myapplication.mine.userarchives

import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import androidx.recyclerview.widget.RecyclerView
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime
import com.zalvodex.guorentong.myapplication.widget.recyclerview.BaseFooterAdapter
import kotlinx.android.synthetic.main.item_teaching_archives_list.view.*
import kotlinx.android.synthetic.main.listen_evaluate_head_layout.view.*

class TeachingArchivesAdapter(context: CommonBaseActivity, datas: List<String>) :
        BaseFooterAdapter<String>(context, datas, true) {

    private val context: CommonBaseActivity = context
    // Must be set through setItemClickListener before any row is tapped, because reading a
    // lateinit property before it is set throws.
    private lateinit var itemClickListener: OnItemClickListener

    interface OnItemClickListener {
        fun onItemClick(view: View?, item: String?, position: Int)
    }

    fun setItemClickListener(onItemClickListener: OnItemClickListener) {
        itemClickListener = onItemClickListener
    }

    override fun bindItem(item: String?, holder: RecyclerView.ViewHolder, position: Int) {
        // Only row holders created by createItemViewHolder are filled; any other holder is left as
        // it is.
        if (holder is StudyRecordListViewHolder) {
            holder.itemView.apply {
                this.tvTeachingArchivesTitle.text = item.toString() ?: "0"

                val itemLayout = llItem
                // The listener is replaced on every bind and captures that bind's item and
                // position. The last click time is kept on the view, so it carries over when the
                // holder is recycled for another row.
                itemLayout.setOnClickListener {
                    // 800 毫秒内的重复点击不处理
                    val currentTimeMillis = System.currentTimeMillis()
                    if (currentTimeMillis - itemLayout.getLastClickTime() > 800L || itemLayout is Checkable) {
                        itemLayout.setLastClickTime(currentTimeMillis)
                        itemClickListener.onItemClick(itemLayout, item, position)
                    }
                }
            }
        }
    }

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // attachToRoot is false because the RecyclerView attaches the row view itself.
        val view = inflater.inflate(
                R.layout.item_teaching_archives_list,
                parent, false
        )
        return StudyRecordListViewHolder(view)
    }

    override fun onBindHeader(holder: BaseFooterAdapter.HeaderHolder, position: Int) {
        super.onBindHeader(holder, position)
        holder.itemView.apply {
            tvArchiveHeader.text = "教学档案"
        }
    }

    class StudyRecordListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
