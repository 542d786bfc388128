/*
 * Shows party fee records in a footer-capable RecyclerView adapter, with one of three row layouts
 * per record chosen from its payState code. getItemType turns that code into a view type,
 * createItemViewHolder inflates the matching layout into a plain marker holder, and bindItem fills
 * the row by checking the holder's class. Paid-in and owed rows show a payment-method icon through
 * updatePayMethodIcon. Unpaid and owed rows have a pay button whose clicks reach the listener
 * given to setOnItemFixListener, so that setter must be called before any pay button is tapped.
 */
package com.zalvodex.guorentong.myapplication.mine.party

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util.text.formatTimestamp
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.bean.PartyFeeListPayMode
import com.zalvodex.guorentong.myapplication.bean.PartyFeeListPayStatus
import com.zalvodex.guorentong.myapplication.bean.PartyFeeListResponseData
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime
import com.zalvodex.guorentong.myapplication.widget.recyclerview.BaseFooterAdapter

class PartyFeeListAdapter(private val context: Context, datas: MutableList<PartyFeeListResponseData>) :
    BaseFooterAdapter<PartyFeeListResponseData>(context, datas, false) {

    /**
     * Being lateinit, a pay-button click before setOnItemFixListener has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var onItemClickListener: OnItemClickListener

    override fun bindItem(
        data: PartyFeeListResponseData?,
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        // The holder's class comes from createItemViewHolder, so it stands for the record's
        // payState; the else branch takes any other holder, including PartyFeePaidInViewHolder.
        when (holder) {
            is PartyFeeOweViewHolder -> {
                if (data != null) {
                    holder.itemView.findViewById<TextView>(R.id.tvOweMonth)
                        .text = "应缴月份：${data.duePayMonth}"
                    holder.itemView.findViewById<TextView>(R.id.tvOweAmount)
                        .text = "欠费${data.owePay}元"
                    holder.itemView.findViewById<TextView>(R.id.tvOwePayableAmount)
                        .text = "应缴金额：￥${data.duePay}"
                    holder.itemView.findViewById<TextView>(R.id.tvOwePaidAmount)
                        .text = "实缴：￥${data.realPay}"
                    holder.itemView.findViewById<TextView>(R.id.tvOwePayDate)
                        .text = data.payTime?.formatTimestamp() ?: "--"
                    updatePayMethodIcon(holder.itemView.findViewById(R.id.ivOwePayMethod), data.payStatus, data.payMode)

                    val tvOwePay = holder.itemView.findViewById<TextView>(R.id.tvOwePay)
                    // The listener is set again on every bind, so a recycled row's button always
                    // refers to the record it now shows.
                    tvOwePay.setOnClickListener {
                        // Ignore repeated clicks within 800 ms
                        val currentTimeMillis = System.currentTimeMillis()
                        // The click passes when more than 800 ms have gone by since the stored
                        // time, or always if the view is Checkable; e.g. stored 1000 and click at
                        // 1500 gives 500, which is ignored, while a click at 1900 gives 900, which
                        // passes. Ignored clicks do not update the stored time.
                        if (currentTimeMillis - tvOwePay.getLastClickTime() > 800L || tvOwePay is Checkable) {
                            tvOwePay.setLastClickTime(currentTimeMillis)
                            onItemClickListener.onItemClick(holder.itemView.findViewById(R.id.tvOwePay), data)
                        }
                    }
                }
            }

            is PartyFeeUnpaidViewHolder -> {
                if (data != null) {
                    holder.itemView.findViewById<TextView>(R.id.tvUnpaidMonth)
                        .text = "应缴月份：${data.duePayMonth}"
                    holder.itemView.findViewById<TextView>(R.id.tvAmount)
                        .text = "￥${data.duePay}"

                    val tvPay = holder.itemView.findViewById<TextView>(R.id.tvPay)
                    // Same 800 ms click filter as the owed row, here for the unpaid row's pay
                    // button.
                    tvPay.setOnClickListener {
                        // Ignore repeated clicks within 800 ms
                        val currentTimeMillis = System.currentTimeMillis()
                        if (currentTimeMillis - tvPay.getLastClickTime() > 800L || tvPay is Checkable) {
                            tvPay.setLastClickTime(currentTimeMillis)
                            onItemClickListener.onItemClick(holder.itemView.findViewById(R.id.tvPay), data)
                        }
                    }
                }
            }

            else -> {
                if (data != null) {
                    holder.itemView.findViewById<TextView>(R.id.tvMonth)
                        .text = "应缴月份：${data.duePayMonth}"
                    holder.itemView.findViewById<TextView>(R.id.tvPayableAmount)
                        .text = "应缴金额：￥${data.duePay}"
                    holder.itemView.findViewById<TextView>(R.id.tvPaidAmount)
                        .text = "实缴：￥${data.realPay}"
                    holder.itemView.findViewById<TextView>(R.id.tvPayDate)
                        .text = data.payTime?.formatTimestamp() ?: "--"
                    updatePayMethodIcon(holder.itemView.findViewById(R.id.ivPayMethod), data.payStatus, data.payMode)
                }
            }
        }
    }

    /**
     * payMode code 0 shows the offline icon whatever payStatus is; code 1 picks the icon from
     * payStatus code 0 or 1; every other case, nulls included, hides the view with INVISIBLE,
     * which keeps its layout space and leaves the old image unset.
     */
    private fun updatePayMethodIcon(iconView: ImageView, payStatus: PartyFeeListPayStatus?, payMode: PartyFeeListPayMode?) {
        when {
            payMode?.code == 0 -> { // 线下支付
                iconView.visibility = View.VISIBLE
                iconView.setImageResource(R.drawable.ic_offline_pay)
            }
            payMode?.code == 1 -> {
                when {
                    payStatus?.code == 0 -> { // 微信支付
                        iconView.visibility = View.VISIBLE
                        iconView.setImageResource(R.drawable.ic_wechat_pay)
                    }
                    payStatus?.code == 1 -> { // 支付宝支付
                        iconView.visibility = View.VISIBLE
                        iconView.setImageResource(R.drawable.ic_ali_pay)
                    }
                    else -> {
                        iconView.visibility = View.INVISIBLE
                    }
                }
            }
            else -> {
                iconView.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * Stores the single listener that both the unpaid and the owed pay buttons call.
     */
    fun setOnItemFixListener(onItemFixListener: OnItemClickListener) {
        this.onItemClickListener = onItemFixListener
    }

    override fun getItemType(position: Int): Int {
        // A null or empty list is left to the base adapter's type.
        return if (datas.isNullOrEmpty()) {
            super.getItemType(position)
        } else {
            // A null payState counts as code 0. Traced: code 2 gives type 2 (paid-in row), 3 gives
            // type 3 (owed row), and 0, 1 or any other value gives type 1 (unpaid row).
            val status = datas!![position].payState?.code ?: 0

            when (status) {
                2 -> 2
                3 -> 3
                else -> 1
            }
        }
    }

    override fun createItemViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // Type 1 inflates the unpaid layout and 3 the owed layout; 2 and any other type fall to
        // the paid-in layout.
        return when(viewType) {
            1 -> {
                PartyFeeUnpaidViewHolder(inflater.inflate(R.layout.item_party_fee_unpaid,
                    parent, false))
            }
            3 -> {
                PartyFeeOweViewHolder(inflater.inflate(R.layout.item_party_fee_owe,
                    parent, false))
            }
            else -> {
                PartyFeePaidInViewHolder(inflater.inflate(R.layout.item_party_fee_paidin,
                    parent, false))
            }
        }
    }

    /**
     * The holders keep no view references, so bindItem looks each view up with findViewById on
     * every bind.
     */
    class PartyFeePaidInViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    class PartyFeeUnpaidViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    class PartyFeeOweViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * view is the tapped pay button; data is never null when this is called, because bindItem only
     * sets the click listener for non-null records.
     */
    interface OnItemClickListener {
        fun onItemClick(view: View?, data: PartyFeeListResponseData?)
    }
}
