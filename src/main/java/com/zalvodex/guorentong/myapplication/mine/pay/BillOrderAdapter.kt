/*
 * Binds a flat list of bill entries into a RecyclerView in which order-header rows and commodity
 * rows are mixed, choosing each row's view type from the entry's header field. getItemType maps
 * each entry to TYPE_HEADER2 or TYPE_COMMODITY. createItemViewHolder inflates the matching layout.
 * bindItem then fills the row. Header rows get the order number and amounts. Commodity rows get a
 * colored category tag before the name, plus the price, invoice and refund labels, and a bottom
 * divider whose visibility depends on the entry that follows.
 */
package com.zalvodex.guorentong.myapplication.mine.pay

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.photo.RoundTagSpan
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.BillDescOrdersDetail
import com.zalvodex.guorentong.myapplication.bean.BillDescResponseOrdersDetailVo
import com.zalvodex.guorentong.myapplication.widget.recyclerview.BaseFooterAdapter

/**
 * datas, inflater and getHeaderCount used below are inherited from BaseFooterAdapter rather than
 * declared here.
 */
class BillOrderAdapter(context: CommonBaseActivity, datas: List<BillDescOrdersDetail>?) : BaseFooterAdapter<BillDescOrdersDetail>(context, datas, false) {
    private var onItemClickListener: OnItemClickListener? = null
    private var activity: CommonBaseActivity = context
    override fun bindItem(commoditorderItem: BillDescOrdersDetail?, viewHolder: RecyclerView.ViewHolder, position: Int) {
        // The branch is chosen by holder class, which createItemViewHolder picked from
        // getItemType, so entries whose header is 0 or null land here.
        if (viewHolder is BillOrderHeaderViewHolder) {//订单头部
            val itemView = viewHolder.itemView
            // Only the very first row hides its top separator; each later header shows it to
            // divide this order from the previous order's commodities.
            if (position == 0) {
                itemView.findViewById<View>(R.id.viewTopLine).visibility = View.GONE
            } else {
                itemView.findViewById<View>(R.id.viewTopLine).visibility = View.VISIBLE
            }
            itemView.findViewById<TextView>(R.id.tvOrderNumValue).text = commoditorderItem?.headerDesc?.orderNo ?: "--"
            // Missing amounts print as "--", e.g. salePrice "100" with tradePrice null gives "订单金额
            // ￥100   实付金额 ￥--".
            itemView.findViewById<TextView>(R.id.tvOrderPrice).text = "订单金额 ￥" + (commoditorderItem?.headerDesc?.salePrice ?: "--") + "   实付金额 ￥" + (commoditorderItem?.headerDesc?.tradePrice ?: "--")
        } else { //订单商品详情
            val itemView = viewHolder.itemView
            val commodityName = commoditorderItem?.commodityDesc?.productName ?: "--"
            val commodityType = commoditorderItem?.commodityDesc?.productType
            // The product type picks the tag label and color, with the same color passed for text
            // and background. Type 3 and unknown types share the red color, but unknown types
            // carry the 课程 label.
            val createTagSpan2 = when (commodityType) {
                0 -> { //课程
                    commodityName.buildTagText(itemView.context, itemView.context.resources.getColor(R.color.color_f99933), itemView.context.resources.getColor(R.color.color_f99933), "课程")

                }
                1 -> {//项目
                    commodityName.buildTagText(itemView.context, itemView.context.resources.getColor(R.color.color_3e7efe), itemView.context.resources.getColor(R.color.color_3e7efe), "项目")
                }
                2 -> {//证书
                    commodityName.buildTagText(itemView.context, itemView.context.resources.getColor(R.color.color_49b849), itemView.context.resources.getColor(R.color.color_49b849), "证书")
                }
                3 -> {//党费
                    commodityName.buildTagText(itemView.context, itemView.context.resources.getColor(R.color.color_f83635), itemView.context.resources.getColor(R.color.color_f83635), "党费")
                }
                else -> {
                    commodityName.buildTagText(itemView.context, itemView.context.resources.getColor(R.color.color_f83635), itemView.context.resources.getColor(R.color.color_f83635), "课程")
                }
            }
            itemView.findViewById<TextView>(R.id.tvCommodityNameValue).text = createTagSpan2


            // A missing commodity price shows as ￥0.00, unlike the header amounts, which fall back
            // to "--".
            itemView.findViewById<TextView>(R.id.tvCommodityPrice).text = "￥" + (commoditorderItem?.commodityDesc?.salePrice ?: "0.00")
            val payInvoiceFlag = commoditorderItem?.commodityDesc?.payInvoiceFlag
            val provideInvoiceFlag = commoditorderItem?.commodityDesc?.provideInvoiceFlag
            // The invoice label is shown only when provideInvoiceFlag is exactly 1; null or any
            // other value hides it.
            if (provideInvoiceFlag == 1) {
                itemView.findViewById<TextView>(R.id.tvInvoiceState).visibility = View.VISIBLE
            } else {
                itemView.findViewById<TextView>(R.id.tvInvoiceState).visibility = View.GONE
            }
            //退款状态
            var refundState = commoditorderItem?.commodityDesc?.refundState
            var salePrice = commoditorderItem?.commodityDesc?.salePrice
            // A null or blank price counts as 0.0, so an unpriced commodity never shows the refund
            // label.
            val parseDouble2 = if (salePrice == null || salePrice.isBlank()) 0.0 else {
                salePrice.toDouble()
            }

            // The refund label needs both a positive price and refundState 3, e.g. price "0.00"
            // with refundState 3 keeps it hidden.
            if (parseDouble2 > 0.0) {
                when (refundState) {
                    3 -> {
                        itemView.findViewById<TextView>(R.id.tvRefundState).visibility = View.VISIBLE
                    }
                    else -> {
                        itemView.findViewById<TextView>(R.id.tvRefundState).visibility = View.GONE
                    }
                }
            } else {
                itemView.findViewById<TextView>(R.id.tvRefundState).visibility = View.GONE
            }

            // The divider under a commodity is hidden when the next entry is an order header
            // (header 0 or null) and when this is the last entry. A null datas turns the bound
            // into -1, so the test fails and the divider is hidden.
            if (position + 1 < datas?.size ?: -1) {
                val commoditOrderItem = datas?.get(position + 1)
                commoditOrderItem?.let {
                    if ((it.header ?: 0) == 0) {
                        viewHolder.itemView.findViewById<View>(R.id.viewCommodityLine).visibility = View.GONE
                    } else {
                        viewHolder.itemView.findViewById<View>(R.id.viewCommodityLine).visibility = View.VISIBLE
                    }
                }
            } else {
                viewHolder.itemView.findViewById<View>(R.id.viewCommodityLine).visibility = View.GONE
            }
        }
    }

