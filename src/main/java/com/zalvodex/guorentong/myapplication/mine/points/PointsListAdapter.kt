/*
 * Binds points change records into RecyclerView rows on top of BaseFooterAdapter.
 * createItemViewHolder inflates item_points_list into a holder that adds no fields. bindItem then
 * looks up each TextView by id on every bind and fills in the change type label, the amount with
 * its color, the task line and the formatted creation time.
 */
package com.zalvodex.guorentong.myapplication.mine.points

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util.CommonUtils
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.bean.PointsListData
import com.zalvodex.guorentong.myapplication.widget.recyclerview.BaseFooterAdapter

class PointsListAdapter(context: Context, dataList: MutableList<PointsListData>?) : BaseFooterAdapter<PointsListData>(context, dataList, true)
{
    /**
     * Kept as a public var set once in init, separate from the context passed to the base adapter.
     */
    var context: Context
    private var onItemClickListener: OnItemClickListener? = null

    init {
        this.context = context
    }

    override fun bindItem(
        t: PointsListData?,
        viewHolder: RecyclerView.ViewHolder,
        position: Int
    ) {

        // Any holder of another type is left untouched by this method.
        if (viewHolder is FaceMyCourseListViewHolder) {
            viewHolder.apply {

                // t may be null and every read uses a safe call. A null item has a null
                // change_type, which takes the else branch: empty label, empty amount, color 0,
                // empty task line, and a null time text.
                val item = t

                // 事件类型
                var changeType = item?.change_type
                // These defaults are what the else branch leaves in place, since it only clears
                // taskName.
                var job = ""
                var content = ""
                var color = 0
                // change_type picks the label, the sign and the color. Types 1 and 2 are gains
                // shown in green with a leading "+", so change_num 5 shows "+5". Types 3, 4, 5 and
                // 8 are shown in red, with change_num printed without an added sign. The taskName
                // line shows task_name for 1, 3 and 8, shows desc for 2 and 4, and is cleared for
                // 5. For any other type the label and number are blank, color stays 0 (fully
                // transparent), and taskName is cleared.
                when (changeType) {
                    1 -> {
                        job = "完成学分任务"
                        content = "+" + item?.change_num
                        color = itemView.resources.getColor(R.color.green_08CC15)
                        itemView.findViewById<TextView>(R.id.taskName).text =
                            item?.task_name.let { it ?: "" }
                    }
                    2 -> {
                        job = "后台发放学分任务"
                        content = "+" + item?.change_num
                        color = itemView.resources.getColor(R.color.green_08CC15)
                        itemView.findViewById<TextView>(R.id.taskName).text =
                            item?.desc.let { it ?: "" }
                    }

                    3 -> {
                        job = "系统回收学分"
                        content = item?.change_num.toString()  ?: ""
                        color = itemView.resources.getColor(R.color.color_f24724)
                        itemView.findViewById<TextView>(R.id.taskName).text =
                            item?.task_name.let { it ?: "" }
                    }

                    4 -> {
                        job = "后台扣减学分"
                        content = item?.change_num.toString() ?: ""
                        color = itemView.resources.getColor(R.color.color_f24724)
                        itemView.findViewById<TextView>(R.id.taskName).text =
                            item?.desc.let { it ?: "" }
                    }
                    5 -> {
                        job = "学分消费"
                        content = item?.change_num.toString() ?: ""
                        color = itemView.resources.getColor(R.color.color_f24724)
                        // 学分消费-隐藏
                        itemView.findViewById<TextView>(R.id.taskName).text = ""
                    }

                    // 学分到期
                    8 -> {
                        job = "学分到期"
                        content = item?.change_num.toString() ?: ""
                        color = itemView.resources.getColor(R.color.color_f24724)
                        itemView.findViewById<TextView>(R.id.taskName).text =
                            item?.task_name.let { it ?: "" }
                    }

                    else -> itemView.findViewById<TextView>(R.id.taskName).text = ""

                }
                // All three are written on every bind, and every branch sets taskName. This way a
                // recycled row never keeps the previous row's label, amount, color or task text.
                itemView.findViewById<TextView>(R.id.tvChangeType).text = job
                itemView.findViewById<TextView>(R.id.tvChangeNum).text = content
                itemView.findViewById<TextView>(R.id.tvChangeNum).setTextColor(color)
                // 事件时间
                itemView.findViewById<TextView>(R.id.tvUpdatedTime).text =
                    item?.let { CommonUtils.formatTime(it.create_time) }
            }
        }
    }


    fun setOnItemClickListener(onItemClickListener: OnItemClickListener)
    {
        this.onItemClickListener = onItemClickListener
    }

    override fun createItemViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // Inflated with attachToRoot false because RecyclerView attaches rows itself, while parent
        // still supplies the layout params.
        return FaceMyCourseListViewHolder(inflater.inflate(R.layout.item_points_list, parent, false))
    }


    interface OnItemClickListener
    {
        fun onItemClick(view: View?, data: PointsListData?, position: Int)
    }

    /**
     * Holds only itemView; bindItem finds the child views through it on every bind.
     */
    class FaceMyCourseListViewHolder : RecyclerView.ViewHolder {
        constructor(itemView: View) : super(itemView)

        }
}
