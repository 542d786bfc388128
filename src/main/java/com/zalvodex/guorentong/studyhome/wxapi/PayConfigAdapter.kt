/*
 * Lists payment methods as rows showing a logo, a name and a check mark, and passes row taps to a
 * listener. A caller that calls selectItem stores the chosen position and rebinds every row. Only
 * the row whose position equals selectedPosition then shows the checked image. Taps within 800 ms
 * of the last recorded click are dropped.
 */
package com.zalvodex.guorentong.studyhome.wxapi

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
import com.zalvodex.guorentong.myapplication.util.lastClickTime
import com.zalvodex.guorentong.myapplication.widget.recyclerview.BaseFooterAdapter

class PayConfigAdapter(
    var context: CommonBaseActivity,
    datas: MutableList<PaymentConfigDataX>
) : BaseFooterAdapter<PaymentConfigDataX>(context, datas, false) {
    var itemClickListener: OnItemClickListener? = null

    /**
     * -1 means no row is selected, since no adapter position is negative.
     */
    var selectedPosition=-1
    var selectedId=""

    override fun bindItem(item: PaymentConfigDataX?, holder: RecyclerView.ViewHolder, position: Int) {
        // Only PayConfigViewHolder rows are bound, and holders of other types are left unchanged.
        if (holder is PayConfigViewHolder) {
            holder.itemView.run {
                ImageLoader.getInstance()
                    .loadImage(this@PayConfigAdapter.context, item?.mtLogoUrl ?: "", findViewById<ImageView>(R.id.ivPayIcon), 9)
                findViewById<TextView>(R.id.tvPayName).text = item?.payforName ?: ""
                if(selectedPosition==position){
                    // 选中
                    findViewById<ImageView>(R.id.ivPay).setBackgroundResource(com.live.genseelib.R.drawable.checked)
                }else{
                    // 未选中
                    findViewById<ImageView>(R.id.ivPay).setBackgroundResource(R.drawable.choose_course)
                }

                findViewById<RelativeLayout>(R.id.rlPay).run {
                    setOnClickListener {
                        val nowTime = System.currentTimeMillis()
                        // lastClickTime is the imported property, not a field of this adapter, so
                        // the 800 ms window counts clicks from anywhere that writes it. For
                        // example, taps at 1000 and 1500 ms differ by 500, so the second tap is
                        // ignored.
                        if (nowTime - lastClickTime > 800 || this is Checkable) {
                            lastClickTime = nowTime
                            itemClickListener?.onItemClick(holder.itemView.findViewById<RelativeLayout>(R.id.rlPay), item, position)
                        }

                    }
                }
            }
        }
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        itemClickListener = onItemClickListener
    }

    fun selectItem(id:String,position:Int) {
        selectedId = id
        selectedPosition=position
        // Rebinding every row clears the check from the row that was selected before.
        notifyDataSetChanged()
    }

    interface OnItemClickListener {
        fun onItemClick(view: View?, item: PaymentConfigDataX?, position: Int)
    }

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return PayConfigViewHolder(inflater.inflate(R.layout.item_pay_config, parent, false))
    }

    class PayConfigViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

}
