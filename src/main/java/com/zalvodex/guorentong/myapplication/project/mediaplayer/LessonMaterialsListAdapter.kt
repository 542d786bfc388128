/*
 * Binds lesson material rows in a RecyclerView adapter that can show a footer; each row has a
 * title plus separate download and view buttons. Both buttons report to the one listener given
 * through setOnItemListener, passing the button itself so the listener can tell which action was
 * chosen. That listener must be set before either button is clicked.
 */
package com.zalvodex.guorentong.myapplication.project.mediaplayer

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.bean.LessonMaterialsList
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime
import com.zalvodex.guorentong.myapplication.widget.recyclerview.BaseFooterAdapter

class LessonMaterialsListAdapter(private val context: Context, datas: MutableList<LessonMaterialsList>) :
    BaseFooterAdapter<LessonMaterialsList>(context, datas, false) {

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = inflater.inflate(R.layout.item_lesson_materials, parent, false)
        return MeetingListViewHolder(itemView)
    }

    /**
     * The holder stores no views, so each bind looks them up again and replaces both click
     * listeners; a null itemData shows an empty title.
     */
    override fun bindItem(itemData: LessonMaterialsList?, holder: RecyclerView.ViewHolder, position: Int) {
        val itemView=holder.itemView
        val title=itemData?.name?:""

        itemView.findViewById<TextView>(R.id.tv_title).text=title

        val tvDown=itemView.findViewById<TextView>(R.id.tv_download)
        tvDown.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            // ignore repeated clicks within 800 ms
            if (currentTimeMillis - tvDown.getLastClickTime() > 800L || tvDown is Checkable) {
                // Each button keeps its own timestamp. A download click at 1000 ms does not block
                // a view click at 1100 ms, but a second download click at 1500 ms is dropped.
                tvDown.setLastClickTime(currentTimeMillis)
                // The view passed is the same tv_download TextView as tvDown, found again from the
                // row.
                onItemClickListener.onItemClick(itemView.findViewById<TextView>(R.id.tv_download),itemData,position)
            }
        }
        val tvView=itemView.findViewById<TextView>(R.id.tv_view)
        tvView.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            // ignore repeated clicks within 800 ms
            if (currentTimeMillis - tvView.getLastClickTime() > 800L || tvView is Checkable) {
                tvView.setLastClickTime(currentTimeMillis)
               // Passes the tv_view TextView and the position captured at bind time.
               onItemClickListener.onItemClick(itemView.findViewById<TextView>(R.id.tv_view),itemData,position)
            }
        }

    }

    internal class MeetingListViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
    }
    fun setOnItemListener(onItemFixListener: MaterialsOnItemFixListener) {
        this.onItemClickListener=onItemFixListener
    }

    private lateinit var onItemClickListener: MaterialsOnItemFixListener

    interface MaterialsOnItemFixListener {
        fun onItemClick(view: View?, listItem: LessonMaterialsList?, position: Int)
    }
}
