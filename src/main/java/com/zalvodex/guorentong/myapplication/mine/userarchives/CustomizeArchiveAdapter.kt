/*
 * Binds customizable archive form entries into RecyclerView rows and sets the text of the
 * adapter's header. For each item row, bindItem fills in the title, a formatted creation time and
 * a status badge from the entry's approval status. It then wires seven clickable views to one
 * shared OnItemClickListener, which receives the clicked view, the entry and its position, so the
 * receiver tells actions apart by view. setOnItemClickListener has to run before any row is
 * clicked, because every click handler reads the lateinit listener field.
 */
package com.zalvodex.guorentong.myapplication.mine.userarchives

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.bean.CustomizeArchiveFormPageItem
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime
import com.zalvodex.guorentong.myapplication.widget.recyclerview.BaseFooterAdapter
import kotlinx.android.synthetic.main.item_customize_archive_list.view.*
import app.util.CommonUtils

class CustomizeArchiveAdapter(var context: Context, datas: MutableList<CustomizeArchiveFormPageItem?>, isChildrenListEmpty: Boolean) :
    BaseFooterAdapter<CustomizeArchiveFormPageItem?>(context, datas, true) {
    /**
     * Lateinit with no default, so reading it before setOnItemClickListener throws
     * UninitializedPropertyAccessException; every click handler below reads it.
     */
    private lateinit var onItemClickListener: OnItemClickListener
    /**
     * Set once from the constructor argument and never changed afterwards. It decides tvEnter
     * visibility for every row alike, not per item.
     */
    private var isChildrenListEmpty = true

    init {
        this.isChildrenListEmpty=isChildrenListEmpty
    }




    @SuppressLint("SetTextI18n")
    override fun bindItem(item: CustomizeArchiveFormPageItem?, holder: RecyclerView.ViewHolder, position: Int) {
        // Only item rows get a StudyRecordListViewHolder, from createItemViewHolder. Header and
        // footer holders from BaseFooterAdapter fail this check and are left untouched.
        if (holder is StudyRecordListViewHolder) {
            val itemView = holder.itemView
            // Missing values fall back: a null item or field name shows "--", a missing
            // create_time is passed to formatTime as 0, and a missing status reaches the else
            // branch below.
            val fieldName = item?.fieldName ?: "--"
            val createTime = item?.create_time ?: "0"
           val status = item?.approvalStatus ?: ""
            val time = CommonUtils.formatTime(createTime.toLong())
            itemView.tvTitle.text = fieldName
            itemView.tvTime.text = time
            // Reset before the status switch because holders are recycled, so a row reused from a
            // REJECTED entry would otherwise keep its reason view. Only the REJECTED branch turns
            // it back on.
            itemView.tvReason.visibility = View.GONE
            itemView.tvTips.visibility = View.VISIBLE
            // Each known status sets its own badge label and background, and only INIT leaves
            // tvMore visible. For example, "PENDING" hides both tvMore and tvReason. Any other
            // string, including the empty fallback, clears the badge background and hides the
            // badge entirely.
            when (status) {
                "INIT" -> {
                    itemView.tvTips.text = "待提交"

                    itemView.tvTips.setBackgroundResource(R.drawable.bg_rect_round_solid_2_ec8d29)
                    itemView.tvMore.visibility = View.VISIBLE
                }
                "PENDING" -> {
                    itemView.tvTips.text = "审核中"

                    itemView.tvTips.setBackgroundResource(R.drawable.bg_rect_round_solid_2_3b70ff)
                    itemView.tvMore.visibility = View.GONE
                }
                "REJECTED" -> {
                    itemView.tvTips.text = "不通过"

                    itemView.tvTips.setBackgroundResource(R.drawable.bg_rect_round_solid_2_d42417)
                    itemView.tvMore.visibility = View.GONE
                    itemView.tvReason.visibility = View.VISIBLE
                }
                "APPROVED" -> {
                    itemView.tvTips.text = "已通过"

                    itemView.tvTips.setBackgroundResource(R.drawable.bg_rect_round_solid_2_04cb99)
                    itemView.tvMore.visibility = View.GONE
                }
                else -> {
                    itemView.tvTips.text = ""

                    itemView.tvTips.setBackgroundColor(0)
                    itemView.tvTips.visibility = View.GONE
                    itemView.tvMore.visibility = View.GONE
                }
            }
            // Applies the constructor flag to each row: when it is true, tvEnter is hidden and its
            // listener below cannot be reached by the user.
            if (isChildrenListEmpty) {
                itemView.tvEnter.visibility = View.GONE
            } else {
                itemView.tvEnter.visibility = View.VISIBLE
            }

            // Each listener ignores a click that follows the previous one within 800 ms
            val llItem = itemView.llItem
            // Listeners are replaced on every bind, so the callback receives the item and position
            // captured at the most recent bind of this holder.
            llItem.setOnClickListener(object : View.OnClickListener {
                @SensorsDataInstrumented
                override fun onClick(view: View?) {
                    val currentTimeMillis = System.currentTimeMillis()
                    // A view that implements Checkable skips the 800 ms check and always fires.
                    // For example, with a last click at 1000 ms, a click at 1500 ms gives 500,
                    // which is not over 800, so it is dropped and the stored time stays 1000. A
                    // click at 1801 ms passes and stores 1801.
                    if (currentTimeMillis - llItem.getLastClickTime() > 800L || llItem is Checkable) {
                        llItem.setLastClickTime(currentTimeMillis)
                        onItemClickListener.onItemClick(llItem, item, position)
                    }
                    // Tracking runs on every click, including clicks dropped by the time check
                    // above.
                    SensorsDataAutoTrackHelper.trackViewOnClick(view)
                }
            })


            val tvDelete = itemView.tvDelete
            // Delete, edit, enter, check, more and reason each repeat the llItem handler with
            // their own stored click time. They all report to the same listener, passing their own
            // view.
            tvDelete.setOnClickListener(object : View.OnClickListener {
                @SensorsDataInstrumented
                override fun onClick(view: View?) {
                    val currentTimeMillis = System.currentTimeMillis()
                    if (currentTimeMillis - tvDelete.getLastClickTime() > 800L || tvDelete is Checkable) {
                        tvDelete.setLastClickTime(currentTimeMillis)
                        onItemClickListener.onItemClick(tvDelete, item, position)
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view)
                }
            })



            val tvEdit = itemView.tvEdit
            tvEdit.setOnClickListener(object : View.OnClickListener {
                @SensorsDataInstrumented
                override fun onClick(view: View?) {
                    val currentTimeMillis = System.currentTimeMillis()
                    if (currentTimeMillis - tvEdit.getLastClickTime() > 800L || tvEdit is Checkable) {
                        tvEdit.setLastClickTime(currentTimeMillis)
                        onItemClickListener.onItemClick(tvEdit, item, position)
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view)
                }
            })


            val tvEnter = itemView.tvEnter
            tvEnter.setOnClickListener(object : View.OnClickListener {
                @SensorsDataInstrumented
                override fun onClick(view: View?) {
                    val currentTimeMillis = System.currentTimeMillis()
                    if (currentTimeMillis - tvEnter.getLastClickTime() > 800L || tvEnter is Checkable) {
                        tvEnter.setLastClickTime(currentTimeMillis)
                        onItemClickListener.onItemClick(tvEnter, item, position)
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view)
                }
            })



            val tvCheck = itemView.tvCheck
            tvCheck.setOnClickListener(object : View.OnClickListener {
                @SensorsDataInstrumented
                override fun onClick(view: View?) {
                    val currentTimeMillis = System.currentTimeMillis()
                    if (currentTimeMillis - tvCheck.getLastClickTime() > 800L || tvCheck is Checkable) {
                        tvCheck.setLastClickTime(currentTimeMillis)
                        onItemClickListener.onItemClick(tvCheck, item, position)
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view)
                }
            })

            val tvMore = itemView.tvMore
            tvMore.setOnClickListener(object : View.OnClickListener {
                @SensorsDataInstrumented
                override fun onClick(view: View?) {
                    val currentTimeMillis = System.currentTimeMillis()
                    if (currentTimeMillis - tvMore.getLastClickTime() > 800L || tvMore is Checkable) {
                        tvMore.setLastClickTime(currentTimeMillis)
                        onItemClickListener.onItemClick(tvMore, item, position)
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view)
                }
            })

            val tvReason = itemView.tvReason
            tvReason.setOnClickListener(object : View.OnClickListener {
                @SensorsDataInstrumented
                override fun onClick(view: View?) {
                    val currentTimeMillis = System.currentTimeMillis()
                    if (currentTimeMillis - tvReason.getLastClickTime() > 800L || tvReason is Checkable) {
                        tvReason.setLastClickTime(currentTimeMillis)
                        onItemClickListener.onItemClick(tvReason, item, position)
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view)
                }
            })


        }
    }

    /**
     * Plain holder that caches no views; bindItem reaches child views through the synthetic
     * accessors on itemView.
     */
    class StudyRecordListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    interface OnItemClickListener {
        fun onItemClick(textView: View?, topic: CustomizeArchiveFormPageItem?, topicPosition: Int): Unit
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.onItemClickListener = onItemClickListener
    }


    /**
     * Inflates with attachToRoot false so that RecyclerView attaches the row itself while still
     * using the parent's layout params.
     */
    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = inflater.inflate(R.layout.item_customize_archive_list, parent, false)
        return StudyRecordListViewHolder(view)
    }

    override fun onBindHeader(holder: BaseFooterAdapter.HeaderHolder, position: Int) {
        super.onBindHeader(holder, position)
        // The header shows a fixed label whatever the data holds. The lookup relies on the header
        // layout supplied through BaseFooterAdapter containing tvArchiveHeader.
        holder.itemView.findViewById<TextView>(R.id.tvArchiveHeader).text = "听评课"
    }

}
