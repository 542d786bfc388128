/*
 * Binds a list of payment options, each row showing a logo, a name and a check mark, with at most
 * one row marked. The mark follows selectedPosition, which setSelected updates together with
 * selectedId before redrawing every row. A click on a row only reports the row's view, data and
 * position to the registered OnItemClickListener, after an 800 ms repeat-click check; the mark
 * moves only once setSelected is called, for example by that listener.
 */
package com.zalvodex.guorentong.partybuilding.wxapi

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

class PayConfigAdapter(context: CommonBaseActivity, datas: List<PaymentConfigDataX>) :
    BaseFooterAdapter<PaymentConfigDataX>(context, datas, false) {
    /**
     * Only one listener is kept; setOnItemClickListener replaces any earlier one.
     */
    private var itemClickListener: OnItemClickListener? = null
    /**
     * -1 matches no row position, so no row is marked until setSelected is called.
     */
    var selectedPosition: Int = -1;
    var selectedId: String = ""
    var activity: CommonBaseActivity

    init {
        activity = context
    }

    override fun bindItem(xdata: PaymentConfigDataX?, holder: RecyclerView.ViewHolder, position: Int) {
        // Holders of any other type are left untouched.
        val v =
            if (holder is PayConfigViewHolder) {
                val inflate: View = holder.itemView
                ImageLoader.getInstance().loadImage(
                    activity,
                    xdata?.mtLogoUrl ?: "",
                    inflate.findViewById<ImageView>(R.id.ivPayIcon),
                    9
                )
                inflate.findViewById<TextView>(R.id.tvPayName).text = xdata?.payforName ?: ""
                if (selectedPosition == position) {
                    inflate.findViewById<ImageView>(R.id.ivPay)
                        .setBackgroundResource(com.live.genseelib.R.drawable.checked)
                } else {
                    inflate.findViewById<ImageView>(R.id.ivPay)
                        .setBackgroundResource(R.drawable.choose_course)
                }


                inflate.findViewById<RelativeLayout>(R.id.rlPay).apply {
                    setOnClickListener {
                        // Ignore repeated clicks within 800 ms
                        val currentTime = System.currentTimeMillis()
                        // Compares with the stored last click time: with a last click at 1000 ms
                        // and a new one at 1500 ms, the gap of 500 is not over 800, so the click
                        // is dropped and the stored time stays 1000.
                        if ((currentTime - getLastClickTime() > 800) || (this is Checkable)) {
                            setLastClickTime(currentTime)

                            // Reads the listener field once into a local so the null check and the
                            // call use the same value.
                            val itemClickListener = itemClickListener
                            // Passes the position captured when this row was last bound.
                            itemClickListener?.onItemClick(
                                inflate.findViewById<RelativeLayout>(R.id.rlPay),
                                xdata,
                                position
                            )
                        }
                    }
                }

                Unit
            } else Unit

    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.itemClickListener = onItemClickListener
    }


    interface OnItemClickListener {
        fun onItemClick(v: View?, obj: PaymentConfigDataX?, postion: Int)
    }


    fun setSelected(id: String, position: Int) {
        this.selectedId = id
        this.selectedPosition = position
        // Rebinds all rows so the previously marked row loses its check mark.
        notifyDataSetChanged()
    }


    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflate: View = inflater.inflate(R.layout.item_pay_config, parent, false)
        return PayConfigViewHolder(inflate)
    }

    /**
     * Holds no view references; bindItem looks up each child with findViewById on every bind.
     */
    class PayConfigViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)


}
