/*
 * Lists payment options in a RecyclerView, showing each option's logo, its name and a checked or
 * unchecked icon. Which row is checked depends only on selectedIndex. Only selectItem changes it,
 * and then it rebinds every row, so a tap on its own never moves the check mark. Each bind
 * attaches a new DebouncedClickListener to the row. That listener forwards accepted taps to the
 * listener registered through setOnItemClickListener and drops repeats that come within 800 ms.
 */
package com.zalvodex.guorentong.vocationedu.wxapi

import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.PaymentConfigDataX
import com.zalvodex.guorentong.myapplication.common.imageloaderUtils.ImageLoader
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime
import com.zalvodex.guorentong.myapplication.widget.recyclerview.BaseFooterAdapter

class PayConfigAdapter(context: CommonBaseActivity, datas: MutableList<PaymentConfigDataX>) :
    BaseFooterAdapter<PaymentConfigDataX>(context, datas, false) {

    /**
     * Kept so that ImageLoader has an activity context when logos load.
     */
    private var context: CommonBaseActivity = context
    private var itemClickListener: OnItemClickListener? = null
    /**
     * A value of -1 matches no adapter position, so no row is checked until selectItem is called.
     */
    private var selectedIndex = -1
    private var selectedId = ""

    interface OnItemClickListener {
        fun onItemClick(view: View?, item: PaymentConfigDataX?, position: Int)
    }

    class PayConfigViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    override fun bindItem(item: PaymentConfigDataX?, holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is PayConfigViewHolder) {
            val itemView = holder.itemView
            val title = item?.payforName
            val logo = item?.mtLogoUrl
            // A missing logo URL is passed as an empty string rather than null.
            ImageLoader.getInstance().loadImage(
                context,
                logo ?: "",
                itemView.findViewById<ImageView>(R.id.ivPayIcon),
                9
            )
            itemView.findViewById<TextView>(R.id.tvPayName).text = title ?: ""
            // The check mark follows the position, not the item's id, so it stays on the same row
            // index even if the data list changes.
            if (selectedIndex == position) {
                itemView.findViewById<ImageView>(R.id.ivPay)
                    .setBackgroundResource(com.live.genseelib.R.drawable.checked)
            } else{
                itemView.findViewById<ImageView>(R.id.ivPay)
                    .setBackgroundResource(R.drawable.choose_course)
            }

            // A fresh listener is made on every bind, so a recycled holder always reports its
            // current item and position.
            itemView.findViewById<RelativeLayout>(R.id.rlPay).setOnClickListener(
                DebouncedClickListener(
                    itemView.findViewById<RelativeLayout>(R.id.rlPay),
                    800L,
                    this,
                    itemView,
                    item,
                    position
                )
            )
        }
    }
    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.itemClickListener = onItemClickListener
    }

    /**
     * notifyDataSetChanged rebinds all rows, which clears the old check. For example, moving from
     * position 0 to 2 turns row 0 back to choose_course and marks row 2 checked.
     */
    fun selectItem(id: String, position: Int) {
        selectedId = id
        selectedIndex = position
        notifyDataSetChanged()
    }

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = inflater.inflate(R.layout.item_pay_config, parent, false)
        return PayConfigViewHolder(view)
    }

    /**
     * The last click time is stored on the target view through the getLastClickTime and
     * setLastClickTime extensions, so it survives rebinding even though each bind makes a new
     * listener.
     */
    class DebouncedClickListener(
        private val target: View,
        private val delayMillis: Long,
        private val adapter: PayConfigAdapter,
        private val itemView: View,
        private val item: PaymentConfigDataX?,
        private val position: Int
    ) : View.OnClickListener {
        @SensorsDataInstrumented
        override fun onClick(v: View?) {

            val currentTime = System.currentTimeMillis()
            val lastClickTime = target.getLastClickTime()

            // Apply click debounce rule
            val shouldPerformClick = target is Checkable ||
                    currentTime - lastClickTime > delayMillis

            // A Checkable target always passes, but a RelativeLayout is not Checkable, so the time
            // gap decides. With the last click at 1000 ms, a tap at 1700 ms (700 ms later) is
            // dropped and a tap at 1900 ms (900 ms later) goes through.
            if (shouldPerformClick) {
                // The timestamp changes only on accepted taps, so a fast burst is measured from
                // the last tap that went through.
                target.setLastClickTime(currentTime)

                // The clicked view must be the pay row layout
                target as RelativeLayout

                // The listener receives the row view from itemView rather than v. If no listener
                // was registered, an accepted tap does nothing.
                adapter.itemClickListener?.onItemClick(
                    itemView.findViewById(
                        R.id.rlPay
                    ),
                    item,
                    position
                )
            }
            // Tracking is recorded for every tap, including ones that the time gap drops.
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }


    }
}
