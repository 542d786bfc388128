/*
 * Lists the members who liked a discussion, one row per CommunicationLikeListData. Each row shows
 * the member's name, or the member id when the name is empty, and loads the header image into a
 * round avatar view.
 */
package com.zalvodex.guorentong.myapplication.project.communicationdiscussion

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util.CommonUtils
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.bean.CommunicationLikeListData
import com.zalvodex.guorentong.myapplication.common.imageloaderUtils.ImageLoader
import com.zalvodex.guorentong.myapplication.widget.CircleImageView
import com.zalvodex.guorentong.myapplication.widget.recyclerview.BaseFooterAdapter

/**
 * description        ：讨论点赞适配器
 */

class CommunicationDescLikeListAdapter(
    var context: Context,
    datas: List<CommunicationLikeListData>,

    ) :
    BaseFooterAdapter<CommunicationLikeListData>(context, datas) {

    override fun bindItem(
        item: CommunicationLikeListData?,
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {

        val itemView = holder.itemView

        // Null and empty fields are both turned into an empty string, so a missing name and a
        // blank name take the same path below.
        val name = if (item?.memberName.isNullOrEmpty()) {
            ""
        } else {
            item?.memberName
        }


        val code = if (item?.memberId.isNullOrEmpty()) {
            ""
        } else {
            item?.memberId

        }


        val userImg = if (item?.headerUrl.isNullOrEmpty()) {
            ""
        } else {
            item?.headerUrl
        }


        // Falls back to the member id when the name is empty
        val showContent = if (CommonUtils.isEmpty(name)) {
            // For example, with an empty name and a memberId of A12 the row reads A12. If both are
            // empty, the text is blank.
            code
        } else {
            name
        }


        itemView.findViewById<TextView>(R.id.tv_name).text = showContent

        // userImg is never null after the checks above, so loadImage runs for every row, even with
        // an empty URL. The last argument is passed to ImageLoader as it is.
        userImg?.let {
            ImageLoader.getInstance().loadImage(
                context, it, itemView.findViewById<CircleImageView>(R.id.iv_avatar), 11
            )
        }

    }

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = inflater.inflate(R.layout.item_communication_discuss_like, parent, false)
        return MeetingListViewHolder(view)
    }


    class MeetingListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)


    private lateinit var onItemFixListener: OnItemFixListener

    fun setOnItemFixListener(l: OnItemFixListener) {
        onItemFixListener = l
    }


    interface OnItemFixListener {
        fun onItemFix(v: View?, item: CommunicationLikeListData?, position: Int)

    }

}
