/*
 * Lists the available payment methods, showing each one's logo and name, with a check mark on the
 * selected row. The owner calls selectItem to change the highlighted row and redraw the list. Row
 * taps go to the registered OnItemClickListener, with repeat taps throttled per row.
 */
package com.zalvodex.guorentong.bjteacher.wxapi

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
    private var itemClickListener: OnItemClickListener? = null
    /**
     * A value of -1 means no row is highlighted, because no position is ever -1.
     */
    var selectedIndex: Int = -1
    var selectedId: String = ""
    private var activity: CommonBaseActivity = context
    /**
     * Builds a plain holder, and bindItem only fills in holders of this type.
     */
    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return PayConfigViewHolder(inflater.inflate(R.layout.item_pay_config, parent, false))
    }

    override fun bindItem(
        item: PaymentConfigDataX?,
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        val itemView = holder.itemView
        // Other holder types, such as the base class footer, are left untouched here.
        if (holder is PayConfigViewHolder) {
            ImageLoader.getInstance().loadImage(
                activity,
                item?.mtLogoUrl ?: "",
                itemView.findViewById(R.id.ivPayIcon),
                9
            )
            itemView.findViewById<TextView>(R.id.tvPayName).text=item?.payforName?:""
            // Sets the icon on every bind, both checked and unchecked, so recycled rows never keep
            // a stale check mark.
            if (this.selectedIndex==position){
                itemView.findViewById<ImageView>(R.id.ivPay).setBackgroundResource(com.live.genseelib.R.drawable.checked)
            } else {
                itemView.findViewById<ImageView>(R.id.ivPay).setBackgroundResource(R.drawable.choose_course)
            }
            val rlPay = itemView.findViewById<RelativeLayout>(R.id.rlPay)
            rlPay.setOnClickListener(object : View.OnClickListener {
                @SensorsDataInstrumented
                override fun onClick(v: View?) {
                    // 800 毫秒内的重复点击不响应
                    val currentTimeMillis = System.currentTimeMillis()
                    // Taps within 800 ms of the last accepted tap are dropped. For example, a tap
                    // at 1000 ms followed by one at 1500 ms gives a 500 ms gap, so the second is
                    // ignored. A third tap at 1900 ms is 900 ms after the accepted one, so it
                    // passes.
                    if (currentTimeMillis - rlPay.getLastClickTime() > 800L || rlPay is Checkable) {
                        rlPay.setLastClickTime(currentTimeMillis)
                        // Passes the item and the position captured when this row was bound.
                        itemClickListener?.onItemClick(itemView.findViewById<RelativeLayout>(R.id.rlPay), item, position)
                    }
                    // Runs for every tap, including ones the throttle drops.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                }
            })
        }

    }

    class PayConfigViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    interface OnItemClickListener {
        fun onItemClick(view: View?, item: PaymentConfigDataX?, position: Int)
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        itemClickListener = listener
    }

    /**
     * The owner stores the id and index, and every row rebinds so that only the new index shows as
     * checked.
     */
    fun selectItem(id: String, index: Int){
        this.selectedId = id
        this.selectedIndex = index
        notifyDataSetChanged()//刷新列表，重绘
    }
}
