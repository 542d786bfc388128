/*
 * Shows a list of teachers, each row with a photo, a name and a short description, on top of a
 * base adapter that also handles a footer. Each row's description mode comes from its data item's
 * expandFlag: 0 shows the full text with no controls, 1 shows it expanded, 2 shows it folded, and
 * anything else shows "--". bindItem picks the mode, and the two click handlers switch the flag
 * between 1 and 2 and then call notifyItemChanged. Because the flag is stored on the data object,
 * a recycled or rebound row shows the same state again.
 */
package com.zalvodex.guorentong.myapplication.project.facetoface

import android.app.Activity
import android.os.Build
import android.text.Layout
import android.text.StaticLayout
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zalvodex.guorentong.myapplication.R

import com.zalvodex.guorentong.myapplication.bean.FaceProjectTeacherListResponseData
import com.zalvodex.guorentong.myapplication.common.imageloaderUtils.ImageLoader
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime
import com.zalvodex.guorentong.myapplication.widget.CircleImageView
import com.zalvodex.guorentong.myapplication.widget.recyclerview.BaseFooterAdapter

class FaceCourseTeacherListAdapter(context: Activity, datas: MutableList<FaceProjectTeacherListResponseData?>) :
    BaseFooterAdapter<FaceProjectTeacherListResponseData?>(context, datas, true) {
    private var mItemClickListener: OnItemClickListener? = null
    /**
     * Assigned from the constructor's context in init and passed to ImageLoader as the loading
     * context.
     */
    private var activity: Activity
    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        mItemClickListener = onItemClickListener
    }

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = inflater.inflate(R.layout.item_face_project_teacher_list, parent, false)
        return FaceMyCourseListViewHolder(view)
    }

    class FaceMyCourseListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Builds a StaticLayout that matches the TextView's paint, width, font padding and line
     * spacing. It uses StaticLayout.Builder on API 23 and above and the older constructor below
     * that. measuredWidth is only set after the view has been measured; before that it is 0.
     */
    private fun <T : CharSequence> buildLayout(textView: TextView, sequence: T): Layout {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StaticLayout.Builder.obtain(
                sequence, 0, sequence.length, textView.paint, textView.measuredWidth
            )
                .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                .setIncludePad(textView.includeFontPadding)
                .setLineSpacing(textView.lineSpacingExtra, textView.lineSpacingMultiplier)
                .build()
        } else StaticLayout(
            sequence,
            textView.paint,
            textView.measuredWidth,
            Layout.Alignment.ALIGN_NORMAL,
            textView.lineSpacingMultiplier,
            textView.lineSpacingExtra,
            textView.includeFontPadding
        )
    }


    /**
     * Callback type for row clicks, receiving the clicked view, the row's data and its adapter
     * position.
     */
    interface OnItemClickListener {
        fun onItemClick(view: View?, data: FaceProjectTeacherListResponseData?, position: Int)
    }

    init {
        activity = context
    }

    /**
     * Fallback mode: puts "--" in the fold text view and hides the expanded text and both click
     * rows.
     */
    private fun showNoDescription(holder: FaceMyCourseListViewHolder, data: FaceProjectTeacherListResponseData?) {
        holder.itemView.findViewById<TextView>(R.id.tvFoldDesc).run {
            text = "--"
            visibility = View.VISIBLE
        }
        holder.itemView.findViewById<LinearLayout>(R.id.llFoldClick).visibility = View.GONE
        holder.itemView.findViewById<TextView>(R.id.tvExpandDesc).visibility = View.GONE
        holder.itemView.findViewById<LinearLayout>(R.id.llExpandClick).visibility = View.GONE
    }
    /**
     * Folded mode: shows foldText, or an empty string if it is null, with the fold click row
     * visible and the expanded views hidden.
     */
    private fun showFoldedDescription(holder: FaceMyCourseListViewHolder, data: FaceProjectTeacherListResponseData?) {
        holder.itemView.findViewById<TextView>(R.id.tvFoldDesc).run {
            text = data?.foldText ?: ""
            visibility = View.VISIBLE
        }
        holder.itemView.findViewById<LinearLayout>(R.id.llFoldClick).visibility = View.VISIBLE
        holder.itemView.findViewById<TextView>(R.id.tvExpandDesc).visibility = View.GONE
        holder.itemView.findViewById<LinearLayout>(R.id.llExpandClick).visibility = View.GONE
    }
    /**
     * Expanded mode: hides the fold views and shows expandText with its click row; a missing
     * expandText appears as "--".
     */
    private fun showExpandedDescription(holder: FaceMyCourseListViewHolder, data: FaceProjectTeacherListResponseData?) {
        holder.itemView.findViewById<TextView>(R.id.tvFoldDesc).visibility = View.GONE
        holder.itemView.findViewById<LinearLayout>(R.id.llFoldClick).visibility = View.GONE
        holder.itemView.findViewById<TextView>(R.id.tvExpandDesc).run {
            text = data?.expandText ?: "--"
            visibility = View.VISIBLE
        }
        holder.itemView.findViewById<LinearLayout>(R.id.llExpandClick).visibility = View.VISIBLE
    }
    /**
     * Puts the full expandText into the fold text view with no click rows, the same result as the
     * expandFlag 0 branch in bindItem.
     */
    private fun showExpandTextAsFold(holder: FaceMyCourseListViewHolder, data: FaceProjectTeacherListResponseData?) {
        holder.itemView.findViewById<TextView>(R.id.tvFoldDesc).run {
            text = data?.expandText ?: ""
            visibility = View.VISIBLE
        }
        holder.itemView.findViewById<LinearLayout>(R.id.llFoldClick).visibility = View.GONE
        holder.itemView.findViewById<TextView>(R.id.tvExpandDesc).visibility = View.GONE
        holder.itemView.findViewById<LinearLayout>(R.id.llExpandClick).visibility = View.GONE
    }

    /**
     * Holders of any other type return before any view lookup, so only rows created by
     * createItemViewHolder are bound here.
     */
    override fun bindItem(data: FaceProjectTeacherListResponseData?, holder: RecyclerView.ViewHolder, position: Int) {
        if (holder !is FaceMyCourseListViewHolder) {
            return
        }
        //设置照片
        ImageLoader.getInstance()
            .loadImageFromStorage(activity, data?.photo ?: "", holder.itemView.findViewById<CircleImageView>(R.id.civPhoto), 11)
        //设置姓名
        holder.itemView.findViewById<TextView>(R.id.tvName).text = data?.teacherName ?: ""
        //设置简讯
        if (data?.expandFlag == 0) {
            //无展开和折叠功能(无需点击展开或折叠)
            holder.itemView.findViewById<TextView>(R.id.tvFoldDesc).run {
                text = data?.expandText ?: ""
                visibility = View.VISIBLE
            }
            holder.itemView.findViewById<LinearLayout>(R.id.llFoldClick).visibility = View.GONE
            holder.itemView.findViewById<TextView>(R.id.tvExpandDesc).visibility = View.GONE
            holder.itemView.findViewById<LinearLayout>(R.id.llExpandClick).visibility = View.GONE
        } else if (data?.expandFlag == 1) {
            //展开
            showExpandedDescription(holder, data)
        } else if (data?.expandFlag == 2) {
            //折叠
            showFoldedDescription(holder, data)
        } else {
            // Reached when data is null or expandFlag is null or any other value, for example 3.
            showNoDescription(holder, data)
        }

        // Debounces with a per-view last-click time. If the last accepted click was at 10,000 ms,
        // a click at 10,500 is ignored because the gap of 500 is not over 800, while a click at
        // 10,900 is accepted. Checkable views skip this check.
        holder.itemView.findViewById<TextView>(R.id.tvFoldClick).setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - it.getLastClickTime() > 800 || it is Checkable) {
                it.setLastClickTime(currentTimeMillis)
                (it as TextView)
                // The helper updates the views at once, and the flag is set so that the rebind
                // triggered by notifyItemChanged redraws the row in the same expanded state.
                showExpandedDescription(holder, data)
                data?.expandFlag = 1
                notifyItemChanged(position)
            }


        }

        // Reverse of the handler above: it switches from expanded to folded and stores flag 2,
        // with the same 800 ms debounce.
        holder.itemView.findViewById<TextView>(R.id.tvExpandClick).setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - it.getLastClickTime() > 800 || it is Checkable) {
                it.setLastClickTime(currentTimeMillis)
                val textView = it as TextView
                showFoldedDescription(holder, data)
                data?.expandFlag = 2
                // position is the value captured when this row was last bound.
                notifyItemChanged(position)
            }
        }
    }

}
