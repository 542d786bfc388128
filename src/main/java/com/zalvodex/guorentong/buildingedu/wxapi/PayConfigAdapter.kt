/*
 * Renders a list of payment options, each row showing a logo, a name and a selected or unselected
 * indicator. Selection is held in selectedPosition and changed only through selectItem, which
 * redraws every row. A row tap does not select by itself; ThrottledRowClickListener forwards the
 * item and position to the registered OnItemClickListener and drops repeated taps within 800 ms,
 * so moving the indicator after a tap depends on the listener calling selectItem.
 */
package com.zalvodex.guorentong.buildingedu.wxapi

import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.PaymentConfigDataX
import com.zalvodex.guorentong.myapplication.common.imageloaderUtils.ImageLoader
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime
import com.zalvodex.guorentong.myapplication.widget.recyclerview.BaseFooterAdapter

class PayConfigAdapter(
    var activity: CommonBaseActivity,
    datas: List<PaymentConfigDataX>
) : BaseFooterAdapter<PaymentConfigDataX>(activity, datas, false) {


    class PayConfigViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    interface OnItemClickListener {
        fun onItemClick(view: View?, data: PaymentConfigDataX?, position: Int)
    }

    private var onItemClickListener: OnItemClickListener? = null
    /**
     * -1 matches no position, so no row shows the checked indicator until selectItem is called.
     */
    private var selectedPosition = -1

    private var selectedId: String = ""


    override fun bindItem(item: PaymentConfigDataX?, holder: RecyclerView.ViewHolder, position: Int) {


        // Other holder types are left untouched by this method.
        if (holder is PayConfigViewHolder) {

            val viewHolder = holder
            val itemView = viewHolder.itemView




                // A null item or logo URL is passed as an empty string.
                ImageLoader.getInstance().loadImage(activity, item?.mtLogoUrl?:"", itemView.findViewById<ImageView>(
                    R.id.ivPayIcon), 9)

            itemView.findViewById<TextView>(R.id.tvPayName).text=item?.payforName?:""
            if (selectedPosition == position) {

                itemView.findViewById<ImageView>(R.id.ivPay).setBackgroundResource(com.live.genseelib.R.drawable.checked)


            } else {
                itemView.findViewById<ImageView>(R.id.ivPay).setBackgroundResource(R.drawable.choose_course)

            }
         // 防抖时间间隔
            val rowLayout = itemView.findViewById<RelativeLayout>(R.id.rlPay)
            // A new listener is attached on every bind, capturing this item and the position at
            // bind time.
            rowLayout.setOnClickListener(ThrottledRowClickListener(rowLayout, 800L,this,itemView,item,position))

        }
    }

    fun selectItem(id: String,selectedPosition:Int) {
        this.selectedId = id
        this.selectedPosition = selectedPosition
        // Redraws every row, since both the previously and the newly selected rows need their
        // indicator changed.
        notifyDataSetChanged()

    }


    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.onItemClickListener = onItemClickListener
    }
    class ThrottledRowClickListener(
        private val rowLayout: View,
        private val throttleMillis: Long,
        private val adapter:PayConfigAdapter,
        private val itemView: View,
        private val item: PaymentConfigDataX?,
        private val position:Int
    ) :
        View.OnClickListener {

        override fun onClick(v: View) {
            val now: Long = System.currentTimeMillis()
            val last: Long = rowLayout.getLastClickTime()
            // The last click time is stored on the view and updated only when a click passes; with
            // 800 ms, a click at 1000 passes, one at 1500 is dropped (500 ≤ 800) and one at 1900
            // passes (900 > 800). A Checkable row is never throttled.
            if (now - last > throttleMillis || rowLayout is Checkable) {
                rowLayout.setLastClickTime(now)
                // 处理点击事件
                val rlPay = rowLayout as RelativeLayout

                if (adapter.onItemClickListener != null) {
                    adapter.onItemClickListener!!.onItemClick(itemView.findViewById<RelativeLayout>(R.id.rlPay), item, position)
                }
            }

        }
    }

    override fun createItemViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        val view = inflater.inflate(R.layout.item_pay_config, parent, false)


        return PayConfigViewHolder(view)
    }


}
