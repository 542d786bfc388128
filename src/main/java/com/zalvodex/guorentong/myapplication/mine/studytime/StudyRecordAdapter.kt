/*
 * Binds study-record rows into the base footer adapter, showing each record's hours and its dics
 * name. Row taps are forwarded to one optional listener, which the owner sets with
 * setOnItemClickListener.
 */
package com.zalvodex.guorentong.myapplication.mine.studytime

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.StudyRecordResponseRecord
import com.zalvodex.guorentong.myapplication.widget.recyclerview.BaseFooterAdapter

class StudyRecordAdapter(context: CommonBaseActivity, datas: List<StudyRecordResponseRecord>?) :
    BaseFooterAdapter<StudyRecordResponseRecord>(context, datas, false) {

    private var context: CommonBaseActivity = context
    private var itemClickListener: OnItemClickListener? = null

    override fun bindItem(record: StudyRecordResponseRecord?, holder: RecyclerView.ViewHolder, position: Int) {
        // Only holders from createItemViewHolder are filled in; any other holder the base class
        // passes is left untouched.
        if (holder is StudyRecordViewHolder) {
            val itemView = holder.itemView

            // A null record, or a null hour, shows "0". A missing dics or name shows "--".
            itemView.findViewById<TextView>(R.id.tvTimeValue).text = record?.hour ?: "0"
            itemView.findViewById<TextView>(R.id.tvTime).text = record?.dics?.name ?: "--"
            // The listener field is read when the tap happens, not at bind time, so a listener set
            // after binding still receives taps. Taps are ignored while it is null. The position
            // passed is the one from this bind.
            itemView.setOnClickListener { itemClickListener?.onItemClick(it, record, position) }
        }
    }

    /**
     * ViewHolder 定义
     */
    class StudyRecordViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * 设置Item点击事件
     */
    fun setOnItemClickListener(itemClickListener: OnItemClickListener) {
        this.itemClickListener = itemClickListener
    }

    /**
     * 创建列表 item 的 ViewHolder
     */
    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The row is inflated with attachToRoot false, because RecyclerView attaches rows itself.
        return StudyRecordViewHolder(inflater.inflate(R.layout.item_study_time, parent, false))
    }

    interface OnItemClickListener {
        fun onItemClick(itemView: View?, data: StudyRecordResponseRecord?, position: Int)
    }
}
