/*
 * Draws each year as a text cell and highlights at most one of them, the row at selectedPosition,
 * through its selected state and colour. A click goes to the listener with the row's current
 * adapter position; the adapter does not move the highlight itself, and moving it takes a call to
 * setSelectedPosition.
 */
package com.zalvodex.guorentong.myapplication.mine.choosestudy

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalvodex.guorentong.myapplication.R

/**
 * Year grid of the filter screens. Entries are shown in list order; -1 is the "all years" entry.
 * The selected entry is the one whose year equals selectedYear.
 */
class ChooseFilterYearAdapter(
    private val context: Context,
    private val years: List<Int>,
    selectedYear: Int
) : RecyclerView.Adapter<ChooseFilterYearAdapter.YearViewHolder>() {

    /**
     * indexOf gives -1 when selectedYear is not in the list, and then no row is highlighted; with
     * entries -1, then two years, and selectedYear equal to the last of them, the result is 2.
     */
    private var selectedPosition = years.indexOf(selectedYear)
    private var onItemClick: ((View, Int) -> Unit)? = null

    fun setOnItemClickListener(listener: (View, Int) -> Unit) {
        onItemClick = listener
    }

    fun setSelectedPosition(position: Int) {
        val old = selectedPosition
        selectedPosition = position
        // Only the old and new rows redraw; skipping a negative old value keeps notifyItemChanged
        // away from -1.
        if (old >= 0) notifyItemChanged(old)
        notifyItemChanged(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): YearViewHolder =
        YearViewHolder(LayoutInflater.from(context).inflate(R.layout.item_filter_year, parent, false))

    override fun getItemCount(): Int = years.size

    override fun onBindViewHolder(holder: YearViewHolder, position: Int) {
        val year = years[position]
        holder.tvYear.text = if (year == -1) context.getString(R.string.all) else year.toString()
        val selected = position == selectedPosition
        holder.tvYear.isSelected = selected
        holder.tvYear.setTextColor(context.resources.getColor(if (selected) R.color.color_3e7efe else R.color.color_333333))
        // adapterPosition is read at click time, so it follows rows that have moved since they
        // were bound.
        holder.itemView.setOnClickListener { v -> onItemClick?.invoke(v, holder.adapterPosition) }
    }

    class YearViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvYear: TextView = itemView.findViewById(R.id.tvYear)
    }
}
