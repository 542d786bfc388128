/*
 * Lists training-experience applications, each row showing the project name, the formatted
 * application time and an audit-state label whose text, colour and edit-icon visibility depend on
 * auditState. Clicks on the edit icon and on the whole row go to a single ApplyItemClickListener,
 * which receives the clicked view so it can tell them apart. Both clicks are throttled per view
 * with the same 800 ms last-click check. setItemClickListener must be called before any click,
 * because the listener is lateinit. Views are reached through synthetic accessors on itemView, so
 * the row layout must provide tvTitle, tvApplyTime, tvState, ivEdit and clItem.
 */
package com.zalvodex.guorentong.myapplication.mine.train

import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import androidx.recyclerview.widget.RecyclerView
import app.util.text.formatTimestamp
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.TrainExperienceListResponseData
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime
import com.zalvodex.guorentong.myapplication.widget.recyclerview.BaseFooterAdapter
import kotlinx.android.synthetic.main.item_train_experience.view.*

class ApplyTrainExperienceAdapter(private var context: CommonBaseActivity,datas:MutableList<TrainExperienceListResponseData>):BaseFooterAdapter<TrainExperienceListResponseData>(context,datas,true) {

    // Accessing this before setItemClickListener has assigned it throws
    // UninitializedPropertyAccessException.
    private lateinit var onItemClickListener: ApplyItemClickListener

    override fun bindItem(t: TrainExperienceListResponseData?, holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ApplyTrainExperienceViewHolder){
            with(holder.itemView){
                // A null item or a null or empty project name shows "--".
                tvTitle.text=if (t?.projectName.isNullOrEmpty()) "--" else t?.projectName
                // A null createTime falls back to "--"; otherwise the formatTimestamp result fills
                // the placeholder in unit_apply_time_colon.
                tvApplyTime.text=String.format(context.getString(R.string.unit_apply_time_colon),t?.createTime?.formatTimestamp() ?: "--")
                // Audit states 0 to 3 each get their own label and colour, and only states 2 and 3
                // show the edit icon. Any other value, including null, hides both the label and
                // the edit icon.
                when (t?.auditState){
                    0-> {
                        tvState.visibility=View.VISIBLE
                        tvState.text = "审核中"
                        tvState.setTextColor(resources.getColor(R.color.color_ff8c00))
                        ivEdit.visibility=View.GONE
                    }
                    1-> {
                        tvState.visibility=View.VISIBLE
                        tvState.text = "已通过"
                        tvState.setTextColor(resources.getColor(R.color.color_08cc15))
                        ivEdit.visibility=View.GONE
                    }
                    // States 2 and 3 are the only ones that make the edit icon visible and so the
                    // only ones whose edit click can reach the listener.
                    2-> {
                        tvState.visibility=View.VISIBLE
                        tvState.text = "未通过"
                        tvState.setTextColor(resources.getColor(R.color.color_ff3200))
                        ivEdit.visibility=View.VISIBLE
                    }
                    3-> {
                        tvState.visibility=View.VISIBLE
                        tvState.text = "未提交"
                        tvState.setTextColor(resources.getColor(R.color.color_9b9b9b))
                        ivEdit.visibility=View.VISIBLE
                    }
                    else-> {
                        tvState.visibility=View.GONE
                        ivEdit.visibility=View.GONE
                    }
                }
                // The click handler is attached in every state; in states where the icon is GONE
                // it receives no touches, so it cannot fire.
                val editView = ivEdit
                editView.setOnClickListener {
                    // ignore repeated clicks within 800 ms
                    val currentTimeMillis = System.currentTimeMillis()
                    // For example, with the last accepted tap at 2000 ms, a tap at 2700 ms (700 ms
                    // later) is ignored and one at 2900 ms (900 ms later) goes through.
                    if (currentTimeMillis - editView.getLastClickTime() > 800L || editView is Checkable) {
                        editView.setLastClickTime(currentTimeMillis)
                        onItemClickListener.onItemClick(ivEdit,t,position)
                    }
                }
                // The whole row has its own throttle timestamp, separate from the edit icon's, so
                // a row tap and an edit tap close together are both delivered.
                val itemLayout = clItem
                itemLayout.setOnClickListener {
                    // ignore repeated clicks within 800 ms
                    val currentTimeMillis = System.currentTimeMillis()
                    if (currentTimeMillis - itemLayout.getLastClickTime() > 800L || itemLayout is Checkable) {
                        itemLayout.setLastClickTime(currentTimeMillis)
                        onItemClickListener.onItemClick(clItem,t,position)
                    }
                }
            }
        }
    }

    fun setItemClickListener(onItemClickListener: ApplyItemClickListener){
        this.onItemClickListener=onItemClickListener
    }

    // viewType is ignored, so every item row inflates item_train_experience.
    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ApplyTrainExperienceViewHolder(inflater.inflate(R.layout.item_train_experience,parent,false))
    }

    // Implementations receive either ivEdit or clItem as the view and should branch on it; t may
    // be null.
    interface ApplyItemClickListener{
        fun onItemClick(view: View?,t:TrainExperienceListResponseData?,position: Int)
    }

    class ApplyTrainExperienceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
