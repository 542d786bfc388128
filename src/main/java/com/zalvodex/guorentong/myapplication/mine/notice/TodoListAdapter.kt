/*
 * Binds message rows for a RecyclerView through BaseFooterAdapter, with every row using the
 * item_system_message layout. bindItem sets each item's content as the title and greys it out when
 * readFlag isn't 1. It also formats createTime and installs a click handler that drops rapid
 * repeat taps before passing the view, item and bound position to the OnItemFixListener.
 * setOnItemFixListener must be called before any row is tapped, because the lateinit listener is
 * read only inside that handler.
 */
package com.zalvodex.guorentong.myapplication.mine.notice

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import androidx.recyclerview.widget.RecyclerView
import app.util.text.formatTimestamp
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.bean.SystemMessageListResponseData
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime
import com.zalvodex.guorentong.myapplication.widget.recyclerview.BaseFooterAdapter
import kotlinx.android.synthetic.main.item_system_message.view.*

class TodoListAdapter(context: Context,datas:MutableList<SystemMessageListResponseData>): BaseFooterAdapter<SystemMessageListResponseData>(context, datas, false) {
    private var context: Context
    private lateinit var onItemClickListener:OnItemFixListener
    init {
        this.context=context
    }
    override fun bindItem(data: SystemMessageListResponseData?, holder: RecyclerView.ViewHolder, position: Int) {
        val itemView=holder.itemView
        // A null item or a null readFlag counts as 1, so such rows get the dark title color. Any
        // other flag value, such as 0 or 2, gets the grey color.
        when(data?.readFlag?:1){
            1-> {
                itemView.tvTitle.text=data?.content?:""
                itemView.tvTitle.setTextColor(itemView.resources.getColor(R.color.color_333333))
            }
            else->{
                itemView.tvTitle.text=data?.content?:""
                itemView.tvTitle.setTextColor(itemView.resources.getColor(R.color.color_9b9b9b))
            }
        }
        // A missing createTime writes an empty label, so a recycled row never keeps the previous
        // item's time.
        itemView.tvTime.text=data?.createTime?.formatTimestamp()?:""
        // Ignores repeated clicks within 800 ms
        itemView.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            val lastClickTime = (itemView as View).getLastClickTime()
            // If the last click was at 10,000 ms, a tap at 10,500 is dropped and one at 10,801
            // goes through. Views that implement Checkable are never throttled.
            if (currentTimeMillis - lastClickTime > 800L || itemView is Checkable) {
                itemView.setLastClickTime(currentTimeMillis)
                onItemClickListener.onItemClick(itemView,data, position)
            }
        }
    }

    fun setOnItemFixListener(onItemFixListener: OnItemFixListener) {
        this.onItemClickListener=onItemFixListener
    }

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself.
        var itemView =inflater.inflate(R.layout.item_system_message,parent,false)
        return SystemMessageListViewHolder(itemView)
    }

    class SystemMessageListViewHolder(itemView: View): RecyclerView.ViewHolder(itemView)

    interface OnItemFixListener {
        fun onItemClick(view: View?,data: SystemMessageListResponseData?, position: Int)
    }
}
