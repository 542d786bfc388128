/*
 * Binds attachment entries to rows that show the file name and, only when both flags equal 2, a
 * delete icon. Title clicks and delete clicks both go to the one AnnexItemClickListener, which
 * receives the clicked view so the caller can tell the two actions apart. Each click is throttled
 * per view using the last-click time stored through getLastClickTime and setLastClickTime.
 * setItemClickListener has to be called before the first click, because the listener field is
 * lateinit.
 */
package com.zalvodex.guorentong.myapplication.mine.train

import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import androidx.recyclerview.widget.RecyclerView
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.TrainExperienceDescResponseFileJson
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime
import com.zalvodex.guorentong.myapplication.widget.recyclerview.BaseFooterAdapter
import kotlinx.android.synthetic.main.item_annex_info.view.*

class AnnexAdapter(private var context:CommonBaseActivity,datas:MutableList<TrainExperienceDescResponseFileJson>?,private var editFlag:Int,private var declareFlag:Int):BaseFooterAdapter<TrainExperienceDescResponseFileJson>(context, datas,false) {

    companion object {
        const val TYPE_ITEM=1
        const val TYPE_FOOTER2=2
    }

    // Reading this before setItemClickListener has run throws
    // UninitializedPropertyAccessException, so a click on an unwired adapter fails at that moment.
    private lateinit var onItemClickListener:AnnexItemClickListener

    // Holders of any other type pass through untouched; t may be null, which leaves the title
    // empty.
    override fun bindItem(t: TrainExperienceDescResponseFileJson?, holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is AnnexViewHolder){
            with(holder.itemView){
                tvTitle.text=t?.fileName
                val titleView = tvTitle
                titleView.setOnClickListener {
                    // ignore repeated clicks within 800 ms
                    val currentTimeMillis = System.currentTimeMillis()
                    // For example, with the last accepted click at 1000 ms, a click at 1500 ms
                    // (500 ms later) is dropped and one at 1900 ms (900 ms later) is accepted. A
                    // Checkable view would skip the throttle entirely.
                    if (currentTimeMillis - titleView.getLastClickTime() > 800L || titleView is Checkable) {
                        titleView.setLastClickTime(currentTimeMillis)
                        onItemClickListener.onItemClick(titleView,t,position)
                    }
                }
                // Deletion is offered only when declareFlag and editFlag both equal 2; any other
                // combination hides the icon.
                if (declareFlag==2 && editFlag==2) {
                    val deleteView = ivDelete
                    deleteView.setOnClickListener {
                        // ignore repeated clicks within 800 ms
                        val currentTimeMillis = System.currentTimeMillis()
                        if (currentTimeMillis - deleteView.getLastClickTime() > 800L || deleteView is Checkable) {
                            deleteView.setLastClickTime(currentTimeMillis)
                            ivDelete.visibility = View.VISIBLE
                            // The delete view itself is passed, so the listener can separate this
                            // action from a title click on the same row.
                            onItemClickListener.onItemClick(deleteView, t, position)
                        }
                    }
                } else {
                    ivDelete.visibility = View.GONE
                }
            }
        }
    }

    fun setItemClickListener(onItemClickListener:AnnexItemClickListener){
        this.onItemClickListener=onItemClickListener
    }

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return AnnexViewHolder(inflater.inflate(R.layout.item_annex_info,parent,false))
    }

    // Replacing the data simply delegates to setDatas, with no extra handling here.
    override fun resetDatas(datas: MutableList<TrainExperienceDescResponseFileJson>?) {
        setDatas(datas)
    }

    interface AnnexItemClickListener{
        fun onItemClick(view: View?,t: TrainExperienceDescResponseFileJson?,position: Int)
    }

    class AnnexViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
