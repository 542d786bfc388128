/*
 * Lists one calendar month per RecyclerView item, covering the range from a start year and month
 * to an end year and month read from a CalendarConfig. syncFromDelegate copies the range into the
 * adapter's fields; getItemCount and onBindViewHolder both depend on those fields.
 * onCreateViewHolder builds a container holding a month view whose class comes from the config.
 * onBindViewHolder maps a position to its year and month, then styles and sizes that view. Calling
 * updateDelegate swaps the config, copies the range again and redraws every item.
 */
package com.ethanhua.test.calendar.custom

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.calendar.CalendarConfig
import app.calendar.CalendarUtil
import com.live.genseelib.R
import com.zalvodex.guorentong.myapplication.widget.calendar.MonthView
import com.amulyakhare.textdrawable.TextDrawable
import app.util.LogUtils2

class CalendarMonthAdapter(var context: Context, var delegate: CalendarConfig) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val columnCount = 1

    /**
     * Shared key: onCreateViewHolder tags the month view with it, and MonthViewHolder finds the
     * view again by this tag.
     */
    private val viewTag = "monthView"

    var startYear = 0
    var startMonth = 0
    var currentYear = 0
    var endYear = 0
    var endMonth = 0
    var currentMonth = 0

    init {
        syncFromDelegate()
    }

    private fun syncFromDelegate() {
        startYear = delegate.getStartYear()
        startMonth = delegate.getStartMonth()
        currentYear = delegate.getCurrentYear()
        endYear = delegate.getEndYear()
        endMonth = delegate.getEndMonth()
        currentMonth = delegate.getCurrentMonth()
    }

    /**
     * Finds the month view inside the inflated container by viewTag and sets it up with the config
     * once, when the holder is created.
     */
    inner class MonthViewHolder(itemView: View, delegate: CalendarConfig?) : RecyclerView.ViewHolder(itemView) {
        var monthView: MonthView

        init {
            (itemView as ViewGroup).findViewWithTag<View>(viewTag).also {
                monthView = it as MonthView
                monthView.setup(delegate)
            }
        }
    }

    override fun getItemCount(): Int {
        // Counts the months in the range, with both ends included. From 2020/3 to 2022/5 this
        // gives (12-3+1) + 1*12 + 5 = 10 + 12 + 5 = 27. From 2020/11 to 2021/2 it gives 2 + 2 = 4.
        // If the end year is before the start year, the count is Int.MAX_VALUE.
        return if (endYear - startYear > 1) {
            (12 - startMonth + 1) + (endYear - startYear - 1) * 12 + endMonth
        } else if (endYear - startYear == 1) {
            (12 - startMonth + 1) + endMonth
        } else if (endYear - startYear == 0) {
            if (endMonth - startMonth == 0) {
                1
            } else {
                // Within one year, from month 3 to month 5 this gives 1 + 2 = 3 items.
                1 + (endMonth - startMonth)
            }
        } else {
            Int.MAX_VALUE
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as MonthViewHolder
        // Turns the item offset from the start month into an actual year and month.
        val ymPair = CalendarUtil.getYearAndMonth(startYear, startMonth, position)
        val year: Int = ymPair.first
        val month: Int = ymPair.second
        val drawableStr = month.toString()
        LogUtils2.e("CalendarMonthAdapter", "onBindViewHolder: year==" + ymPair.first + "-------month====" + ymPair.second)
        LogUtils2.e("CalendarMonthAdapter", "onBindViewHolder: measuredHeight==" + holder.itemView.measuredHeight + "}")
        val drawable = TextDrawable.builder()
            .beginConfig()
            .textColor(context.resources.getColor(com.zalvodex.guorentong.myapplication.R.color.color_fff2f3f5))
            .useFont(Typeface.DEFAULT)
            .fontSize(context.resources.getDimensionPixelSize(R.dimen.dp_160))
            .bold()
            .toUpperCase()
            .endConfig()
            .build(drawableStr, Color.WHITE)
        // Shows the month number, drawn large, as the month view's background.
        viewHolder.monthView.background = drawable
        // The title is hidden only for the first month of the range.
        if (year == startYear && month == startMonth) {
            holder.itemView.findViewById<TextView>(com.zalvodex.guorentong.myapplication.R.id.tvMonthTitle).visibility = View.GONE
        } else {
            holder.itemView.findViewById<TextView>(com.zalvodex.guorentong.myapplication.R.id.tvMonthTitle).visibility = View.VISIBLE
        }
        holder.itemView.findViewById<TextView>(com.zalvodex.guorentong.myapplication.R.id.tvMonthTitle).text = "${year}年${month}月"
        // Runs setup again on every bind, so holders built before updateDelegate also pick up the
        // current config.
        viewHolder.monthView.setup(delegate)
        // 根据年月计算月视图的高度
        val measureHeight = viewHolder.monthView.calcMonthHeight(year, month)
        // Replaces the match-parent height set in onCreateViewHolder with the computed height, so
        // each item is as tall as its month needs.
        val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, measureHeight)
        viewHolder.monthView.layoutParams = layoutParams
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View = LayoutInflater.from(context)
            .inflate(com.zalvodex.guorentong.myapplication.R.layout.item_month_view, parent, false)
        val monthContainer: ViewGroup = view as ViewGroup
        // Builds the configured class by reflection. The class needs a public constructor that
        // takes a single Context, or getConstructor throws.
        val monthView = delegate.getMonthViewClass().getConstructor(Context::class.java).newInstance(context) as MonthView
        monthView.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        monthView.setTag(viewTag)
        monthContainer.addView(monthView)
        val viewHolder = MonthViewHolder(monthContainer, delegate)
        return viewHolder
    }

    /**
     * Refreshes the whole list, because a new config can change both the range and how each month
     * is drawn.
     */
    fun updateDelegate(delegate: CalendarConfig) {
        this.delegate = delegate
        syncFromDelegate()
        notifyDataSetChanged()
    }
}
