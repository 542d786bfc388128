/*
 * Binds a shopping-cart product list into RecyclerView rows. Each row shows a coloured type badge
 * before the name, the price, a selection icon and, for some types, a validity line.
 * onCreateViewHolder inflates the row layout. onBindViewHolder reads the product at the position,
 * substitutes "--" for a missing logo, expiry or price, then sets every view in the row. Clicks on
 * the select frame, the delete text and the whole row are forwarded to the listener from
 * setOnItemFixListener, throttled by a per-view last-click time.
 */
package com.zalvodex.guorentong.myapplication.mine.pay

import android.annotation.SuppressLint
import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.bean.ShoppingCartListResponseProduct
import com.zalvodex.guorentong.myapplication.common.imageloaderUtils.ImageLoader
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime

import app.photo.RoundTagSpan

class ShoppingCartCommodityAdapter(context: Context, datas: MutableList<ShoppingCartListResponseProduct>?) : RecyclerView.Adapter<ShoppingCartCommodityAdapter.ShoppingCartCommodityViewHolder>() {
    /**
     * Built once from the constructor context and reused by onCreateViewHolder for every row.
     */
    val inflater: LayoutInflater  = LayoutInflater.from(context)
    /*
     * 商品数据集
     */
    var bannerView: List<ShoppingCartListResponseProduct>?
    private lateinit var onItemClickListener:OnItemFixListener

    /**
     * The view argument tells the receiver which control fired: the flSelect frame, the
     * tvCommodityDelete text, or the row's item view itself.
     */
    interface OnItemFixListener{
        fun onItemAction(view:View?,data:ShoppingCartListResponseProduct?,position:Int)
    }



    init {
       // bannerView holds the caller's list by reference, so later changes to it appear after the
       // adapter is notified; a null list counts as empty.
       bannerView  = datas
    }

    /**
     * Must be called before any row is clicked, because onItemClickListener is lateinit and
     * reading it unset throws UninitializedPropertyAccessException.
     */
    fun setOnItemFixListener(onItemFixListener: OnItemFixListener) {
        this.onItemClickListener = onItemFixListener
    }

