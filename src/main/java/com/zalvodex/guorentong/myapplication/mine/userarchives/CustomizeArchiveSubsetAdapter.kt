/*
 * Binds archive subset items into rows of a list adapter that also has a header and footer. Each
 * row shows the item's field name, its formatted creation time, and an enter button whose
 * visibility comes from a flag set at construction. Four clickable views per row all report to one
 * registered OnItemClickListener, passing the item and position, so the caller tells actions apart
 * by the view it receives. The listener must be set before any row is clicked. The header row gets
 * a fixed title.
 */
package com.zalvodex.guorentong.myapplication.mine.userarchives

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util.CommonUtils
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.bean.CustomizeArchiveFormPageItem
import com.zalvodex.guorentong.myapplication.util.lastClickTime
import com.zalvodex.guorentong.myapplication.widget.recyclerview.BaseFooterAdapter

class CustomizeArchiveSubsetAdapter(context: Context, datas: List<CustomizeArchiveFormPageItem?>, isChildrenListEmpty: Boolean) : BaseFooterAdapter<CustomizeArchiveFormPageItem?>(context, datas, true) {

    /**
     * Kept as a field so the constructor's context stays reachable inside the adapter.
     */
    private val context: Context = context

    /**
     * 听评课列表
     */
    class StudyRecordListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {}

    override fun bindItem(t: CustomizeArchiveFormPageItem?, holder: RecyclerView.ViewHolder, position: Int) {
        //具体的列表处理
        if (holder is StudyRecordListViewHolder) {
            holder.itemView.apply {
                // A null item shows "--" as its title.
                val lessonName = t?.fieldName ?: "--"
                // A null item or null create_time falls back to "0", so the time is formatted from
                // 0; a non-numeric string would make toLong throw NumberFormatException.
                val shortCreateTime = t?.create_time ?: "0"
                val lastTime = CommonUtils.formatTime(shortCreateTime.toLong())
                //绑定数据
                findViewById<TextView>(R.id.tvTitle).text = lessonName
                findViewById<TextView>(R.id.tvTime).text = lastTime
                //没有子列表时隐藏进入按钮
                if (hideEnterButton) {
                    findViewById<TextView>(R.id.tvEnter).visibility = View.GONE
                } else {
                    findViewById<TextView>(R.id.tvEnter).visibility = View.VISIBLE
                }

                //800毫秒内的重复点击会被忽略
                val llItem = findViewById<LinearLayout>(R.id.llItem)
                llItem.setOnClickListener {
                    val currentTimeMillis = System.currentTimeMillis()
                    // A click counts only if more than 800 ms have passed since the last counted
                    // click on this same view, or if the view is Checkable. For example, clicks at
                    // 1000 ms and 1500 ms send one event, and a third click at 1900 ms sends
                    // another.
                    if (currentTimeMillis - llItem.lastClickTime > 800 || llItem is Checkable) {
                        llItem.lastClickTime = currentTimeMillis
                        // Throws UninitializedPropertyAccessException if setOnItemClickListener
                        // has not been called yet.
                        onItemClickListener.onItemClick(llItem, t, position)
                    }
                }

                val tvDelete = findViewById<TextView>(R.id.tvDelete)
                tvDelete.setOnClickListener {
                    val currentTimeMillis = System.currentTimeMillis()
                    if (currentTimeMillis - tvDelete.lastClickTime > 800 || tvDelete is Checkable) {
                        tvDelete.lastClickTime = currentTimeMillis
                        onItemClickListener.onItemClick(tvDelete, t, position)
                    }
                }

                val tvEdit = findViewById<TextView>(R.id.tvEdit)
                tvEdit.setOnClickListener {
                    val currentTimeMillis = System.currentTimeMillis()
                    if (currentTimeMillis - tvEdit.lastClickTime > 800 || tvEdit is Checkable) {
                        tvEdit.lastClickTime = currentTimeMillis
                        onItemClickListener.onItemClick(tvEdit, t, position)
                    }
                }

                val tvEnter = findViewById<TextView>(R.id.tvEnter)
                tvEnter.setOnClickListener {
                    val currentTimeMillis = System.currentTimeMillis()
                    if (currentTimeMillis - tvEnter.lastClickTime > 800 || tvEnter is Checkable) {
                        tvEnter.lastClickTime = currentTimeMillis
                        onItemClickListener.onItemClick(tvEnter, t, position)
                    }
                }
            }
        }
    }

    /**
     * Shared by every row and all four buttons; lateinit, so it has no value until
     * setOnItemClickListener runs.
     */
    private lateinit var onItemClickListener: OnItemClickListener

    /**
     * Set from isChildrenListEmpty in init, so an empty child list hides the enter button by
     * default.
     */
    var hideEnterButton = true

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.onItemClickListener = onItemClickListener
    }

    interface OnItemClickListener {
        fun onItemClick(view: View?, bean: CustomizeArchiveFormPageItem?, position: Int)
    }

    init {
        hideEnterButton = isChildrenListEmpty
    }

    /**
     * 创建Body部分的ViewHolder
     */
    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Uses the inflater from the base adapter; passing false leaves attaching the view to the
        // RecyclerView.
        val itemView = inflater.inflate(R.layout.item_customize_archive_subst_list, parent, false)
        return StudyRecordListViewHolder(itemView)
    }

    /**
     * 绑定Header的数据
     */
    override fun onBindHeader(holder: HeaderHolder, position: Int) {
        super.onBindHeader(holder, position)
        // The header always shows this fixed text, whatever the list holds.
        holder.itemView.findViewById<TextView>(R.id.tvArchiveHeader).text = "听评课"
    }

}
