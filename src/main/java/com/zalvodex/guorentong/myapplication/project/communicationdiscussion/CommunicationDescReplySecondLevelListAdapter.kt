/*
 * Fills each RecyclerView row with a second-level reply: name, content, time, avatar, floor
 * marker, like count and like icon, all taken from the matching CommunicationReplyTwoListData. The
 * adapter does not like or reply to anything itself. Throttled click listeners on the like and
 * reply-edit views post an EventMessage carrying the row's item to the default EventBus, and
 * subscribers do the work. refreshData swaps in a new list and rebinds every row.
 */
package com.zalvodex.guorentong.myapplication.project.communicationdiscussion

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.bean.CommunicationReplyTwoListData
import com.zalvodex.guorentong.myapplication.bean.EventMessage
import com.zalvodex.guorentong.myapplication.common.imageloaderUtils.ImageLoader
import com.zalvodex.guorentong.myapplication.util.lastClickTime
import com.zalvodex.guorentong.myapplication.widget.CircleImageView
import app.util.CommonUtils
import org.greenrobot.eventbus.EventBus

/**
 * datas may be null, in which case getItemCount reports zero rows.
 */
class CommunicationDescReplySecondLevelListAdapter(context: Context, var datas: MutableList<CommunicationReplyTwoListData>?) : RecyclerView.Adapter<CommunicationDescReplySecondLevelListAdapter.PersonCenterUnitInfoViewHolder>() {
    val inflater: LayoutInflater = LayoutInflater.from(context)
    private var onItemFixListener: OnItemFixListener? = null

    class PersonCenterUnitInfoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)


    override fun onBindViewHolder(holder: PersonCenterUnitInfoViewHolder, position: Int) {
        holder.itemView.apply {
            // A missing item or field falls back to a default, so a null entry still binds as an
            // empty row.
            val item = datas?.get(position)
            var memberName = item?.memberName ?: ""
            val memberId = item?.memberId ?: ""
            val headerUrl = item?.headerUrl ?: ""
            val content = item?.content ?: ""
            val replyTime = item?.replyTime ?: 0L
            val sfDiary = item?.sfDiary ?: 0
            val adminReply = item?.adminReply ?: ""
            val likeCount = item?.likeCount ?: "0"
            val likeFlag = item?.likeFlag ?: "0"
            findViewById<TextView>(R.id.tv_like).text = likeCount
            findViewById<TextView>(R.id.tv_content).text = content

            // Fall back to the member id when no member name is given
            if (CommonUtils.isEmpty(memberName)) memberName = memberId
            // When sfDiary is 0, the row shows the fixed label and the reply-edit view. Any other
            // value shows memberName, or memberId if the name is empty, and hides the reply-edit
            // view.
            if (sfDiary == 0) {
                findViewById<TextView>(R.id.tv_name).text = "我"
                findViewById<TextView>(R.id.tv_reply_edit_lv2).visibility = View.VISIBLE
            } else {
                findViewById<TextView>(R.id.tv_name).text = memberName
                findViewById<TextView>(R.id.tv_reply_edit_lv2).visibility = View.GONE
            }
            // replyTime is 0 when the item or the field is absent, and the time view is then
            // hidden rather than showing a formatted zero.
            if (!(replyTime == 0L)) {
                findViewById<TextView>(R.id.tv_time).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_time).text = CommonUtils.formatTime(replyTime)
            } else {
                findViewById<TextView>(R.id.tv_time).visibility = View.GONE

            }
            ImageLoader.getInstance().loadImage(context, headerUrl,
                    findViewById<CircleImageView>(R.id.iv_avatar),
                    11)
            // Only the literal "0" hides the floor view. The default "" is not "0", so a missing
            // adminReply shows it.
            if (adminReply == "0") {
                findViewById<TextView>(R.id.tv_floor).visibility = View.GONE
            } else {
                findViewById<TextView>(R.id.tv_floor).visibility = View.VISIBLE
            }
            // Only "1" selects the liked icon; any other value, including the default "0", selects
            // the not-liked one. Both branches set an icon because holders are recycled, and
            // otherwise a reused row would keep the previous item's icon.
            if (likeFlag == "1") {
                val drawableLeft = resources.getDrawable(R.drawable.icon_already_liked)
                findViewById<TextView>(R.id.tv_like).setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null)
            } else {
                val drawableLeft = resources.getDrawable(R.drawable.icon_not_liked)
                findViewById<TextView>(R.id.tv_like).setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null)
            }
            // Listeners are recreated on every bind so each one captures the current item, and a
            // recycled view never posts a stale reply.
            findViewById<TextView>(R.id.tv_like).setOnClickListener(LikeClickListener(findViewById<TextView>(R.id.tv_like), 800, item))
            findViewById<TextView>(R.id.tv_reply_edit_lv2).setOnClickListener(ReplyEditClickListener(findViewById<TextView>(R.id.tv_reply_edit_lv2), 800, item))

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PersonCenterUnitInfoViewHolder {
        val view = inflater.inflate(R.layout.item_communication_discuss_reply_second_level, parent, false)
        return PersonCenterUnitInfoViewHolder(view)
    }

    override fun getItemCount(): Int = if (datas == null) 0 else datas!!.size

    fun setOnItemFixListener(onItemFixListener: OnItemFixListener) {
        this.onItemFixListener = onItemFixListener
    }

    interface OnItemFixListener {
        fun onItemFix(v: View?, data: CommunicationReplyTwoListData?, position: Int)
    }

    //!!!需要在方法中将数据清空
    fun refreshData(data: List<CommunicationReplyTwoListData>) {
        datas!!.clear()
        // The row list becomes a new mutable copy, so later changes to the caller's list do not
        // reach the adapter until refreshData is called again.
        datas = data.toMutableList()
        notifyDataSetChanged()
    }


    /**
     * A click is accepted when more than throttleMillis has passed since the view's lastClickTime,
     * or at any time if the view is Checkable. Only accepted clicks update lastClickTime. With 800
     * ms, clicks at 1000 and 1500 let the second one go (500 is not more than 800), and a click at
     * 1900 passes (900 > 800).
     */
    class LikeClickListener(private val targetView: View, private val throttleMillis: Long, val data: CommunicationReplyTwoListData?) : View.OnClickListener {

        override fun onClick(v: View?) {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - targetView.lastClickTime > throttleMillis || targetView is Checkable) {
                targetView.lastClickTime = currentTimeMillis
                val po: TextView = targetView as TextView
                EventBus.getDefault().post(EventMessage<Any?>(51, data))
            }
        }

    }

    /**
     * This uses the same throttle rule as LikeClickListener but posts event code 52 instead of 51,
     * with the same item payload.
     */
    class ReplyEditClickListener(private val targetView: View, private val throttleMillis: Long, val data: CommunicationReplyTwoListData?) : View.OnClickListener {

        override fun onClick(v: View?) {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - targetView.lastClickTime > throttleMillis || targetView is Checkable) {
                targetView.lastClickTime = currentTimeMillis
                val po: TextView = targetView as TextView
                EventBus.getDefault().post(EventMessage<Any?>(52, data))

            }
        }

    }
}
