/*
 * Binds management-side project records to the rows of a RecyclerView list built on
 * BaseFooterAdapter, with the footer turned off. createItemViewHolder inflates each row, and
 * bindItem fills it from one MgtEndProjectListData: title, logo, training-type label, publish and
 * project-state icons, and a start-to-end time range. Each row has two click targets, the whole
 * card and the operate label, and both report to the one listener set through
 * setOnItemFixListener.
 */
package com.zalvodex.guorentong.myapplication.mine.managementend

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.util.CommonUtils
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.bean.MgtEndProjectListData
import com.zalvodex.guorentong.myapplication.common.imageloaderUtils.ImageLoader
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime
import com.zalvodex.guorentong.myapplication.widget.recyclerview.BaseFooterAdapter

class MgtEndProjectListAdapter(context: Context, datas: MutableList<MgtEndProjectListData>) :
    BaseFooterAdapter<MgtEndProjectListData>(context, datas, isShowFooter = false) {

    /**
     * Shadows the constructor parameter so bindItem can pass a Context to ImageLoader.
     */
    private var context: Context = context

    /**
     * Plain holder; bindItem looks up every child view by id on each bind.
     */
    class MeetingListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun bindItem(data: MgtEndProjectListData?, holder: RecyclerView.ViewHolder, position: Int) {
        val itemView = holder.itemView

        /**
         * A null item gives an empty title rather than the text "null".
         */
        itemView.findViewById<TextView>(R.id.tvTitle).text = data?.name ?: ""

        ImageLoader.getInstance().loadImage(
            context,
            data?.logoImage ?: "",
            itemView.findViewById<ImageView>(R.id.imgImage),
            1
        )

        /**
         * Codes "1" to "3" map to fixed labels; any other value, including null data, gets the
         * fallback label.
         */
        itemView.findViewById<TextView>(R.id.tvTrainType).text =
            when (data?.trainTypes) {
                "1" -> "网络培训"
                "2" -> "线下培训"
                "3" -> "线上线下混合"
                else -> "未知"
            }

        /**
         * Sets the operate label, its colour and the publish tag together for each known
         * publishState. The operate button is shown first and hidden only in the else branch.
         */
        itemView.findViewById<TextView>(R.id.tvOperate).visibility = View.VISIBLE
        /**
         * Rows are recycled, so every branch sets imgTag2 and visibility is reset above; otherwise
         * a row that was hidden or tagged for an earlier item would keep that state.
         */
        when (data?.publishState) {
            "0" -> {
                itemView.findViewById<TextView>(R.id.tvOperate).text = "发布"
                itemView.findViewById<TextView>(R.id.tvOperate).setTextColor(itemView.resources.getColor(R.color.color_3e7efe))
                itemView.findViewById<ImageView>(R.id.imgTag2).setImageResource(R.drawable.icon_status_unpublished)
            }
            "1" -> {
                itemView.findViewById<TextView>(R.id.tvOperate).text = "下架"
                itemView.findViewById<TextView>(R.id.tvOperate).setTextColor(itemView.resources.getColor(R.color.red_d42417))
                itemView.findViewById<ImageView>(R.id.imgTag2).setImageResource(R.drawable.icon_status_published)
            }
            "2" -> {
                itemView.findViewById<TextView>(R.id.tvOperate).text = "上架"
                itemView.findViewById<TextView>(R.id.tvOperate).setTextColor(itemView.resources.getColor(R.color.color_3e7efe))
                itemView.findViewById<ImageView>(R.id.imgTag2).setImageResource(R.drawable.icon_status_removed)
            }
            else -> {
                itemView.findViewById<TextView>(R.id.tvOperate).visibility = View.INVISIBLE
                itemView.findViewById<ImageView>(R.id.imgTag2).setImageResource(R.drawable.icon_status_empty)
            }
        }

        /**
         * Only codes "4", "0", "1" and "2" have icons; "3", null or any other value shows the
         * empty icon.
         */
        when (data?.state) {
            "4" -> itemView.findViewById<ImageView>(R.id.imgTag1).setImageResource(R.drawable.icon_status_project_closed)
            "0" -> itemView.findViewById<ImageView>(R.id.imgTag1).setImageResource(R.drawable.icon_status_not_started)
            "1" -> itemView.findViewById<ImageView>(R.id.imgTag1).setImageResource(R.drawable.icon_status_in_progress)
            "2" -> itemView.findViewById<ImageView>(R.id.imgTag1).setImageResource(R.drawable.icon_status_completed)
            else -> itemView.findViewById<ImageView>(R.id.imgTag1).setImageResource(R.drawable.icon_status_empty)
        }


        val tvTime = itemView.findViewById<TextView>(R.id.tvTime)
        /**
         * A missing time becomes "--", so an item with neither time shows "--至--".
         */
        val startTime: String = if (data?.startTime != null) {
            CommonUtils.formatDate(data.startTime)
        } else {
            "--"
        }
        val endTime: String = if (data?.endTime != null) {
            CommonUtils.formatDate(data.endTime)
        } else {
            "--"
        }
        tvTime.text = "$startTime" + "至" + "$endTime"

        // Ignore repeated clicks within 800 ms
        val clMgtEnd = itemView.findViewById<ConstraintLayout>(R.id.clMgtEnd)
        /**
         * Listeners are replaced on each bind and capture this bind's data and position. Only an
         * accepted click updates the stored time. For example, with clicks at 1000, 1500 and 1900
         * ms, the second is dropped (500 ≤ 800) and the third fires (900 > 800 since 1000). A view
         * that implements Checkable skips the interval check.
         */
        clMgtEnd.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - clMgtEnd.getLastClickTime() > 800L || clMgtEnd is Checkable) {
                clMgtEnd.setLastClickTime(currentTimeMillis)
                // onItemClickListener is lateinit, so setOnItemFixListener must be called before
                // the first click, or this line throws.
                onItemClickListener.onItemClick(clMgtEnd, data, position)
            }
        }


        val tvOperate = itemView.findViewById<TextView>(R.id.tvOperate)
        tvOperate.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - tvOperate.getLastClickTime() > 800L || tvOperate is Checkable) {
                tvOperate.setLastClickTime(currentTimeMillis)
                onItemClickListener.onItemClick(tvOperate, data, position)
            }
        }
    }


    /**
     * attachToRoot is false because RecyclerView attaches the row itself.
     */
    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = inflater.inflate(R.layout.item_mgt_end_project_list_layout, parent, false)
        return MeetingListViewHolder(itemView)
    }

    interface OnItemClickListener {
        /**
         * view is either clMgtEnd or tvOperate, which is how the caller tells a card tap from an
         * operate tap.
         */
        fun onItemClick(view: View?, data: MgtEndProjectListData?, position: Int)
    }

    private lateinit var onItemClickListener: OnItemClickListener

    fun setOnItemFixListener(onItemFixListener: OnItemClickListener) {
        onItemClickListener = onItemFixListener
    }
}