    interface OnItemClickListener {
        fun onItemClick(view: View?, detailVo: BillDescResponseOrdersDetailVo?, position: Int)
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.onItemClickListener = onItemClickListener
    }

    /**
     * 重写父类的方法
     */
    override fun getItemType(position: Int): Int {
        // Converts the adapter position to an index into datas, e.g. with one header view,
        // position 1 reads datas[0].
        val offsetPosition = position - getHeaderCount()//viewType可能固定下表,所以此处下表需处理
        // With no data, the base class decides the type, so its own rows, such as any footer, keep
        // their types.
        return if (datas.isNullOrEmpty()) {
            super.getItemType(position)
        } else {
            // A null header is treated as 0 and therefore renders as an order header row.
            return if (datas!![offsetPosition].header ?: 0 == 0) {
                TYPE_HEADER2
            } else {
                TYPE_COMMODITY
            }
        }
    }

    /**
     * Every type other than TYPE_HEADER2 gets the commodity layout.
     */
    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewHolder: RecyclerView.ViewHolder = when (viewType) {
            TYPE_HEADER2 -> {
                BillOrderHeaderViewHolder(inflater.inflate(R.layout.item_bill_order_header, parent, false))
            }
            else -> {
                BillOrderCommodityViewHolder(inflater.inflate(R.layout.item_bill_commodity_info, parent, false))
            }
        }
        return viewHolder
    }

    class BillOrderHeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    }

    class BillOrderCommodityViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    }

    //构建标签文字
    private fun String.buildTagText(context: Context, color: Int, backgroundColor: Int, text: String): SpannableString {
        val createTagSpan = createTagSpan(context, color, backgroundColor, text)
        val createTagSpan2 = SpannableString("1${this}").apply {
            setSpan(createTagSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return createTagSpan2
    }

    //创建标签
    private fun createTagSpan(context: Context, color: Int, backgroundColor: Int, text: String): RoundTagSpan {
        // The tag height comes from the dp_15 dimension resource and the vertical padding is fixed
        // at 5; the text color, background color and label are passed through from buildTagText.
        return RoundTagSpan(context, color, backgroundColor, text, 2).apply {
            tagHeight = context.resources.getDimension(R.dimen.dp_15)
            verticalPadding = 5f
        }
    }

    companion object {
        /**
         * These are the values getItemType returns and createItemViewHolder switches on.
         */
        const val TYPE_HEADER2 = 0//订单头部
        const val TYPE_COMMODITY = 1//订单商品详情
    }
}