    /**
     * Prefixes one placeholder character to the text and covers only that character with the tag
     * span, so the label no is drawn as a rounded badge before the name; e.g. text "Java" becomes
     * "1Java" with the span over index 0 to 1.
     */
    private fun buildBadgeText(context:Context,bgColor: Int,textColor:Int,text: String?,no:String?):SpannableString {
            val badge="1"+  text
            val text1 = SpannableString(badge)
            val verifySpan = createBadgeSpan(context,bgColor,textColor,no)
            // With SPAN_EXCLUSIVE_EXCLUSIVE, text inserted at either edge of the placeholder is
            // not absorbed into the badge.
            text1.setSpan(verifySpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            return text1;
    }

    /**
     * getDimension converts the dp_15 resource to pixels for the tag height; the vertical padding
     * is given as a raw 5.
     */
    private fun createBadgeSpan(context: Context, bgColor: Int, textColor:Int,text: String?): RoundTagSpan {
            val tagSpan= RoundTagSpan(context,bgColor,textColor,text, 2)
            tagSpan.setTagHeight(
                context.resources.getDimension(
                    R.dimen.dp_15
                )
            )
            tagSpan.setVerticalPadding(5)
            return tagSpan;
    }

    override fun getItemCount(): Int {
        return bannerView?.size ?: 0
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ShoppingCartCommodityViewHolder, position: Int) {
            holder.itemView.id = R.id.item_view

            // Position is always below getItemCount here, so get stays in range whenever the list
            // is non-null.
            val shoppingCartListResponseProduct=bannerView?.get(position)
            /*
             * 商品类型：0-课程；1-项目；2-证书；3-党费；
             */
            val productType=shoppingCartListResponseProduct?.productType ?: 0
            // A missing productType falls back to 0 and is drawn as a course, and a missing
            // studyTimeConfig falls back to 0, the permanent-validity text.
            val studyTimeConfig=shoppingCartListResponseProduct?.studyTimeConfig ?: 0

            var logo=shoppingCartListResponseProduct?.logo

            // The "--" placeholder is handed to the image loader as the logo when the product has
            // none.
            if (logo==null){
                logo="--"
            }
            var daysExpire=shoppingCartListResponseProduct?.daysExpire
            if (daysExpire==null){
                daysExpire="--"
            }
            // A missing price still renders, as "￥--".
            var priceSale=shoppingCartListResponseProduct?.salePrice
            if (priceSale==null){
                priceSale="--"
            }
            val selectFlag=shoppingCartListResponseProduct?.selectFlag ?: false
            val productState=shoppingCartListResponseProduct?.productState ?: 0

            val productName=shoppingCartListResponseProduct?. productName ?: ""
            holder.itemView.findViewById<TextView>(R.id.tvCommodityPrice).text = StringBuilder().append("￥").append(priceSale).toString()

            // The icon only mirrors selectFlag; changing selection is left to the listener, which
            // has to update the data and notify the adapter for the icon to change.
            if (selectFlag){
                holder.itemView.findViewById<ImageView>(R.id.ivSelect).setImageResource(R.drawable.ic_train_experience_select)
            }else{
                holder.itemView.findViewById<ImageView>(R.id.ivSelect).setImageResource(R.drawable.ic_train_experience_unselect)
            }

                // Rows are recycled, so every branch sets the image, the badge and tvValidPeriod
                // visibility explicitly to clear whatever the previous product left.
                when (productType) {
                    //课程
                    0->{
                        ImageLoader.getInstance().loadImage(holder.itemView.context, logo, holder.itemView.findViewById(R.id.ivCommodity), 0)

                        val spannableTitle =buildBadgeText(holder.itemView.context,holder.itemView.context.resources.getColor(R.color.color_f99933),holder.itemView.context.resources.getColor(R.color.color_f99933),productName,"课程")
                        holder.itemView.findViewById<TextView>(R.id.tvCommodityName).text = spannableTitle


                        holder.itemView.findViewById<TextView>(R.id.tvValidPeriod).visibility=View.VISIBLE
                        /*
                         * 学习时间配置：0-永久有效；1-按天数；2-时间段
                         */
                        when (studyTimeConfig){
                            // 0 uses a fixed string, 1 formats daysExpire into study_time_days, 2
                            // shows daysExpire as a range, and any other value uses
                            // study_time_known.
                            0->{
                                holder.itemView.findViewById<TextView>(R.id.tvValidPeriod).setText(R.string.study_time_long_time)
                            }
                            1->{
                                holder.itemView.findViewById<TextView>(R.id.tvValidPeriod).setText(String.format(holder.itemView.context.resources.getString(R.string.study_time_days),daysExpire))
                            }
                            2->{
                                // The range separator "~" is replaced by "至", so "A~B" is shown as
                                // "A至B" after the study_time_colon prefix.
                                holder.itemView.findViewById<TextView>(R.id.tvValidPeriod).setText(StringBuilder().append(holder.itemView.context.resources.getString(R.string.study_time_colon)).append(daysExpire.replace("~", "至")))
                            }
                            else->{
                                holder.itemView.findViewById<TextView>(R.id.tvValidPeriod).setText(R.string.study_time_known)
                            }
                        }
                    }
                    //项目
                    1->{
                        ImageLoader.getInstance().loadImage(holder.itemView.context, logo, holder.itemView.findViewById(R.id.ivCommodity), 1)
                        val spannableTitle =buildBadgeText(holder.itemView.context,holder.itemView.context.resources.getColor(R.color.color_3e7efe),holder.itemView.context.resources.getColor(R.color.color_3e7efe),productName,"项目")
                        holder.itemView.findViewById<TextView>(R.id.tvCommodityName).text =spannableTitle
                        holder.itemView.findViewById<TextView>(R.id.tvValidPeriod).visibility=View.VISIBLE
                        // Projects always show the range form of daysExpire, regardless of
                        // studyTimeConfig.
                        holder.itemView.findViewById<TextView>(R.id.tvValidPeriod).text = StringBuilder().append("项目时间：").append(daysExpire.replace("~", "至"))
                    }
                    //证书
                    2->{
                        ImageLoader.getInstance().loadImage(holder.itemView.context, logo, holder.itemView.findViewById(R.id.ivCommodity), 6)
                        val spannableTitle =buildBadgeText(holder.itemView.context,holder.itemView.context.resources.getColor(R.color.color_49b849),holder.itemView.context.resources.getColor(R.color.color_49b849),productName,"证书")
                        holder.itemView.findViewById<TextView>(R.id.tvCommodityName).text =spannableTitle
                        holder.itemView.findViewById<TextView>(R.id.tvValidPeriod).visibility=View.GONE
                    }
                    //党费
                    3->{
                        // Party-fee items ignore logo and always show the bundled
                        // party_fee_default drawable.
                        ImageLoader.getInstance().loadResource(holder.itemView.context,R.drawable.party_fee_default,holder.itemView.findViewById(R.id.ivCommodity))
                        val spannableTitle =buildBadgeText(holder.itemView.context,holder.itemView.context.resources.getColor(R.color.color_f83635),holder.itemView.context.resources.getColor(R.color.color_f83635),productName,"党费")
                        holder.itemView.findViewById<TextView>(R.id.tvCommodityName).text =spannableTitle
                        holder.itemView.findViewById<TextView>(R.id.tvValidPeriod).visibility=View.GONE

                    }
                    else->{
                        // Unknown product types load the logo like a course and keep the "课程"
                        // label, but use the red colour and hide the validity line.
                        ImageLoader.getInstance().loadImage(holder.itemView.context, logo, holder.itemView.findViewById(R.id.ivCommodity), 0)
                        val spannableTitle =buildBadgeText(holder.itemView.context,holder.itemView.context.resources.getColor(R.color.color_f83635),holder.itemView.context.resources.getColor(R.color.color_f83635),productName,"课程")
                        holder.itemView.findViewById<TextView>(R.id.tvCommodityName).text =spannableTitle
                        holder.itemView.findViewById<TextView>(R.id.tvValidPeriod).visibility=View.GONE
                    }
                }


               // productState 0 shows the selection icon and hides tvCommodity; any other state
               // does the opposite, so such items cannot be selected from the icon.
               if (productState==0){
                       holder.itemView.findViewById<TextView>(R.id.tvCommodity).visibility=View.GONE
                       holder.itemView.findViewById<ImageView>(R.id.ivSelect).visibility=View.VISIBLE
               }else{
                       holder.itemView.findViewById<TextView>(R.id.tvCommodity).visibility=View.VISIBLE
                       holder.itemView.findViewById<ImageView>(R.id.ivSelect).visibility=View.GONE
               }
            // A click is forwarded only if more than 800 ms have passed since this view's last
            // recorded click, or if the view is Checkable. For example, clicks at 1000 and 1500 ms
            // forward only the first, while a third at 1900 ms passes because the stored time is
            // still 1000.
            holder.itemView.findViewById<FrameLayout>( R.id.flSelect).setOnClickListener {
                val currentTimeMillis = System.currentTimeMillis()
                if (currentTimeMillis - holder.itemView.findViewById<FrameLayout>( R.id.flSelect).getLastClickTime() > 800
                    ||holder.itemView.findViewById<FrameLayout>( R.id.flSelect) is Checkable) {
                    holder.itemView.findViewById<FrameLayout>( R.id.flSelect).setLastClickTime(currentTimeMillis)
                    // The product and position captured at bind time are what the listener
                    // receives, not values re-read at click time.
                    onItemClickListener.onItemAction(holder.itemView.findViewById<FrameLayout>( R.id.flSelect),shoppingCartListResponseProduct,position)

                }
            }

        // The delete control keeps its own last-click time, so a recent select click does not
        // block a delete.
        holder.itemView.findViewById<TextView>( R.id.tvCommodityDelete).setOnClickListener {
                val currentTimeMillis = System.currentTimeMillis()
                if (currentTimeMillis - holder.itemView.findViewById<TextView>( R.id.tvCommodityDelete).getLastClickTime() > 800
                        ||holder.itemView.findViewById<TextView>( R.id.tvCommodityDelete) is Checkable) {
                    holder.itemView.findViewById<TextView>( R.id.tvCommodityDelete).setLastClickTime(currentTimeMillis)
                    onItemClickListener.onItemAction(holder.itemView.findViewById<TextView>( R.id.tvCommodityDelete),shoppingCartListResponseProduct,position)

                }
            }

            // The whole-row click uses the same 800 ms rule with the item view's own timestamp.
            holder.itemView.setOnClickListener {
                val currentTimeMillis = System.currentTimeMillis()
                if (currentTimeMillis - holder.itemView.getLastClickTime() > 800
                        ||holder.itemView is Checkable) {
                    holder.itemView.setLastClickTime(currentTimeMillis)
                    onItemClickListener.onItemAction(holder.itemView,shoppingCartListResponseProduct,position)

                }
            }

    }

    /**
     * attachToRoot is false because RecyclerView attaches the row itself; parent only supplies the
     * layout params.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShoppingCartCommodityViewHolder {
       val view = inflater.inflate(R.layout.item_shopping_cart_commodity, parent, false)
        return ShoppingCartCommodityViewHolder(view)
    }

    /**
     * The holder caches no child views, so onBindViewHolder looks each one up with findViewById on
     * every bind.
     */
    class ShoppingCartCommodityViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }

}
