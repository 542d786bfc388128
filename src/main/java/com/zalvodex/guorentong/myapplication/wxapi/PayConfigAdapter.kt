/*
 * Lists payment options, each row showing a logo, a name and a check mark. While selectedType is
 * null, the row at selectedPosition is checked and taps go through ItemClickThrottle to
 * itemClickListener. After setSelectedType, only rows whose ctype matches are checked and all
 * clicks are removed. Clicks never change the selection by themselves; the listener must call
 * setSelection, and both setters redraw every row.
 */
package com.zalvodex.guorentong.myapplication.wxapi

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.PaymentConfigDataX
import com.zalvodex.guorentong.myapplication.common.imageloaderUtils.ImageLoader
import com.zalvodex.guorentong.myapplication.widget.recyclerview.BaseFooterAdapter
import kotlinx.android.synthetic.main.item_pay_config.view.*

class PayConfigAdapter(private val activity: CommonBaseActivity, datas: MutableList<PaymentConfigDataX>) : BaseFooterAdapter<PaymentConfigDataX>(activity,datas,false) {
    // Null means the list is clickable. Any value locks it to the matching ctype.
    var selectedType: Int? = null

    override fun bindItem(t: PaymentConfigDataX?, holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is PayConfigViewHolder) {
            holder.itemView.run {
                ImageLoader.getInstance()
                    .loadImage(activity,t?.mtLogoUrl ?: "",ivPayIcon, 9)
                tvPayName.text = t?.payforName ?: ""
                selectedType?.let {
                    // Holders are recycled, so a row first bound in clickable mode would otherwise
                    // keep its throttle listener.
                    rlPay.setOnClickListener(null)
                    if (it == t?.ctype) {
                        ivPay.setBackgroundResource(R.drawable.checked)
                    } else {
                        ivPay.setBackgroundResource(R.drawable.choose_course)
                    }
                }?:let {
                    if (selectedPosition == position) {
                        ivPay.setBackgroundResource(R.drawable.checked)
                    } else {
                        ivPay.setBackgroundResource(R.drawable.choose_course)
                    }
                    // A new throttle is built on each bind. The last-click time lives on rlPay
                    // itself, so the debounce still works after the row is rebound.
                    rlPay.setOnClickListener(
                        ItemClickThrottle(rlPay, 800L,this@PayConfigAdapter,this, t,position)
                    )
                }
            }
        }
    }

    var selectedId: String = ""
    // -1 matches no row, since positions start at 0.
    var selectedPosition: Int = -1

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = inflater.inflate(R.layout.item_pay_config, parent, false)
        return PayConfigViewHolder(view)
    }

    fun setSelectedType(type: Int) {
        selectedType = type
        notifyDataSetChanged()
    }

    fun setSelection(id: String, position: Int) {
        this.selectedId = id
        this.selectedPosition = position
        notifyDataSetChanged()
    }

    // The property is internal so that ItemClickThrottle can read it when it forwards an accepted
    // tap.
    internal var itemClickListener: OnItemClickListener? = null

    interface OnItemClickListener {
        fun onItemClick(
            itemView: View?,
            data: PaymentConfigDataX?,
            position: Int
        )
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.itemClickListener = listener
    }

    class PayConfigViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView)
}
