/*
 * Binds a list of strings to rows inside a base adapter that also has a header and a footer. Each
 * row gets a title with a colored status tag chosen by its position, and four tappable views. Each
 * of those views ignores repeat taps within 800 ms and passes itself, the item and the position to
 * a single listener. The host must call setOnItemClickListener before any tap, or the lateinit
 * listener throws. The header text is set each time the header is bound.
 */
package com.zalvodex.guorentong.myapplication.mine.userarchives

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime
import com.zalvodex.guorentong.myapplication.widget.recyclerview.BaseFooterAdapter

import app.photo.CachedImageSpan
import app.util.text.buildTagSpanWithSize

class CustomArchivessAdapter(context: CommonBaseActivity, datas: List<String>) :
    BaseFooterAdapter<String>(context, datas, true) {
    /**
     * Held as CommonBaseActivity so it can be passed as the context to buildTagSpanWithSize.
     */
    private val activity = context

    /**
     * Written only by buildSpannable; reading it before that call throws.
     */
    lateinit var spannableText: SpannableString
    /**
     * A tap before setOnItemClickListener throws UninitializedPropertyAccessException.
     */
    private lateinit var itemClickListener: OnItemClickListener

    /**
     * viewType is ignored, so every item row inflates the same layout.
     */
    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = inflater.inflate(R.layout.item_custom_list, parent, false)
        return StudyRecordListViewHolder(view)
    }

    /**
     * The base binding runs first; the text is then set to the same fixed label on each bind.
     */
    override fun onBindHeader(holder: HeaderHolder, position: Int) {
        super.onBindHeader(holder, position)
        holder.itemView.findViewById<TextView>(R.id.tvArchiveHeader).setText("自定义")
    }

    /**
     * Only StudyRecordListViewHolder is bound here; any other holder type is left as it is.
     */
    override fun bindItem(item: String?, holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is StudyRecordListViewHolder -> {
                val itemView = holder.itemView
                val realItem = item.toString() ?: "--"
                // The tag depends on the position, not on the item text: 0 is 审核中 in blue, 1 is
                // 待提交 in green and 2 is 不通过 in gray, each drawn in white with the dp_22 and dp_47
                // sizes. 3 has no tag, and any other position leaves the title unchanged.
                when (position) {

                    0 -> {
                        itemView.findViewById<TextView>(R.id.tvListenTitle)
                            .setText(
                                realItem.buildTagSpanWithSize(
                                    activity,
                                    "审核中",
                                    itemView.resources.getColor(R.color.color_3e7efe),
                                    itemView.resources.getColor(R.color.white),
                                    itemView.resources.getDimension(R.dimen.dp_22),
                                    itemView.resources.getDimension(R.dimen.dp_47)
                                )
                            )
                    }

                    1 -> {
                        itemView.findViewById<TextView>(R.id.tvListenTitle)
                            .setText(
                                realItem.buildTagSpanWithSize(
                                    activity,
                                    "待提交",
                                    itemView.resources.getColor(R.color.color_66D99F),
                                    itemView.resources.getColor(R.color.white),
                                    itemView.resources.getDimension(R.dimen.dp_22),
                                    itemView.resources.getDimension(R.dimen.dp_47)
                                )
                            )
                    }

                    2 -> {
                        itemView.findViewById<TextView>(R.id.tvListenTitle)
                            .setText(
                                realItem.buildTagSpanWithSize(
                                    activity,
                                    "不通过",
                                    itemView.resources.getColor(R.color.gray_99),
                                    itemView.resources.getColor(R.color.white),
                                    itemView.resources.getDimension(R.dimen.dp_22),
                                    itemView.resources.getDimension(R.dimen.dp_47)
                                )
                            )
                    }

                    3 -> {
                        itemView.findViewById<TextView>(R.id.tvListenTitle)
                            .setText(realItem)
                    }
                }

                // 给各个组件设置点击事件
                val llItem = itemView.findViewById<LinearLayout>(R.id.llItem)
                // Each view keeps its own last-tap time, so a tap on llItem at t=1000 does not
                // block a tap on tvDelete at 1100, but a second tap on llItem at 1500 (gap 500 ≤
                // 800) is dropped.
                llItem.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        val time = System.currentTimeMillis()
                        if (time - llItem.getLastClickTime() > 800L || (llItem is Checkable)) {
                            llItem.setLastClickTime(time)
                            // item and position are captured when the row is bound; the activity
                            // uses the view id to pick an action.
                            itemClickListener.onItemClick(llItem, item, position)
                        }
                        // The tap is tracked whether or not the time check let it through.
                        SensorsDataAutoTrackHelper.trackViewOnClick(v)
                    }
                })


                val tvReason = itemView.findViewById<TextView>(R.id.tvReason)
                tvReason.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        val time = System.currentTimeMillis()
                        if (time - tvReason.getLastClickTime() > 800L || (tvReason is Checkable)) {
                            tvReason.setLastClickTime(time)
                            itemClickListener.onItemClick(tvReason, item, position)
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v)
                    }
                })

                // Same 800 ms check as above; the activity only shows a message for this view.
                val tvModify = itemView.findViewById<TextView>(R.id.tvModify)
                tvModify.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        val time = System.currentTimeMillis()
                        if (time - tvModify.getLastClickTime() > 800L || (tvModify is Checkable)) {
                            tvModify.setLastClickTime(time)
                            itemClickListener.onItemClick(tvModify, item, position)
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v)
                    }
                })


                val tvDelete = itemView.findViewById<TextView>(R.id.tvDelete)
                // The activity opens the delete confirmation from this tap, so the time check also
                // stops two dialogs from being opened in quick succession.
                tvDelete.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        val time = System.currentTimeMillis()
                        if (time - tvDelete.getLastClickTime() > 800L || (tvDelete is Checkable)) {
                            tvDelete.setLastClickTime(time)
                            itemClickListener.onItemClick(tvDelete, item, position)
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v)
                    }
                })

            }
        }
    }

    /**
     * The image span and the white color span both cover the whole text, from 0 to length, so the
     * icon stands in for all of the text; the result is stored in spannableText instead of being
     * returned.
     */
    private fun buildSpannable(text: String, icon: Drawable) {
        spannableText = SpannableString(text)
        val imageSpan = CachedImageSpan(icon)
        spannableText.setSpan(imageSpan, 0, text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        // Changing the color of the text to white
        val textColorSpan = ForegroundColorSpan(Color.WHITE)
        spannableText.setSpan(textColorSpan, 0, text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    /**
     * Holds no view references; each bind looks up its views with findViewById.
     */
    class StudyRecordListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * itemId receives the item string itself, not a numeric id.
     */
    interface OnItemClickListener {  //把点击事件复制给他
        /**
         * Called when the view be clicked.
         *
         * @param v        The view that was clicked.
         * @param position The position of the view int the adapter.
         */
        fun onItemClick(v: View?, itemId: String?, position: Int)
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one.
     */
    fun setOnItemClickListener(listener: CustomArchivessAdapter.OnItemClickListener) {
        itemClickListener = listener
    }

}
