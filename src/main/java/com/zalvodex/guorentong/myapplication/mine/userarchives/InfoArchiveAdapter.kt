/*
 * Binds archive detail items, each a field name and value, into rows of item_info_archive_layout.
 * createItemViewHolder always makes an AnnexViewHolder. bindItem fills in the key and value, and
 * switches the row to an image when the field is the certificate picture with a real value.
 * Replacing the data goes through resetDatas to the base adapter's setDatas.
 */
package com.zalvodex.guorentong.myapplication.mine.userarchives

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.bean.UserArchiveDetailItem
import com.zalvodex.guorentong.myapplication.common.imageloaderUtils.ImageLoader
import com.zalvodex.guorentong.myapplication.widget.recyclerview.BaseFooterAdapter

/**
 * 基础信息 - RecyclerView 适配器
 */
class InfoArchiveAdapter(
    context: Context, datas: List<UserArchiveDetailItem?>?
) : BaseFooterAdapter<UserArchiveDetailItem?>(context, datas, false) {
    var context: Context = context
    private var itemClickListener: OnItemClickListener? = null //点击监听

    /**
     * 点击项监听
     */
    interface OnItemClickListener {
        /**
         * 点击
         */
        fun onItemClick(view: View?, data: UserArchiveDetailItem?, position: Int)
    }

    override fun bindItem(item: UserArchiveDetailItem?, holder: RecyclerView.ViewHolder, position: Int) {
        // Only AnnexViewHolder rows are bound. Any other holder is left unchanged.
        if (holder is AnnexViewHolder) {
            val viewHolder = holder.itemView
            val tvDteKey = item?.fieldName
            val tvDteValue: String? = item?.fieldValue

            viewHolder.findViewById<TextView>(R.id.tvDteKey).text = tvDteKey
            viewHolder.findViewById<TextView>(R.id.tvDteValue).text = tvDteValue
            // equals on a nullable String is false for null, so a null item or field goes to the
            // text branch. The "--" placeholder also stays as text.
            if (tvDteKey.equals("证书图片") && !tvDteValue.equals("--")) {
                // The value is used as the image source and loaded into ivDteValue.
                ImageLoader.getInstance().loadImage(viewHolder.context, tvDteValue,
                    viewHolder.findViewById(R.id.ivDteValue), 0)
                viewHolder.findViewById<TextView>(R.id.tvDteValue).visibility = View.GONE
                viewHolder.findViewById<ImageView>(R.id.ivDteValue).visibility = View.VISIBLE

            } else {
                viewHolder.findViewById<TextView>(R.id.tvDteValue).text = tvDteValue
                // Rows are recycled, so each branch sets both visibilities to undo whatever the
                // other branch left on a reused view.
                viewHolder.findViewById<ImageView>(R.id.ivDteValue).visibility = View.GONE
                viewHolder.findViewById<TextView>(R.id.tvDteValue).visibility = View.VISIBLE
            }
        }



    }


    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        itemClickListener = onItemClickListener
    }


    /**
     * Replaces the whole list through the base class's setDatas.
     */
    override fun resetDatas(datas: MutableList<UserArchiveDetailItem?>?) {
        setDatas(datas)
    }

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View = inflater.inflate(R.layout.item_info_archive_layout, parent, false)
        return AnnexViewHolder(view)
    }

    class AnnexViewHolder(itemView: View) : RecyclerView.ViewHolder(
        itemView
    )
}
