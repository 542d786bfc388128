/*
 * Renders each project statistics row for a RecyclerView through BaseFooterAdapter's hooks.
 * createItemViewHolder inflates the row layout, and bindItem fills its text views from one
 * MgtEndProjectStatisticslist. The budget badge and the label beside the over-budget figure both
 * switch on the item's state. The fragment hands in fresh rows through resetDatas and then calls
 * notifyDataSetChanged itself.
 */
package com.zalvodex.guorentong.myapplication.mine.managementend

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.bean.MgtEndProjectStatisticslist
import com.zalvodex.guorentong.myapplication.widget.recyclerview.BaseFooterAdapter

class MgtEndProjectStatisticsAdapter(
    val context: Context,
    datas: List<MgtEndProjectStatisticslist>?
) : BaseFooterAdapter<MgtEndProjectStatisticslist>(
    context, datas, false
) {

    private var onItemClickListener: OnItemClickListener? = null

    /**
     * Plain holder that caches no views, so bindItem looks up each TextView on itemView every time
     * it binds.
     */
    class AnnexViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    interface OnItemClickListener {
        fun onItemClick(view: View?, bean: MgtEndProjectStatisticslist?, position: Int)
    }

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val convertView: View = inflater.inflate(R.layout.item_projext_statistics_layout, parent, false)
        return AnnexViewHolder(convertView)
    }

    /**
     * Rows whose holder is not an AnnexViewHolder are left untouched. A null input clears the four
     * text fields, because every safe call yields null.
     */
    override fun bindItem(input: MgtEndProjectStatisticslist?, holder: RecyclerView.ViewHolder, position: Int) {
        if (holder !is AnnexViewHolder) {
            return
        }
        holder.itemView.findViewById<TextView>(R.id.tvTitle).text = input?.name
        holder.itemView.findViewById<TextView>(R.id.tvBudget).text = input?.budget
        holder.itemView.findViewById<TextView>(R.id.tvSettlement).text = input?.settlement
        holder.itemView.findViewById<TextView>(R.id.tvOverBudget).text = input?.over
        // Only state 0 counts as over budget. Any other value, or a null item, falls to the else
        // branch and shows the not-over-budget badge with the balance label.
        if (input?.state == 0) {
            holder.itemView.findViewById<TextView>(R.id.tvOB).text="超预算"
            holder.itemView.findViewById<TextView>(R.id.tvIsBudget).text="超预算"
            holder.itemView.findViewById<TextView>(R.id.tvIsBudget).setBackgroundResource(R.drawable.bg_rect_round_solid_4_d4217)

        } else {
            holder.itemView.findViewById<TextView>(R.id.tvOB).text="结余"
            holder.itemView.findViewById<TextView>(R.id.tvIsBudget).text="未超预算"
            holder.itemView.findViewById<TextView>(R.id.tvIsBudget).setBackgroundResource(R.drawable.bg_rect_round_solid_4_05b46a)

        }
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.onItemClickListener = onItemClickListener
    }

    /**
     * Replaces the rows through the base class's setDatas. The fragment follows this call with
     * notifyDataSetChanged.
     */
    override fun resetDatas(datas: MutableList<MgtEndProjectStatisticslist>?) {
        this.setDatas(datas)
    }
}
