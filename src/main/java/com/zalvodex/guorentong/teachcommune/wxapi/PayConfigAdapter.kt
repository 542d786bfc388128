/*
 * Binds a list of payment options to rows that show a logo, a name and a checked or unchecked
 * marker, with one chosen row tracked by position. Outside code calls setSelected to record the
 * chosen id and position and redraw every row; the row whose position equals selectedPosition gets
 * the checked drawable. Taps on a row go through DebouncedClickListener, which drops repeats
 * within the interval and forwards accepted taps to the listener set with setOnItemClickListener.
 * The adapter never changes the selection itself on a tap, so that callback must call setSelected.
 */
package com.zalvodex.guorentong.teachcommune.wxapi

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

class PayConfigAdapter(context: CommonBaseActivity, datas: MutableList<PaymentConfigDataX>) : BaseFooterAdapter<PaymentConfigDataX>(context, datas, false) {

    private var itemClickListener: OnItemClickListener? = null
    private var activity: CommonBaseActivity
    override fun bindItem(any: PaymentConfigDataX?, viewHolder: RecyclerView.ViewHolder, position: Int) {
        if (viewHolder is PayConfigViewHolder) {
            val itemOrderView = viewHolder.itemView
            // A null item falls back to an empty logo URL and an empty name, so the row still
            // binds.
            ImageLoader.getInstance().loadImage(activity, any?.mtLogoUrl
                    ?: "", itemOrderView.findViewById<ImageView>(R.id.ivPayIcon), 9)
            itemOrderView.findViewById<TextView>(R.id.tvPayName).text = any?.payforName
                    ?: ""
            // selectedPosition starts at -1, so no row shows as checked until setSelected is
            // called.
            if (selectedPosition == position) {
                itemOrderView.findViewById<ImageView>(R.id.ivPay).setBackgroundResource(com.live.genseelib.R.drawable.checked)
            } else {
                itemOrderView.findViewById<ImageView>(R.id.ivPay).setBackgroundResource(R.drawable.choose_course)
            }

            itemOrderView.findViewById<RelativeLayout>(R.id.rlPay).let { rlPay ->
                rlPay.setOnClickListener(DebouncedClickListener(rlPay, 800, this, itemOrderView, any, position))
            }


        }
    }

    /**
     * 设置事件回调接口
     * @param itemClickListener
     */
    fun setOnItemClickListener(itemClickListener: OnItemClickListener) {
        this.itemClickListener = itemClickListener
    }

    interface OnItemClickListener {
        fun onItemClick(view: View?, currentItem: PaymentConfigDataX?, position: Int)

    }

    public var selectedId: String= ""
    public var selectedPosition: Int = -1
    public fun setSelected(id: String, position: Int) {
        selectedId = id
        selectedPosition = position
        // Every row is redrawn because both the previously checked row and the new one need their
        // marker changed.
        notifyDataSetChanged()
    }

    init {
        activity = context
    }

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = PayConfigViewHolder(inflater.inflate(R.layout.item_pay_config, parent, false))


    private class DebouncedClickListener(private val clickView: View, private val interval: Long, private val adapter: PayConfigAdapter, private val itemOrderView: View, private val any: PaymentConfigDataX?, private val position: Int) : View.OnClickListener {


        @SensorsDataInstrumented
        override fun onClick(view: View?) {
            val time = System.currentTimeMillis()
            // 在间隔时间内的重复点击被忽略
            if (time - clickView.getLastClickTime() > interval || clickView is Checkable) {
                clickView.setLastClickTime(time)
                clickView as RelativeLayout
                // If no listener has been set, an accepted tap only updates the stored click time.
                adapter.itemClickListener?.onItemClick(itemOrderView.findViewById<RelativeLayout>(R.id.rlPay), any, position)
            }
            // Tracking runs for every tap, including dropped ones.
            SensorsDataAutoTrackHelper.trackViewOnClick(view)


        }


    }

    class PayConfigViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)


}
