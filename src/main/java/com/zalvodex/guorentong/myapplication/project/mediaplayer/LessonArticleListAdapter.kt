/*
 * Binds lesson article rows in a RecyclerView adapter that can show a footer. createItemViewHolder
 * inflates item_lesson_article, and bindItem fills in the title, time and source. bindItem then
 * attaches a throttled click handler that forwards the row to the listener given through
 * setOnItemListener, so that listener must be set before any row is clicked.
 */
package com.zalvodex.guorentong.myapplication.project.mediaplayer

import android.content.Context
import android.text.Html
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util.text.TextFormatter
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.bean.LessonArticleListData
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime
import com.zalvodex.guorentong.myapplication.widget.recyclerview.BaseFooterAdapter

class LessonArticleListAdapter(
    private val context: Context,
    datas: MutableList<LessonArticleListData>
) :
    BaseFooterAdapter<LessonArticleListData>(context, datas, false) {

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = inflater.inflate(R.layout.item_lesson_article, parent, false)
        return MeetingListViewHolder(itemView)
    }

    /**
     * The holder keeps no view references, so views are looked up with findViewById on every bind;
     * a null itemData still binds, with empty texts.
     */
    override fun bindItem(itemData: LessonArticleListData?, holder: RecyclerView.ViewHolder, position: Int) {
        val itemView=holder.itemView
        val title=itemData?.title?:""
        val time=itemData?.newstime?:""
        val source=itemData?.befrom?:""
        // The source field is rendered as HTML markup, while the title goes through
        // TextFormatter.unescapeHtml instead. Missing fields show as empty text.
        val workUnit=Html.fromHtml(source)
        Html.fromHtml(title)

        itemView.findViewById<TextView>(R.id.tv_title).text=TextFormatter.unescapeHtml(title)
        itemView.findViewById<TextView>(R.id.tv_time).text=time
        itemView.findViewById<TextView>(R.id.tv_work_unit).text= workUnit

        val llItme=itemView.findViewById<LinearLayout>(R.id.ll_lesson_article_itme)
        llItme.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            // ignore repeated clicks within 800 ms
            if (currentTimeMillis - llItme.getLastClickTime() > 800L || llItme is Checkable) {
                // Only accepted clicks update the stored time. With an accepted click at 1000 ms,
                // one at 1500 (gap 500) is dropped and one at 1900 (gap 900) passes. A Checkable
                // view skips the check.
                llItme.setLastClickTime(currentTimeMillis)
                // Passes the row's root view and the position captured at bind time, not the
                // clicked container.
                onItemClickListener.onItemClick(itemView,itemData,position)
            }
        }
    }

    internal class MeetingListViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
    }
    fun setOnItemListener(onItemFixListener: ArticleOnItemFixListener) {
        this.onItemClickListener=onItemFixListener
    }

    /**
     * Because it is lateinit, reading it before setOnItemListener has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var onItemClickListener: ArticleOnItemFixListener

    interface ArticleOnItemFixListener {
        fun onItemClick(view: View?, listItem: LessonArticleListData?, position: Int)
    }
}
