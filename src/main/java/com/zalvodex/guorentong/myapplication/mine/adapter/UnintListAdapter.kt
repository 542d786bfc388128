/*
 * Adapts a mutable list of UnitListData into RecyclerView rows built from item_project_unit, on
 * top of BaseFooterAdapter, which supplies the inflater and calls createItemViewHolder and
 * bindItem. Each row shows the unit's partName and passes taps on its body to a listener that
 * callers must register through setOnItemClickListener before any tap can be accepted.
 */
package com.zalvodex.guorentong.myapplication.mine.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.bean.UnitListData
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime
import com.zalvodex.guorentong.myapplication.widget.recyclerview.BaseFooterAdapter

/**
 * 单位列表
 */
class UnintListAdapter(private val context: Context, datas: MutableList<UnitListData>):BaseFooterAdapter<UnitListData>(context, datas, false){
    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = inflater.inflate(R.layout.item_project_unit, parent, false)
        // The holder keeps no view references, so bindItem looks the row's views up by id on every
        // bind.
        return MeetingListViewHolder(view)
    }

    override fun bindItem(
        data: UnitListData?,
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        holder.itemView.run {
            // A null item shows an empty name rather than failing.
            findViewById<TextView>(R.id.tv_unit_name).text = data?.partName ?: ""
            val rlUnitBody = findViewById<RelativeLayout>(R.id.rl_unit_body)
            rlUnitBody.setOnClickListener {
                // The timestamp is stored on the view only when a click is accepted: clicks at
                // 1000, 1500 and 1900 ms fire at 1000, skip 1500 (500 is not over 800) and fire at
                // 1900 (900 > 800). A body that implements Checkable skips the check.
                val currentTimeMillis = System.currentTimeMillis()
                // ignore repeated clicks within 800 ms
                if (currentTimeMillis - rlUnitBody.getLastClickTime() > 800 || rlUnitBody is Checkable) {
                    rlUnitBody.setLastClickTime(currentTimeMillis)
                    // Reports the whole row view, not just the body, together with the bound item
                    // and its adapter position.
                    onItemClickListener.onItemClick(this@run, data, position)
                }
            }
        }
    }

    /**
     * 列表点击事件
     *
     */
    interface OnItemClickListener {
        fun onItemClick(view: View?, t: UnitListData?, position: Int)
    }

    fun setOnItemClickListener(onItemFixListener: OnItemClickListener) {
        this.onItemClickListener = onItemFixListener
    }

    /**
     * Must be assigned before the first accepted click, otherwise reading this lateinit field
     * throws.
     */
    private lateinit var onItemClickListener: OnItemClickListener

    class MeetingListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }


}
