/*
 * Shows each SelectVideoPartBean as a row labelled with its quality, and highlights the row at
 * selectPosition. Every getView call inflates a fresh row and picks its background by comparing
 * its position with selectPosition. To move the highlight, the owner sets selectPosition and then
 * calls notifyDataSetChanged.
 */
package cn.jzvd.custom

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import cn.jzvd.R

/**
 * 选择集数适配器
 */
class SelectPartAdapter(
    context: Context,
    private val itemResource: Int,
    private val list: List<SelectVideoPartBean>
) : ArrayAdapter<SelectVideoPartBean>(context, itemResource, list) {

    /**
     * Starts at 0, so the first item is highlighted until the owner changes it.
     */
    var selectPosition: Int = 0

    @SuppressLint("ViewHolder")
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // convertView is ignored, so every row is newly inflated.
        val inflate = LayoutInflater.from(context).inflate(itemResource, null)
        val selectVideoPartBean = list[position]
        val tvSelectPart = inflate.findViewById<TextView>(R.id.tvSelectPart)
        if (position == selectPosition) {
            tvSelectPart.setBackgroundColor(context.resources.getColor(R.color.color_4D91F0))
        } else {
            tvSelectPart.setBackgroundColor(context.resources.getColor(R.color.gray_9c))
        }
        // A null quality, or one not among these four, leaves the label as the layout sets it.
        when (selectVideoPartBean.quality) {
            "SD" -> // 标清
                tvSelectPart.text = "标清"

            "HD" -> //高清
                tvSelectPart.text = "高清"

            "FULL_HD" -> //超清
                tvSelectPart.text = "超清"

            "FLUENT" -> //流畅
                tvSelectPart.text = "流畅"
        }
        return inflate
    }

}
