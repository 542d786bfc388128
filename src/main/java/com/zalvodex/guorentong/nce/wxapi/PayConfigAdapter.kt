/*
 * Binds a list of payment options into rows with an icon, a name and a selection mark, on top of a
 * base adapter that supports a footer. bindItem fills each row and attaches a RowClickListener,
 * which filters rapid repeat clicks and forwards the accepted ones to the listener set with
 * setOnItemClickListener. Selection is kept as a position: select stores it and rebinds every row,
 * so only the row at that position shows the checked image.
 */
package com.zalvodex.guorentong.nce.wxapi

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

class PayConfigAdapter(private var activity: CommonBaseActivity, datas: MutableList<PaymentConfigDataX>) : BaseFooterAdapter<PaymentConfigDataX>(activity, datas,false)
{
    private var onItemClickListener: OnItemClickListener? = null
    /**
     * -1 matches no row, so nothing shows as checked until select is called.
     */
    private var selectedPosition = -1
    private var selectedId: String = ""

    override fun bindItem(itemData: PaymentConfigDataX?, holder: RecyclerView.ViewHolder, position: Int) {
        when(holder){
            is PayConfigViewHolder ->{
                val rootView = holder.itemView
                // A null logo url or name falls back to an empty string instead of skipping the
                // call.
                ImageLoader.getInstance().loadImage(this.activity, itemData?.mtLogoUrl?:"",rootView.findViewById<ImageView>(R.id.ivPayIcon),9)
                rootView.findViewById<TextView>(R.id.tvPayName).text = itemData?.payforName?:""
                // Matching is by adapter position, so if the list changes without a new select
                // call, the mark stays on the position rather than following the item.
                if (selectedPosition == position) {
                    rootView.findViewById<ImageView>(R.id.ivPay).setBackgroundResource(com.live.genseelib.R.drawable.checked)
                } else {
                    rootView.findViewById<ImageView>(R.id.ivPay).setBackgroundResource(R.drawable.choose_course)
                }
                // A new listener is made on each bind so that it carries the current item and
                // position. 800 ms is the window for repeat clicks.
                rootView.findViewById<RelativeLayout>(R.id.rlPay).setOnClickListener(
                    RowClickListener(
                        rootView.findViewById<RelativeLayout>(R.id.rlPay),
                        800L,
                        this@PayConfigAdapter,
                        rootView,
                        itemData,
                        position
                    )
                )
            }
        }
    }

    // Ignores repeated clicks within intervalMillis unless the view is Checkable
    class RowClickListener(
        private val clickedView: View,
        private val intervalMillis: Long,
        private val adapter: PayConfigAdapter,
        private val rootView: View,
        private val itemData: PaymentConfigDataX?,
        private val position: Int
    ) : View.OnClickListener
    {
        @SensorsDataInstrumented
        override fun onClick(v: View?) {
            val currentTimeMillis = System.currentTimeMillis()
            // Example: with the last accepted click at 1000 ms, a click at 1500 ms gives 500,
            // which is not over 800, so it is dropped; a click at 1900 ms gives 900 and goes
            // through. Only accepted clicks update the stored time.
            if (currentTimeMillis - clickedView.getLastClickTime() > intervalMillis || clickedView is Checkable) {
                clickedView.setLastClickTime(currentTimeMillis)
                val rl = clickedView as RelativeLayout
                // When no listener has been set, an accepted click does nothing here.
                adapter.onItemClickListener?.onItemClick(rootView.findViewById<RelativeLayout>(R.id.rlPay),
                    itemData, position)
            }
            // Tracking runs for every click, including those filtered out above.
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
    }

    class PayConfigViewHolder(itemView: View): RecyclerView.ViewHolder(itemView)
    {

    }
    interface OnItemClickListener {
        fun onItemClick(view: View?, item: PaymentConfigDataX?, position: Int)
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener){
        this.onItemClickListener = onItemClickListener
    }

    /**
     * notifyDataSetChanged rebinds all rows, so the old row loses its checked image and the new
     * one gains it.
     */
    fun select(id :String,selectedPosition :Int){
        this.selectedId = id
        this.selectedPosition = selectedPosition
        this.notifyDataSetChanged()
    }

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Inflated with attachToRoot set to false because RecyclerView attaches the row itself.
        val rootView = inflater.inflate(R.layout.item_pay_config,parent,false)
        return PayConfigViewHolder(rootView)
    }
}
