/*
 * Binds each order line item into an item_order_commodity row, choosing the picture, label colour
 * and label text, and whether a validity line shows, from the item's productType. The fragment in
 * this package builds it with a possibly null list. getItemCount reports 0 rows for a null list,
 * so onBindViewHolder only runs with a real list. It keeps no state beyond the list and the
 * inflater, so each bind rewrites every view it touches.
 */
package com.zalvodex.guorentong.myapplication.mine.pay

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.bean.OrderDetailResponseOrderX
import com.zalvodex.guorentong.myapplication.common.imageloaderUtils.ImageLoader
import kotlinx.android.synthetic.main.item_order_commodity.view.*
import app.util.text.buildProductLabel

class OrderCommodityAdapter(context: Context, var orderList: List<OrderDetailResponseOrderX>?) :
    RecyclerView.Adapter<OrderCommodityAdapter.OrderCommodityViewHolder>() {

    /**
     * Built once from the constructor context and reused for every row that onCreateViewHolder
     * inflates.
     */
    val inflater: LayoutInflater = LayoutInflater.from(context)


    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: OrderCommodityViewHolder, i: Int) {
        with(holder.itemView) {
            // Null fields are replaced below: price and days become "--" and the name becomes
            // empty, so a sparse item still binds without throwing.
            val item = orderList?.get(i)
            // A missing productType counts as 0 and so takes the first branch below.
            val commodityType = item?.productType ?: 0
            val timeLimit = item?.studyTimeConfig ?: 0
            val studyDays = item?.daysExpire ?: "--"
            val price = item?.salePrice ?: "--" // 价格
            val name = item?.productName ?: ""
            // A salePrice of "99.00" shows as "￥99.00"; a null price shows "￥--".
            tvCommodityPrice.text = "￥${price}"
            // Each branch sets tvValidPeriod's visibility, because recycled rows keep the last
            // state they were given. An unknown type such as 7 loads the logo and uses the same
            // label text as type 0, but in color_f83635 and with no validity line.
            when (commodityType) {
                0 -> {
                    // A null logo is passed on as "--" and not as null.
                    ImageLoader.getInstance().loadImage(context, item?.logo ?: "--", ivCommodity, 0)
                    val buildProductLabel = buildProductLabel(
                        context,
                        context.resources.getColor(R.color.color_f99933),
                        context.resources.getColor(R.color.color_f99933),
                        name,
                        "课程"
                    )
                    tvCommodityName.text = buildProductLabel
                    // 学习时长显示
                    tvValidPeriod.visibility = View.VISIBLE
                    // studyTimeConfig picks the wording: 0 gives a fixed string; 1 puts daysExpire
                    // into study_time_days; 2 shows study_time_colon followed by daysExpire with
                    // "~" swapped for "至", so "a~b" becomes "a至b"; any other value gives
                    // study_time_known.
                    when (timeLimit) {
                        0 -> tvValidPeriod.setText(R.string.study_time_long_time)
                        1 -> tvValidPeriod.text =
                            String.format(context.resources.getString(R.string.study_time_days), studyDays)
                        2 -> tvValidPeriod.text =
                            context.resources.getString(R.string.study_time_colon) + studyDays.replace("~", "至")
                        else -> tvValidPeriod.setText(R.string.study_time_known)
                    }
                }
                1 -> {
                    ImageLoader.getInstance().loadImage(context, item?.logo ?: "--", ivCommodity, 1)
                    val buildProductLabel = buildProductLabel(
                        context,
                        context.resources.getColor(R.color.color_3e7efe),
                        context.resources.getColor(R.color.color_3e7efe),
                        name,
                        "项目"
                    )
                    tvCommodityName.text = buildProductLabel

                    tvValidPeriod.visibility = View.VISIBLE
                    // The same "~" swap applies here, so "a~b" shows as the range "a至b".
                    tvValidPeriod.text =
                        "项目时间：${studyDays.replace("~", "至")}"
                }
                2 -> {
                    ImageLoader.getInstance().loadImage(context, item?.logo ?: "--", ivCommodity, 6)
                    val buildProductLabel = buildProductLabel(
                        context,
                        context.resources.getColor(R.color.color_49b849),
                        context.resources.getColor(R.color.color_49b849),
                        name,
                        "证书"
                    )
                    tvCommodityName.text = buildProductLabel
                    tvValidPeriod.visibility = View.GONE
                }
                3 -> {
                    // This type ignores item.logo and always shows the bundled party_fee_default
                    // drawable.
                    ImageLoader.getInstance().loadResource(context, R.drawable.party_fee_default, ivCommodity)
                    val buildProductLabel = buildProductLabel(
                        context,
                        context.resources.getColor(R.color.color_f83635),
                        context.resources.getColor(R.color.color_f83635),
                        name,
                        "党费"
                    )
                    tvCommodityName.text = buildProductLabel
                    tvValidPeriod.visibility = View.GONE
                }
                else -> {
                    ImageLoader.getInstance().loadImage(context, item?.logo ?: "--", ivCommodity, 0)
                    val buildProductLabel = buildProductLabel(
                        context,
                        context.resources.getColor(R.color.color_f83635),
                        context.resources.getColor(R.color.color_f83635),
                        name,
                        "课程"
                    )
                    tvCommodityName.text = buildProductLabel
                    tvValidPeriod.visibility = View.GONE
                }
            }
        }

    }


    /**
     * attachToRoot is false because the RecyclerView attaches the row itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, i: Int): OrderCommodityViewHolder =
        OrderCommodityViewHolder(inflater.inflate(R.layout.item_order_commodity, parent, false))

    override fun getItemCount() = orderList?.size ?: 0

    class OrderCommodityViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

}
