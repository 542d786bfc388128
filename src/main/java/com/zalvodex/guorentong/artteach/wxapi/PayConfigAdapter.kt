/*
 * Lists payment methods, each row showing an icon, a name and a check mark, with at most one row
 * marked as selected. setSelected stores the selected position and redraws every row, so the row
 * at that index shows the checked drawable. Row clicks go through DebouncedClickListener, which
 * forwards them to the listener set by setOnItemClickListener. The adapter never changes its own
 * selection on a click, so that listener has to call setSelected.
 */
package com.zalvodex.guorentong.artteach.wxapi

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

class PayConfigAdapter(private var context: CommonBaseActivity, data: List<PaymentConfigDataX>) : BaseFooterAdapter<PaymentConfigDataX>(context, data, false) {
    private var itemClickListener: com.zalvodex.guorentong.artteach.wxapi.PayConfigAdapter.OnItemClickListener? = null
    private var selectedId = ""
    /**
     * A value of -1 matches no position, so every row shows the unchecked drawable.
     */
    private var selectedIndex = -1
    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v: View =
            inflater.inflate(R.layout.item_pay_config, parent, false)
        return com.zalvodex.guorentong.artteach.wxapi.PayConfigAdapter.PayConfigViewHolder(v)
    }

    override fun bindItem(x: PaymentConfigDataX?, holder: RecyclerView.ViewHolder, position: Int) {
        // Holders of any other type are left untouched.
        if (holder is PayConfigViewHolder) {
            val pcvHolder = holder
            val item = pcvHolder.itemView
            // A null logo falls back to an empty URL.
            ImageLoader.getInstance()
                .loadImage(context, x?.mtLogoUrl ?: "", item.findViewById<ImageView>(
                    R.id.ivPayIcon), 9)
            item.findViewById<TextView>(R.id.tvPayName).text = x?.payforName?:""
            if (selectedIndex == position) {
                item.findViewById<ImageView>(
                    R.id.ivPay).setBackgroundResource(com.live.genseelib.R.drawable.checked)
            } else {
                item.findViewById<ImageView>(
                    R.id.ivPay).setBackgroundResource(R.drawable.choose_course)
            }
            val rl = item.findViewById<RelativeLayout>(R.id.rlPay)
            // A new listener is attached on every bind, so it always carries the row's current
            // item and position.
            rl.setOnClickListener(
                DebouncedClickListener(rl, 800L, this, item, x, position)
            )
        }
    }

    /**
     * 支付方式点击防抖：距上次点击超过 delay 或目标为 Checkable 时才回调点击事件。
     */
    private class DebouncedClickListener(
        private val target: View,
        private val delay: Long,
        private val adapter: PayConfigAdapter,
        private val itemView: View,
        private val item: PaymentConfigDataX?,
        private val position: Int,
    ) : View.OnClickListener {
        @SensorsDataInstrumented
        override fun onClick(v: View?) {
            val now = System.currentTimeMillis()
            // For example, with delay 800, a last click at 1000 and a new click at 1500, the gap
            // is 500 and the click is ignored. A click at 1900 gives a gap of 900, so it fires and
            // stores 1900.
            if (now - getLastClickTime(target) > delay || target is Checkable) {
                setLastClickTime(target, now)
                adapter.itemClickListener?.onItemClick(itemView.findViewById<RelativeLayout>(R.id.rlPay), item, position)
            }
            // Tracking runs on every click, including ones the debounce dropped.
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
    }

    fun setOnItemClickListener(listener: com.zalvodex.guorentong.artteach.wxapi.PayConfigAdapter.OnItemClickListener) {
        itemClickListener = listener
    }

    /**
     * Redrawing every row clears the check mark from the previously selected row.
     */
    fun setSelected(id: String, position: Int) {
        this.selectedId = id
        this.selectedIndex = position
        notifyDataSetChanged()
    }

    /**
     * Holds no view references, so bindItem looks up each view by id on every bind.
     */
    internal class PayConfigViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    interface OnItemClickListener {
        /**
         * The item argument is the row's rlPay layout, and x is the row's data, which may be null.
         */
        fun onItemClick(item: View?, x: PaymentConfigDataX?, position: Int)
    }
}
