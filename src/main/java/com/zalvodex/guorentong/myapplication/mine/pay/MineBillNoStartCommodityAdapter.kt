/*
 * Binds each order entry from datas into an item_mine_bill_on_start_commodity row, filling in the
 * price, an image and a colored type tag before the title, an invoice note, an optional invoice
 * block and a refund button. Views are looked up on every bind. Each toggle sets both the shown
 * and hidden state, so a recycled row never keeps the previous entry's look. An orderType of 23
 * turns on three things: the shared tradePrice as the row price, the invoice block and the refund
 * button. Clicks on the refund button, the invoice block and the description area all go to the
 * one OnItemFixListener, each with an 800 ms debounce.
 */
package com.zalvodex.guorentong.myapplication.mine.pay

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import app.photo.RoundTagSpan
import app.util.text.toColoredSpannable

import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.bean.MineOrderListBean
import com.zalvodex.guorentong.myapplication.common.imageloaderUtils.ImageLoader
import com.zalvodex.guorentong.myapplication.util.lastClickTime

/**
 * tradePrice is the same for every row and is only shown when orderType is 23; datas may be null,
 * which yields an empty list.
 */
class MineBillNoStartCommodityAdapter(context: Context,
                                      var datas: List<MineOrderListBean.DataBean.OrderListBean>?,
                                      var orderType:Int,
                                      var tradePrice: String) : RecyclerView.Adapter<MineBillNoStartCommodityAdapter.MineBillNoStartCommodityViewHolder>() {

    /**
     * Built once from the constructor context and reused for every row that onCreateViewHolder
     * inflates.
     */
    val inflater: LayoutInflater =  LayoutInflater.from(context)

    /**
     * Stays null until setOnItemFixListener is called; the click handlers use a safe call, so
     * clicks do nothing before then.
     */
    private var onItemFixListener:OnItemFixListener? = null

    override fun getItemCount(): Int {
        // A null list counts as zero rows, so onBindViewHolder is never reached with datas null.
        return if(datas!=null) datas!!.size else 0
    }

    override fun onBindViewHolder(holder: MineBillNoStartCommodityViewHolder, position: Int) {
        val itemView = holder.itemView
        val bean = if(datas!=null) datas!![position] else null
        // A missing productType falls back to 0, which takes the 课程 branch below.
        val status = bean?.productType ?: 0
        val realPrice = bean?.salePrice ?: "--"
        val title = bean?.productName ?: ""
        //退款状态
        val refundState = bean?.refundState ?: 0

        itemView.findViewById<TextView>(R.id.tvCommodityPrice).run {
            // With orderType 23 and tradePrice "99.00" every row shows "￥99.00"; otherwise each
            // row shows its own salePrice, or "￥--" when that is null.
            val allPrice = if(orderType == 23) "￥${tradePrice}" else "￥${realPrice}"
            text = allPrice
        }

        //处理分割线
        if(datas!=null && position == datas!!.size -1){
            itemView.findViewById<View>(R.id.viewBottomLine).run {
                visibility = View.GONE
            }
        }else{
            itemView.findViewById<View>(R.id.viewBottomLine).run {
                visibility = View.VISIBLE
            }
        }

        // Each type passes a different final int to loadImage (0, 1, 6, then 0 again for unknown
        // types). Type 3 ignores appUrl and shows a bundled drawable. Unknown types get the 课程 tag
        // but with the color_f83635 color.
        when(status){
            //课程
            0 -> {
                ImageLoader.getInstance().loadImage(itemView.context, bean?.appUrl ?: "--", itemView.findViewById(R.id.ivCommodity), 0)
                itemView.findViewById<TextView>(R.id.tvCommodityName).run {
                    itemView.context.createTitleSpan(itemView.context.resources.getColor(R.color.color_f99933),itemView.context.resources.getColor(R.color.color_f99933),title,"课程").apply {
                        text = this
                    }
                }
            }
            //项目
            1 -> {
                ImageLoader.getInstance().loadImage(itemView.context, bean?.appUrl ?: "--",  itemView.findViewById(R.id.ivCommodity), 1)
                itemView.findViewById<TextView>(R.id.tvCommodityName).run {
                    itemView.context.createTitleSpan(itemView.context.resources.getColor(R.color.color_3e7efe),itemView.context.resources.getColor(R.color.color_3e7efe),title,"项目").apply {
                        text = this
                    }
                }
            }
            //证书
            2 -> {
                ImageLoader.getInstance().loadImage(itemView.context, bean?.appUrl ?: "--",  itemView.findViewById(R.id.ivCommodity), 6)
                itemView.findViewById<TextView>(R.id.tvCommodityName).run {
                    itemView.context.createTitleSpan(itemView.context.resources.getColor(R.color.color_49b849),itemView.context.resources.getColor(R.color.color_49b849),title,"证书").apply {
                        text = this
                    }
                }
            }
            //党费
            3 -> {
                ImageLoader.getInstance().loadResource(itemView.context,R.drawable.party_fee_default, itemView.findViewById(R.id.ivCommodity))
                itemView.findViewById<TextView>(R.id.tvCommodityName).run {
                    itemView.context.createTitleSpan(itemView.context.resources.getColor(R.color.color_f83635),itemView.context.resources.getColor(R.color.color_f83635),title,"党费").apply {
                        text = this
                    }
                }
            }
            else ->{
                ImageLoader.getInstance().loadImage(itemView.context, bean?.appUrl ?: "--",  itemView.findViewById(R.id.ivCommodity), 0)
                itemView.findViewById<TextView>(R.id.tvCommodityName).run {
                    itemView.context.createTitleSpan(itemView.context.resources.getColor(R.color.color_f83635),itemView.context.resources.getColor(R.color.color_f83635),title,"课程").apply {
                        text = this
                    }
                }
            }
        }
        // A null bean or a nonzero provideInvoiceFlag gives "不支持发票". If provideInvoiceFlag is 0
        // and payInvoiceFlag is also 0, the note is hidden. If provideInvoiceFlag is 0 and
        // payInvoiceFlag has any other value, the note shows "暂未开放发票".
        if(bean == null || bean.provideInvoiceFlag != 0){
            //是否支持发票 (0-可发票 1-不可发票) provideInvoiceFlag
            itemView.findViewById<TextView>(R.id.tvInvoiceTip).run {
                visibility = View.VISIBLE
                text = "不支持发票"
            }
        }else{
            //是否开放发票 payInvoiceFlag
            if(bean != null && bean.payInvoiceFlag == 0){
                itemView.findViewById<TextView>(R.id.tvInvoiceTip).run {
                    visibility = View.GONE
                    text = ""
                }
            }else{
                itemView.findViewById<TextView>(R.id.tvInvoiceTip).run {
                    visibility = View.VISIBLE
                    text = "暂未开放发票"
                }
            }
        }
        //处理发票信息 showEnrollInvoice：是否有发票（0：无 1：有）
        if(bean != null && bean.showEnrollInvoice == 1 && orderType == 23){
            itemView.findViewById<LinearLayout>(R.id.llInvoiceInfo).run {
                visibility = View.VISIBLE
            }
            itemView.findViewById<ConstraintLayout>(R.id.clDesc).run {
                setPadding(paddingLeft,paddingTop,paddingRight,itemView.context.resources.getDimensionPixelOffset(R.dimen.dp_11))
            }
        }else{
            itemView.findViewById<LinearLayout>(R.id.llInvoiceInfo).run {
                visibility = View.GONE
            }
            itemView.findViewById<ConstraintLayout>(R.id.clDesc).run {
                setPadding(paddingLeft,paddingTop,paddingRight,itemView.context.resources.getDimensionPixelOffset(R.dimen.dp_16))
            }
        }

        val price = bean?.salePrice?.toDouble() ?: 0.0
        //支持退款页面需要显示 需要金额大于0
        if(!(orderType == 23 && price > 0)){
            itemView.findViewById<TextView>(R.id.tvApplyRefund).run {
                visibility = View.GONE
            }
        }else{
            // State 1 shows the plain label. States 2 to 4 add a bracketed status, and
            // toColoredSpannable colors only that bracketed part. Any other state hides the
            // button.
            when (refundState) {
                1 -> {
                    itemView.findViewById<TextView>(R.id.tvApplyRefund).run {
                        visibility = View.VISIBLE
                        text = "申请退款"
                    }
                }
                2 -> {
                    itemView.findViewById<TextView>(R.id.tvApplyRefund).run {
                        visibility = View.VISIBLE
                        text = "申请退款 (待处理)".toColoredSpannable(itemView.resources.getColor(R.color.color_ff8c00),"(待处理)")
                    }
                }
                3 -> {
                    itemView.findViewById<TextView>(R.id.tvApplyRefund).run {
                        visibility = View.VISIBLE
                        text = "申请退款 (已同意)".toColoredSpannable(itemView.resources.getColor(R.color.color_08cc15),"(已同意)")
                    }
                }
                4 -> {
                    itemView.findViewById<TextView>(R.id.tvApplyRefund).run {
                        visibility = View.VISIBLE
                        text = "申请退款 (未同意)".toColoredSpannable(itemView.resources.getColor(R.color.color_ff3200),"(未同意)")
                    }
                }
                else -> {
                    itemView.findViewById<TextView>(R.id.tvApplyRefund).run {
                        visibility = View.GONE
                    }
                }
            }
        }
        //800毫秒内的重复点击不响应
        val tvApplyRefund = itemView.findViewById<TextView>(R.id.tvApplyRefund)
        // The handler is replaced on every bind, so it captures this row's bean and position. A
        // click counts only if more than 800 ms have passed since the lastClickTime stored on this
        // view; a Checkable view always passes.
        tvApplyRefund.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - tvApplyRefund.lastClickTime > 800L || tvApplyRefund is Checkable) {
                tvApplyRefund.lastClickTime = currentTimeMillis
                onItemFixListener?.onItemFix(tvApplyRefund,bean,position)
            }
        }
        val llInvoiceInfo = itemView.findViewById<LinearLayout>(R.id.llInvoiceInfo)
        // Same debounce as the refund button. The listener tells the areas apart by the view
        // passed as vs.
        llInvoiceInfo.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - llInvoiceInfo.lastClickTime > 800L || llInvoiceInfo is Checkable) {
                llInvoiceInfo.lastClickTime = currentTimeMillis
                onItemFixListener?.onItemFix(llInvoiceInfo,bean,position)
            }
        }
        val clDesc = itemView.findViewById<ConstraintLayout>(R.id.clDesc)
        // Clicking the description area also goes through the same listener and the same 800 ms
        // check.
        clDesc.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - clDesc.lastClickTime > 800L || clDesc is Checkable) {
                clDesc.lastClickTime = currentTimeMillis
                onItemFixListener?.onItemFix(clDesc,bean,position)
            }
        }
    }

    /**
     * attachToRoot is false because RecyclerView attaches the row itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup,viewType:Int ) = MineBillNoStartCommodityViewHolder(inflater.inflate(
            R.layout.item_mine_bill_on_start_commodity, parent, false))

    /**
     * Holds no view references; onBindViewHolder looks up child views through itemView on each
     * bind.
     */
    class MineBillNoStartCommodityViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)


    /**
     * Adds a placeholder "1" and covers index 0 to 1 with the round tag span, so the tag draws
     * where that character would be. For example, title "Java" becomes "1Java" and shows as
     * [tag]Java.
     */
    private fun Context.createTitleSpan(tagColor: Int,textColor: Int, content:String, tag:String): SpannableString {
        return SpannableString("1$content").apply {
            setSpan(this@createTitleSpan.createRoundSpan(tagColor,textColor, tag),0,1,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }


    /**
     * Builds the tag with a height of dp_15 and a vertical padding of 5, passing 2 as the last
     * constructor argument.
     */
    private fun Context.createRoundSpan(tagColor: Int,textColor: Int, content:String): RoundTagSpan {
        return RoundTagSpan(this,tagColor,textColor, content, 2).apply {
            setTagHeight(this@createRoundSpan.resources.getDimension(R.dimen.dp_15))
            setVerticalPadding(5)
        }
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one for all rows.
     */
    fun setOnItemFixListener(onItemFixListener: OnItemFixListener) {
        this.onItemFixListener = onItemFixListener
    }


    interface OnItemFixListener {
        /**
         * bean may be null and position is the adapter position captured at bind time.
         */
        fun onItemFix(vs: View?,bean: MineOrderListBean.DataBean.OrderListBean?, position: Int)
    }

}
