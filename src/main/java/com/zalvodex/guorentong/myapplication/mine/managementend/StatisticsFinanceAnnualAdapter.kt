/*
 * Shows annual finance entries as name and value pairs in a list with footer support built on
 * BaseFooterAdapter. Only AnnexViewHolder rows are filled, and resetDatas replaces the whole data
 * list through setDatas.
 */
package com.zalvodex.guorentong.myapplication.mine.managementend

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.bean.StatisticsFinanceAnnual
import com.zalvodex.guorentong.myapplication.widget.recyclerview.BaseFooterAdapter
import kotlinx.android.synthetic.main.item_statistics_finance_indicators_layout.view.*

/**
 *
 * 信息列表
 *
 */
class StatisticsFinanceAnnualAdapter(context: Context, datas: MutableList<StatisticsFinanceAnnual>?) : BaseFooterAdapter<StatisticsFinanceAnnual>(
    context,
    datas,
    false
) {
    var context: Context

    interface OnItemClickListener {
        fun onItemClick(view: View?, bean: StatisticsFinanceAnnual?, position: Int)
    }

    init {
        this.context = context
    }

    private lateinit var onItemClickListener: OnItemClickListener

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.onItemClickListener = onItemClickListener
    }

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View = inflater.inflate(R.layout.item_statistics_finance_indicators_layout, parent, false)
        return AnnexViewHolder(view)
    }

    // Holders of other types are left untouched; a null bean sets both texts to null, which a
    // TextView shows as empty.
    override fun bindItem(bean: StatisticsFinanceAnnual?, holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is AnnexViewHolder) {
            holder.itemView.tvTitle.text = bean?.name
            holder.itemView.tvtvBudget.text = bean?.value
        }
    }

    // Replaces the data instead of merging it, passing the given list, which may be null, straight
    // to setDatas.
    override fun resetDatas(datas: MutableList<StatisticsFinanceAnnual>?) {
        setDatas(datas)
    }

    class AnnexViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
