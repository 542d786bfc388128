/*
 * Binds a list of payment options, with each row showing a logo, a name and a checked or unchecked
 * mark, and forwards row taps to a listener the caller registers. Taps go through
 * DebounceClickListener, which drops repeat taps on the same view within 800 ms before calling the
 * listener. The checked row is held in selectedPosition. selectItem sets it and rebinds every row,
 * so only that row shows the checked mark.
 */
package com.zalvodex.guorentong.greencollege.wxapi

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

class PayConfigAdapter(private var context: CommonBaseActivity, datas: List<PaymentConfigDataX>): BaseFooterAdapter<PaymentConfigDataX>(context, datas, false) {

    private var onItemClickListener: OnItemClickListener? = null

    interface OnItemClickListener {
        fun onItemClick(view: View?, item: PaymentConfigDataX?, position: Int)
    }

    class DebounceClickListener(
        private val target: View,
        private val delayMillis: Long,
        private val adapter: PayConfigAdapter,
        private val itemView: View,
        private val item: PaymentConfigDataX?,
        private val position: Int
    ) :
        View.OnClickListener {
        @SensorsDataInstrumented
        override fun onClick(v: View?) {
            val currentTimeMillis = System.currentTimeMillis()
            // 如果 target 实现了 Checkable，我们就暂时不使用防抖动策略
            if (currentTimeMillis - getLastClickTime(target) > delayMillis || target is Checkable) {
                setLastClickTime(target, currentTimeMillis)
                // The listener gets the row's rlPay view rather than v, together with the item and
                // position captured at bind time.
                adapter.onItemClickListener?.onItemClick(itemView.findViewById<RelativeLayout>(R.id.rlPay), item, position)
            }
            // Tracking runs on every tap, including taps the debounce drops.
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }

    }

    private var selectedId: String = ""

    /**
     * -1 means no row is checked; within this class only selectItem changes it.
     */
    var selectedPosition: Int = -1

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView: View = inflater.inflate(R.layout.item_pay_config, parent, false)
        return PayConfigViewHolder(itemView)
    }

    override fun bindItem(item: PaymentConfigDataX?, holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is PayConfigViewHolder) {
            val itemView = holder.itemView
            // A null item binds an empty logo url and an empty name.
            ImageLoader.getInstance()
                .loadImage(
                    context,
                    item?.mtLogoUrl ?: "",
                    itemView.findViewById<ImageView>(R.id.ivPayIcon),
                    9
                )
            itemView.findViewById<TextView>(R.id.tvPayName).text = item?.payforName ?: ""
            // Each bind sets the mark in both cases, so a recycled row never keeps a stale checked
            // mark.
            if (selectedPosition == position) itemView.findViewById<ImageView>(R.id.ivPay)
                .setBackgroundResource(com.live.genseelib.R.drawable.checked) else itemView.findViewById<ImageView>(R.id.ivPay).setBackgroundResource(
                R.drawable.choose_course)

            // A new listener is made on each bind, so it holds the position from that bind. The
            // 800 ms window is kept per rlPay view.
            val mDebounceClickListener = DebounceClickListener(itemView.findViewById<RelativeLayout>(R.id.rlPay), 800, this, itemView, item, position)
            itemView.findViewById<RelativeLayout>(R.id.rlPay).setOnClickListener(mDebounceClickListener)
        }
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.onItemClickListener = onItemClickListener
    }

    fun selectItem(id: String, position: Int) {
        selectedId = id
        selectedPosition = position
        // A full rebind redraws both the old and the new selection rows.
        notifyDataSetChanged()
    }

    class PayConfigViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

}
