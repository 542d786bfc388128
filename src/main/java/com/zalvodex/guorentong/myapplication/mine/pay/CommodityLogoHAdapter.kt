/*
 * Renders one logo image per order item in a RecyclerView. onBindViewHolder loads a bundled
 * drawable for product type 3, or otherwise the item's logo with a corner value from
 * getRadiusForType. It hides the spacer view after the last logo.
 */
package com.zalvodex.guorentong.myapplication.mine.pay

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.bean.OrderDetailResponseOrderX
import com.zalvodex.guorentong.myapplication.common.imageloaderUtils.ImageLoader

/**
 * datas is a public var read on every bind and count, so replacing it changes what later binds
 * show.
 */
class CommodityLogoHAdapter(context: Context, datas: List<OrderDetailResponseOrderX>?) : RecyclerView.Adapter<CommodityLogoHAdapter.CommodityLogoHViewHolder>() {
    val inflater: LayoutInflater = LayoutInflater.from(context)
    var datas: List<OrderDetailResponseOrderX>? = datas
    private var onItemFixListener: OnItemFixListener? = null
    override fun onBindViewHolder(viewHolder: CommodityLogoHViewHolder, position: Int) {
        val itemView = viewHolder.itemView
        val commodityProductCategoryVo = datas?.get(position)
        // A missing item or null productType is treated as type 0, which maps to radius 0 below.
        val productType = commodityProductCategoryVo?.productType ?: 0
        when (productType) {
            3 -> {//党费
                ImageLoader.getInstance().loadResource(itemView.context, R.drawable.party_fee_default, itemView.findViewById<ImageView>(R.id.ivLogo))
            }
            else -> {
                // A null logo is passed to the loader as the string "--" rather than null.
                ImageLoader.getInstance().loadImage(itemView.context, commodityProductCategoryVo?.logo ?: "--", itemView.findViewById<ImageView>(R.id.ivLogo), getRadiusForType(productType))
            }
        }
        val size = datas?.size ?: 0
        // Only the last item hides its spacer, e.g. with 3 items, position 2 hides it and
        // positions 0 and 1 show it.
        if (position == size - 1) {
            itemView.findViewById<View>(R.id.viewSpread).visibility = View.GONE
        } else {
            itemView.findViewById<View>(R.id.viewSpread).visibility = View.VISIBLE
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommodityLogoHViewHolder {
        return CommodityLogoHViewHolder(inflater.inflate(R.layout.item_commodity_logo, parent, false))
    }

    override fun getItemCount(): Int {
        return datas?.size ?: 0
    }

    fun setOnItemFixListener(onItemFixListener: OnItemFixListener) {
        this.onItemFixListener = onItemFixListener
    }

    interface OnItemFixListener {
        fun onItemFix(view: View?, item: OrderDetailResponseOrderX?, position: Int)
    }

    class CommodityLogoHViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    }

    /**
     * Maps product type to the value handed to ImageLoader.loadImage: 0→0, 1→1, 2→6, 3→8, and any
     * other type→0. onBindViewHolder never calls this for type 3, because that branch loads the
     * local drawable instead.
     */
    private fun getRadiusForType(type: Int): Int {
        return when (type) {
            0 -> {
                0
            }
            1 -> {
                1
            }
            2 -> {
                6
            }
            3 -> {//党费
                8
            }
            else -> 0
        }
    }
}
