/*
 * Binds each first-level reply of a discussion into a row showing author, floor number, time, like
 * state and an optional nested list of second-level replies drawn by
 * CommunicationDescReplySecondLevelListAdapter. Reply, like, edit and see-all taps go through
 * throttled click listeners, which forward the tapped view, the reply data and its position to the
 * single OnItemClickListener set with setItemClickListener. Expansion state lives on the data
 * itself. updateReplies stores a fetched reply list and marks the owning reply expanded. The
 * see-all listener either collapses a reply back or asks the host to load more, and
 * notifyDataSetChanged then rebinds the rows.
 */
package com.zalvodex.guorentong.myapplication.project.communicationdiscussion

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.bean.CommunicationReplyTwoListData
import com.zalvodex.guorentong.myapplication.common.imageloaderUtils.ImageLoader
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime
import com.zalvodex.guorentong.myapplication.widget.recyclerview.BaseFooterAdapter
import kotlinx.android.synthetic.main.item_communication_discuss_reply_first_level.view.*
import app.util.CommonUtils

/**
 * 功能：评价列表适配器
 */
class CommunicationDescReplyFirstLevelListAdapter(context: Context, datas: List<CommunicationReplyTwoListData>) :
    BaseFooterAdapter<CommunicationReplyTwoListData>(context, datas) {
    val mContext: Context = context
    /**
     * Reassigned on every bind that has nested replies, so it refers only to the adapter of the
     * most recently bound row that had replies.
     */
    lateinit var mItemRecyclerViewAdapter: CommunicationDescReplySecondLevelListAdapter
    /**
     * As a lateinit property, it must be set through setItemClickListener before any row is
     * tapped, because the click listeners read it and would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var onItemClickListener: OnItemClickListener
    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = inflater.inflate(R.layout.item_communication_discuss_reply_first_level, parent, false)
        val holder =
            MeetingListViewHolder(
                view
            )
        return holder
    }

    override fun bindItem(data: CommunicationReplyTwoListData?, holder: RecyclerView.ViewHolder, position: Int) {
        var adminReply = data?.adminReply?:""
        var avatar = data?.memberName?:""
        val memberId = data?.memberId?:""
        val headerUrl = data?.headerUrl?:""
        val content = data?.content?:""
        val replyTime = data?.replyTime?:0L
        val sfDiary = data?.sfDiary?:0
        val likeCount = data?.likeCount?:"0"
        val likeFlag = data?.likeFlag?:"0"
        val repliesLv2 = data?.repliesLv2
        val replyCount = data?.replyCount
        val isExpand = data?.isExpand
        val isExpanded = data?.isExpanded
        // The nested list and the see-all bar appear only when there are second-level replies. A
        // fresh nested adapter is built on each bind, so a recycled row shows this reply's
        // children and not the children of the row it last held.
        if (repliesLv2 != null && repliesLv2.size > 0) {
            holder.itemView.rv_reply.setHasFixedSize(true)
            holder.itemView.rv_reply.layoutManager = LinearLayoutManager(mContext)
            mItemRecyclerViewAdapter = CommunicationDescReplySecondLevelListAdapter(
                mContext,
                repliesLv2.toMutableList()
            )
            holder.itemView.rv_reply.adapter = mItemRecyclerViewAdapter
            mItemRecyclerViewAdapter.refreshData(repliesLv2)
            holder.itemView.rv_reply.visibility = View.VISIBLE
            // An isExpand of "1" means the reply can be toggled. An isExpanded of 0 shows the
            // view-all prompt filled with replyCount; for example, 12 puts 12 into the
            // view_all_comments string. Any other isExpanded, null included since null == 0 is
            // false, shows the pack-up text.
            if (isExpand.equals("1")) {
                if (isExpanded==0) {
                    holder.itemView.tv_see_all.text = String.format(
                        mContext.getString(R.string.view_all_comments),
                        replyCount
                    )
                } else {
                    holder.itemView.tv_see_all.text = mContext.getString(R.string.pack_up)
                }
                holder.itemView.ll_see_all.visibility = View.VISIBLE
            } else {
                holder.itemView.ll_see_all.visibility = View.GONE
            }
        } else {
            holder.itemView.rv_reply.visibility = View.GONE
            holder.itemView.ll_see_all.visibility = View.GONE
        }
        holder.itemView.tv_like.text = likeCount
        holder.itemView.tv_content.text = content
        // The floor label comes from the list position, not from the data, so position 0 shows
        // "1楼".
        holder.itemView.tv_item.text = "${position + 1}楼"
        // The member name falls back to memberId when CommonUtils.isEmpty reports it empty.
        if (CommonUtils.isEmpty(avatar)) {
            avatar=memberId
        }
        // An sfDiary of 0, which is also the default when the data is null, shows "我" as the name
        // and reveals the edit button. Any other value shows the member name and hides the edit
        // button.
        if (sfDiary==0){
            holder.itemView.tv_name.text = "我"
            holder.itemView.tv_reply_edit_lv1.visibility=View.VISIBLE
        }else{
            holder.itemView.tv_name.text = avatar
            holder.itemView.tv_reply_edit_lv1.visibility=View.GONE
        }
        // A replyTime of 0, which is also the default for missing data, hides the time instead of
        // formatting it.
        if (replyTime!=0L){
            holder.itemView.tv_time.visibility = View.VISIBLE
            holder.itemView.tv_time.text = CommonUtils.formatTime(replyTime)
        }else{
            holder.itemView.tv_time.visibility = View.GONE
        }
        ImageLoader.getInstance().loadImage(mContext, headerUrl, holder.itemView.iv_avatar, 11)
        // The floor badge is hidden only when adminReply is exactly "0". A null adminReply
        // therefore leaves the badge visible.
        if (adminReply == "0") {
            holder.itemView.tv_floor.visibility = View.GONE
        } else {
            holder.itemView.tv_floor.visibility = View.VISIBLE
        }
        // A likeFlag of "1" picks the liked icon and any other value picks the not-liked icon.
        // Either icon is set as the left compound drawable of tv_like.
        if (likeFlag.equals("1")) {
            val drawableRight = holder.itemView.resources.getDrawable(R.drawable.icon_already_liked)
            holder.itemView.tv_like.setCompoundDrawablesWithIntrinsicBounds(drawableRight, null, null, null)
        } else {
            val drawableRight = holder.itemView.resources.getDrawable(R.drawable.icon_not_liked)
            holder.itemView.tv_like.setCompoundDrawablesWithIntrinsicBounds(drawableRight, null, null, null)
        }
        // Listeners are recreated on each bind so that they capture this row's current data and
        // position. All four use an 800 ms throttle.
        holder.itemView.tv_reply.setOnClickListener(ReplyClickListener(holder.itemView.tv_reply, 800, this, data,position))
        holder.itemView.tv_like.setOnClickListener(LikeClickListener(holder.itemView.tv_like, 800, this, data,position))
        holder.itemView.tv_reply_edit_lv1.setOnClickListener(EditClickListener(holder.itemView.tv_reply_edit_lv1, 800, this, data,position))
        // isExpanded is captured at bind time, so the see-all action reflects the state as of the
        // last rebind.
        holder.itemView.tv_see_all.setOnClickListener(SeeAllClickListener(holder.itemView.tv_see_all, 800,isExpanded, this, data,position))

    }

    class MeetingListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    fun setItemClickListener(onItemFixListener: OnItemClickListener) {
        onItemClickListener = onItemFixListener
    }

    /**
     * Finds the first-level reply whose id equals the replyId of reply2List's first element, sets
     * isExpanded to 1 and replaces its second-level replies. reply2List must not be empty because
     * index 0 is read, and datas must not be null. Every matching entry is updated, and each match
     * triggers a full rebind.
     */
    fun updateReplies(reply2List: List<CommunicationReplyTwoListData>) {
        datas!!.forEach {
            val id = it.id
            val replyId = reply2List[0].replyId
            if (replyId.equals(id)) {
                it.isExpanded = 1
                it.repliesLv2 = reply2List
                notifyDataSetChanged()
            }
        }
    }

    /**
     * Handles a see-all tap. integer holds the row's isExpanded value from bind time. Any nonzero
     * value, null included, collapses the replies locally; only 0 hands the tap to the host
     * listener, which can then fetch the full reply list.
     */
    class SeeAllClickListener(
        private val targetView: View,
        private val intervalMillis: Long,
        private val integer: Int?,
        private val adapter: CommunicationDescReplyFirstLevelListAdapter,
        private val data: CommunicationReplyTwoListData?,
        val position: Int
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            val currentTimeMillis = System.currentTimeMillis()
            // A click counts only if more than intervalMillis have passed since the last accepted
            // click on this view. With 800 ms, a click at 1500 after one accepted at 1000 is
            // ignored. A Checkable target is never throttled.
            if (currentTimeMillis - targetView.getLastClickTime() > intervalMillis || targetView is Checkable) {
                targetView.setLastClickTime(currentTimeMillis)
                targetView as TextView
                if (integer != 0){
                    // Collapse back to the first three replies
                    val replyLists = data?.repliesLv2
                    // Resetting isExpanded to 0 makes the next bind show the view-all prompt
                    // again, and the next tap then goes to the host.
                    data?.isExpanded = 0
                    data?.repliesLv2 = replyLists?.take(3) as MutableList<CommunicationReplyTwoListData>?
                    adapter.notifyDataSetChanged()
                }else{
                    adapter.onItemClickListener.onItemClick(targetView, data,position)
                }
            }
        }
    }

    /**
     * Handles a like tap with the same throttle and passes the view, data and position unchanged
     * to the host listener.
     */
    class LikeClickListener(
        private val targetView: View,
        private val intervalMillis: Long,
        private val adapter: CommunicationDescReplyFirstLevelListAdapter,
        private val data: CommunicationReplyTwoListData?,
        val position: Int
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - targetView.getLastClickTime() > intervalMillis || targetView is Checkable) {
                targetView.setLastClickTime(currentTimeMillis)
                targetView as TextView
                adapter.onItemClickListener.onItemClick(targetView, data,position)
            }
        }
    }

    /**
     * Handles a tap on the edit button, which is visible only on the current user's own replies,
     * and forwards it to the host with the same throttle.
     */
    class EditClickListener(
        private val targetView: View,
        private val intervalMillis: Long,
        private val adapter: CommunicationDescReplyFirstLevelListAdapter,
        private val data: CommunicationReplyTwoListData?,
        val position: Int
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - targetView.getLastClickTime() > intervalMillis || targetView is Checkable) {
                targetView.setLastClickTime(currentTimeMillis)
                targetView as TextView
                adapter.onItemClickListener.onItemClick(targetView, data,position)
            }
        }
    }

    /**
     * Handles a tap on the reply button and forwards it to the host with the same throttle.
     */
    class ReplyClickListener(
        private val targetView: View,
        private val intervalMillis: Long,
        private val adapter: CommunicationDescReplyFirstLevelListAdapter,
        private val data: CommunicationReplyTwoListData?,
        private val position: Int
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - targetView.getLastClickTime() > intervalMillis || targetView is Checkable) {
                targetView.setLastClickTime(currentTimeMillis)
                targetView as TextView
                adapter.onItemClickListener.onItemClick(targetView, data,position)
            }
        }

    }

    /**
     * One callback serves all four tappable views, so the host tells the actions apart by the view
     * it receives.
     */
    interface OnItemClickListener {
        fun onItemClick(
            view: View?,
            data: CommunicationReplyTwoListData?,
            position: Int
        )
    }
}
