/*
 * Lists payment options as rows with a logo, a name and a check mark, on top of BaseFooterAdapter.
 * bindItem draws each row and marks the one whose position equals selectedPosition; callers move
 * that mark with setSelectedId, which redraws every row. Row taps pass through
 * ThrottledClickListener, which drops repeats within 800 ms and forwards the rest to the
 * registered OnItemClickListener.
 */
package com.zalvodex.guorentong.bbmg.wxapi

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

class PayConfigAdapter(context: CommonBaseActivity, datas: List<PaymentConfigDataX>) :
    BaseFooterAdapter<PaymentConfigDataX>(context, datas, false){
    private var context: CommonBaseActivity
    /**
     * -1 matches no adapter position, so until setSelectedId is called every row shows the
     * unchecked drawable.
     */
    private var selectedPosition = -1
    private var selectedId = ""

    interface OnItemClickListener {
        fun onItemClick(view: View?, item: PaymentConfigDataX?, position: Int)
    }

    private var onItemClickListener: OnItemClickListener? = null

    class PayConfigViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return PayConfigViewHolder(
            inflater.inflate(
                R.layout.item_pay_config,
                parent, false
            )
        )
    }

    /**
     * Only PayConfigViewHolder rows are filled, and holders of other types are left as they are. A
     * null item shows an empty name and loads an empty logo URL.
     */
    override fun bindItem(item: PaymentConfigDataX?, holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is PayConfigViewHolder) {
            val itemView: View = holder.itemView
            ImageLoader.getInstance().loadImage(
                context,
                item?.mtLogoUrl ?: "",
                itemView.findViewById<ImageView>(R.id.ivPayIcon),
                9
            )
            itemView.findViewById<TextView>(R.id.tvPayName).text = item?.payforName ?: ""
            if (selectedPosition == position) {
                itemView.findViewById<ImageView>(R.id.ivPay)
                    .setBackgroundResource(com.live.genseelib.R.drawable.checked)
            } else {
                itemView.findViewById<ImageView>(R.id.ivPay)
                    .setBackgroundResource(R.drawable.choose_course)
            }
            // A new listener is made on every bind and captures this item and position, so a
            // recycled row reports what it currently shows.
            itemView.findViewById<RelativeLayout>(R.id.rlPay).setOnClickListener(
                ThrottledClickListener(
                    itemView.findViewById(R.id.rlPay), 800, this,
                    itemView, item, position
                )
            )
        }
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.onItemClickListener = onItemClickListener
    }

    /**
     * Both values are stored together and the whole list is redrawn, so the old row loses its mark
     * and the row at selectedPosition gains it.
     */
    fun setSelectedId(id: String, selectedPosition: Int) {
        this.selectedId = id
        this.selectedPosition = selectedPosition
        notifyDataSetChanged()
    }

    class ThrottledClickListener(
        private val view: View,
        private val delay: Long,
        private val adapter: PayConfigAdapter,
        private val itemView: View,
        private val item: PaymentConfigDataX?,
        private val position: Int
    ) : View.OnClickListener {
        @SensorsDataInstrumented
        override fun onClick(v: View) {
            // 检查是否需要受限
            val now = System.currentTimeMillis()
            // With delay 800 and a last click at 1000, a tap at 1500 (gap 500) is ignored, and a
            // tap at 1900 (gap 900) is handled and becomes the new last click. Checkable views
            // skip this check.
            if (now - view.getLastClickTime() > delay || view is Checkable) {
                // 更新上次点击时间
                view.setLastClickTime(now)
                // 处理点击事件
                if (adapter.onItemClickListener != null) {
                    adapter.onItemClickListener!!.onItemClick(
                        itemView.findViewById(R.id.rlPay),
                        item,
                        position
                    )
                }
            }
            // Runs for every tap, including taps dropped by the throttle.
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
    }

    init {
        // Keeps the activity for image loading in bindItem.
        this.context = context
    }
}
