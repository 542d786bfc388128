/*
 * Lists study projects to choose from in a RecyclerView on top of BaseFooterAdapter. bindItem
 * builds each row's title with a coloured tag that depends on project state, then fills in the
 * training year, the start-to-end time range and the logo loaded through ImageLoader. A tap on a
 * row is debounced and passed to the listener set through setOnItemClickListener. When a row is
 * recycled, its image view goes back to ImageLoader and is reset to the default placeholder, so a
 * reused row does not show the old logo.
 */
package com.zalvodex.guorentong.myapplication.mine.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.Checkable

import androidx.recyclerview.widget.RecyclerView

import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.ChooseStudyEnrollResponseData
import com.zalvodex.guorentong.myapplication.common.imageloaderUtils.ImageLoader
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime
import com.zalvodex.guorentong.myapplication.widget.recyclerview.BaseFooterAdapter

import app.util.text.buildTagSpan
import app.util.text.formatTimestamp

import kotlinx.android.synthetic.main.item_choose_study_enroll.view.*

class ChooseStudyEnrollAdapter(context: CommonBaseActivity, datas: MutableList<ChooseStudyEnrollResponseData>) : BaseFooterAdapter<ChooseStudyEnrollResponseData>(context, datas, true) {

    private var activity = context
    // lateinit: a row tap before setOnItemClickListener is called throws
    // UninitializedPropertyAccessException.
    private lateinit var onItemClickListener: ChooseStudyEnrollItemClickListener
    var selectedId: Long = 0

    interface ChooseStudyEnrollItemClickListener {
        fun onItemClick(view: View?, item: ChooseStudyEnrollResponseData?, pos: Int)
    }

    fun setOnItemClickListener(onItemClickListener: ChooseStudyEnrollItemClickListener) {
        this.onItemClickListener = onItemClickListener
    }

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = inflater.inflate(R.layout.item_choose_study_enroll, parent, false)
        return ChooseStudyEnrollViewHolder(view)
    }

    /**
     *  描述  通过项目状态（0未开始 1进行中 2已结束）设置标题前面的TAG
     * */
    override fun bindItem(item: ChooseStudyEnrollResponseData?, holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ChooseStudyEnrollViewHolder) {
            // Elvis binds tighter than ==, so a null state becomes "3". That matches none of 0, 1
            // or 2, so it falls through to the untagged title.
            if (item?.projectState ?: "3" == 0) {
                holder.itemView.tvTitle.text = item?.projectName?.let { it.buildTagSpan(holder.itemView.context, holder.itemView.resources.getString(R.string.project_not_started), holder.itemView.resources.getColor(R.color.color_3e7efe), holder.itemView.resources.getColor(R.color.white), holder.itemView.resources.getDimension(R.dimen.sp_16)) }
            } else if (item?.projectState ?: "3" == 1) {
                // Example: projectState 1 prefixes the name with the "going" tag, white text on
                // color_66D99F, at sp_16 size.
                holder.itemView.tvTitle.text = item?.projectName?.let { it.buildTagSpan(holder.itemView.context, holder.itemView.resources.getString(R.string.project_going), holder.itemView.resources.getColor(R.color.color_66D99F), holder.itemView.resources.getColor(R.color.white), holder.itemView.resources.getDimension(R.dimen.sp_16)) }
            } else if (item?.projectState ?: "3" == 2) {
                holder.itemView.tvTitle.text = item?.projectName?.let { it.buildTagSpan(holder.itemView.context, holder.itemView.resources.getString(R.string.project_end), holder.itemView.resources.getColor(R.color.gray_99), holder.itemView.resources.getColor(R.color.white), holder.itemView.resources.getDimension(R.dimen.sp_16)) }
            } else {
                // Any other state shows the bare name, or clears the title when projectName is
                // null.
                holder.itemView.tvTitle.text = item?.projectName
            }
            // Shows "--" as the year argument when the item or projectYear is null.
            holder.itemView.tvYear.text = String.format(holder.itemView.context.getString(R.string.train_year_1), item?.projectYear ?: "--")
            // A missing time becomes an empty string, so a project with only a start time shows
            // "start至".
            val startTime = if (item?.projectStartTime != null) item.projectStartTime.formatTimestamp() else ""
            val endTime = if (item?.projectEndTime != null) item.projectEndTime.formatTimestamp() else ""
            holder.itemView.tvTime.text = startTime + "至" + endTime
            ImageLoader.getInstance().loadImageFromStorage(holder.itemView.context, item?.logoImage, holder.itemView.ivPic, 1)
            val itemView = holder.itemView
            // Debounce: a second tap within 800 ms of the last recorded one is dropped, e.g. taps
            // at 1000 and 1600 ms. Checkable views bypass the check.
            itemView.setOnClickListener {
                // ignore repeated clicks within 800 ms
                val currentTimeMillis = System.currentTimeMillis()
                if (currentTimeMillis - itemView.getLastClickTime() > 800L || itemView is Checkable) {
                    itemView.setLastClickTime(currentTimeMillis)
                    // Qualified with the adapter label so that the adapter's listener field is
                    // used inside the lambda.
                    this@ChooseStudyEnrollAdapter.onItemClickListener.onItemClick(itemView, item, position)
                }
            }
        }
    }

    // Runs when a row leaves the screen for reuse. The image view is handed to ImageLoader with
    // the activity and then reset to project_default before the base class handles the holder.
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        if (holder is ChooseStudyEnrollViewHolder) {
            ImageLoader.getInstance().clearActivityView(activity, holder.itemView.ivPic)
            holder.itemView.ivPic.setImageResource(R.drawable.project_default)
        }
        super.onViewRecycled(holder)
    }

    // Holds no fields; row views are reached through synthetic properties on itemView.
    class ChooseStudyEnrollViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

}
