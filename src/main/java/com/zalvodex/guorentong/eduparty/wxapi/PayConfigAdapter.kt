/*
 * Lists payment options as rows with a logo, a name and a check mark, showing at most one option
 * as selected. selectedPosition starts at -1 so no row is checked; select stores the chosen id and
 * position and rebinds every row, and bindItem picks the checked or unchecked drawable by
 * comparing each row's position. Each bind attaches a fresh ThrottleClickListener that forwards
 * taps to itemClickListener, so the check mark moves only when the listener's owner calls select.
 */
package com.zalvodex.guorentong.eduparty.wxapi

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.PaymentConfigDataX
import com.zalvodex.guorentong.myapplication.common.imageloaderUtils.ImageLoader
import com.zalvodex.guorentong.myapplication.widget.recyclerview.BaseFooterAdapter

class PayConfigAdapter(
        private val context: CommonBaseActivity, datas: List<PaymentConfigDataX>)
    : BaseFooterAdapter<PaymentConfigDataX>(context, datas, false) {

    var itemClickListener: OnItemClickListener? = null
    /**
     * -1 means no row is selected, since no adapter position equals it.
     */
    var selectedPosition = -1
    var selectedId: String = ""


    interface OnItemClickListener {
        fun onItemClick(view: View?, item: PaymentConfigDataX?, position: Int)
    }

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return PayConfigViewHolder(getInflater().inflate(R.layout.item_pay_config, parent, false))
    }

    override fun bindItem(item: PaymentConfigDataX?, holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is PayConfigViewHolder) {
            with(holder.itemView) {
                ImageLoader.getInstance().loadImage(
                        this@PayConfigAdapter.context,
                        item?.mtLogoUrl ?: "",
                        findViewById<ImageView>(R.id.ivPayIcon),
                        9)
                findViewById<TextView>(R.id.tvPayName).text = item?.payforName ?: ""
                if (selectedPosition == position) {
                    findViewById<ImageView>(R.id.ivPay).setBackgroundResource(com.live.genseelib.R.drawable.checked)
                } else {
                    findViewById<ImageView>(R.id.ivPay).setBackgroundResource(R.drawable.choose_course)
                }
                // The listener is replaced on each bind so it carries this row's current item and
                // position; taps within 800 ms of the previous accepted one are dropped.
                findViewById<RelativeLayout>(R.id.rlPay).let { rlPay ->
                    rlPay.setOnClickListener(ThrottleClickListener(rlPay, 800L, this@PayConfigAdapter, this, item, position))
                }
            }
        }
    }

    class PayConfigViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.itemClickListener = onItemClickListener
    }

    fun select(id: String, position: Int) {
        selectedId = id
        selectedPosition = position
        // A full rebind clears the old check mark and draws the new one in one pass.
        notifyDataSetChanged()
    }
}
