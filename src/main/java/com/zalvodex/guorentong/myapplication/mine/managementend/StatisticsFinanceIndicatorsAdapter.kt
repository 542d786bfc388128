/*
 * Binds a list of StatisticsFinanceIndicator records to RecyclerView rows through
 * BaseFooterAdapter, which calls createItemViewHolder to inflate each row and bindItem to fill its
 * two TextViews from levelName and amount. Callers swap the whole list through resetDatas, and a
 * click listener can be stored through setOnItemClickListener.
 */
package com.zalvodex.guorentong.myapplication.mine.managementend

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.bean.StatisticsFinanceIndicator
import com.zalvodex.guorentong.myapplication.widget.recyclerview.BaseFooterAdapter

class StatisticsFinanceIndicatorsAdapter(context: Context, datas: MutableList<StatisticsFinanceIndicator>?) : BaseFooterAdapter<StatisticsFinanceIndicator>(context, datas,false) {


    private val context: Context

    private var itemClickListener: OnItemClickListener? = null

    interface OnItemClickListener {
        fun onItemClick(view: View?, been: StatisticsFinanceIndicator?, position: Int)
    }

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = inflater.inflate(R.layout.item_statistics_finance_indicators_layout, parent, false)
        return AnnexViewHolder(view)
    }

    class AnnexViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)


    /**
     * Only AnnexViewHolder rows are filled, and each view is looked up by id on every bind. A null
     * data passes null to both setText calls.
     */
    override fun bindItem(data: StatisticsFinanceIndicator?, holder: RecyclerView.ViewHolder, position: Int) {
        if(holder is AnnexViewHolder){
            holder.itemView.findViewById<TextView>(R.id.tvTitle).setText(data?.levelName)
            holder.itemView.findViewById<TextView>(R.id.tvtvBudget).setText(data?.amount)
        }
    }

    init {
        this.context = context
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        itemClickListener = listener
    }


    /**
     * Delegates to the base class setDatas, so any refresh of the list comes from
     * BaseFooterAdapter.
     */
    override fun resetDatas(datas: MutableList<StatisticsFinanceIndicator>?) {
        setDatas(datas)
    }


}
