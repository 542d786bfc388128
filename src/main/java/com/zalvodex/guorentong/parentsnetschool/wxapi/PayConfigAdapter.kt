/*
 * Lists payment options, each row showing a logo, a name and a checked or unchecked mark. The
 * checked row is tracked by position, and only setSelected changes it, rebinding every row. Row
 * taps go through DebouncedClickListener, which forwards them to the caller's OnItemClickListener
 * and drops repeats that come within 800 ms. Tapping a row does not select it: the listener has to
 * call setSelected.
 */
package com.zalvodex.guorentong.parentsnetschool.wxapi

import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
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
import kotlinx.android.synthetic.main.item_pay_config.view.*

class PayConfigAdapter(private val context:CommonBaseActivity,datas:List<PaymentConfigDataX>):BaseFooterAdapter<PaymentConfigDataX>(context,datas,false){
    // A null item binds an empty logo URL and an empty name.
    override fun bindViewHolder(item: PaymentConfigDataX?, holder: RecyclerView.ViewHolder, p: Int) {
        if(holder is PayConfigViewHolder){
            ImageLoader.getInstance().loadImage(context, item?.mtLogoUrl?:"", holder.itemView.ivPayIcon,9)
            holder.itemView.tvPayName.text=item?.payforName?:""
           // selectedPosition starts at -1, so every row shows the unselected mark until
           // setSelected is called.
           if(selectedPosition==p){
               holder.itemView.ivPay.setBackgroundResource(com.live.genseelib.R.drawable.checked)
           }else{
               holder.itemView.ivPay.setBackgroundResource(R.drawable.choose_course)
           }
            // A new listener is made on each bind, holding the item and position from that bind.
            holder.itemView.rlPay.setOnClickListener(DebouncedClickListener(holder,item,p))
        }
    }
    private var selectedPosition = -1
    private var selectedId = ""
    // The position is what drives the mark; the id is only stored.
    fun setSelected(id:String,p: Int) {
        selectedId = id
        selectedPosition = p
        notifyDataSetChanged()
    }
    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = inflater.inflate(R.layout.item_pay_config, parent, false)
        return PayConfigViewHolder(view)
    }
    class PayConfigViewHolder(itemView:View):RecyclerView.ViewHolder(itemView)
    // Until a listener is set, taps are tracked but go nowhere.
    private var listener: OnItemClickListener? = null
    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.listener = onItemClickListener
    }
    interface OnItemClickListener {
        fun onItemClick(clickView: View?, item: PaymentConfigDataX?, position: Int)
    }
    inner class DebouncedClickListener(private val holder:PayConfigViewHolder, private val item: PaymentConfigDataX?,private val position: Int) : View.OnClickListener {
        private val INTERVAL = 800L // 设置时间间隔为800毫秒

        @SensorsDataInstrumented
        override fun onClick(v: View) {
            val currentTime = System.currentTimeMillis()
            // If the stored time for rlPay is 1000 and a tap comes at 1500, the 500 ms gap is
            // under 800 and the tap is dropped. A tap at 1900 passes and stores 1900. When rlPay
            // is Checkable, the time check is skipped.
            if (currentTime - getLastClickTime(holder.itemView.rlPay) > INTERVAL || holder.itemView.rlPay is Checkable) {
                setLastClickTime(holder.itemView.rlPay,currentTime)
                //防止快速点击
                val rlPay = holder.itemView.rlPay
                // This reads the adapter's listener field at tap time, so a listener set after
                // binding is still used.
                val listener = listener
                listener?.onItemClick(rlPay, item,position)
            }
            // Runs on every tap, including the ones that were dropped.
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
    }
}
