/*
 * Adapter for a footer-capable list of homework classes, where each row shows the entry's
 * memberName and forwards taps to an OnItemClickListener set by the owner. Rows are inflated from
 * item_face_homework_class and wrapped in a plain view holder. Taps arriving within 800 ms of the
 * previous one on the same view are dropped.
 */
package com.zalvodex.guorentong.myapplication.project.facetoface

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import androidx.recyclerview.widget.RecyclerView
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.bean.HomeworkClassListData
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime
import com.zalvodex.guorentong.myapplication.widget.recyclerview.BaseFooterAdapter
import kotlinx.android.synthetic.main.item_face_homework_class.view.*

class FaceHomeworClasskListAdapter(
    private val context: Activity,
    datas: MutableList<HomeworkClassListData>
) : BaseFooterAdapter<HomeworkClassListData>(
    context,
    datas,
    true
) {

    override fun createItemViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val itemView =
            inflater.inflate(
                R.layout.item_face_homework_class,
                parent,
                false
            )
        return FaceMyCourseListViewHolder(itemView)
    }

    override fun bindItem(
        t: HomeworkClassListData?,
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        // Only FaceMyCourseListViewHolder rows are bound here; any other holder type is left
        // untouched.
        when (holder) {
            is FaceMyCourseListViewHolder -> {
                holder.itemView.apply {
                    // A null entry sets the text to null, which the TextView shows as empty.
                    tvHomework.text = t?.memberName
                    llHomeworkClass.setOnClickListener { view ->
                        val currentTimeMillis = System.currentTimeMillis()
                        // 800 毫秒内的重复点击不响应
                        if (currentTimeMillis - view.getLastClickTime() > 800L || view is Checkable) {
                            // Checkable views bypass the time window. The click time is recorded
                            // on this view through setLastClickTime, so the window applies to each
                            // row view separately. The position passed on is the one captured when
                            // the row was bound.
                            view.setLastClickTime(currentTimeMillis)
                            onItemClickListener.onItemClick(
                                llHomeworkClass,
                                t,
                                position
                            )
                        }
                    }
                }
            }
        }
    }

    class FaceMyCourseListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.onItemClickListener = onItemClickListener
    }

    // Must be set through setOnItemClickListener before any row is tapped, or reading it throws
    // UninitializedPropertyAccessException.
    private lateinit var onItemClickListener: OnItemClickListener

    /**
     * 【名称】OnItemClickListener <br>
     * 【说明】item点击监听器
     */
    interface OnItemClickListener {
        fun onItemClick(view: View?, data: HomeworkClassListData?, position: Int)
    }
}
