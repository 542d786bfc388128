/*
 * Shows attachment files as rows inflated from item_mgt_end_annex_info, each with the file name.
 * Taps on the row's ivPreview view go to an OnItemClickListener. Each bind attaches a new listener
 * that captures that bind's item and position, and it ignores taps within 800 ms of the last
 * accepted one. setOnItemClickListener must be called before any tap, because the lateinit field
 * throws when read while unset.
 */
package com.zalvodex.guorentong.myapplication.mine.managementend

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.bean.MgtEndProjectDatailsFile
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime
import com.zalvodex.guorentong.myapplication.widget.recyclerview.BaseFooterAdapter

class MgtEndAnnexAdapter(private var context: Context,datas: List<MgtEndProjectDatailsFile>):BaseFooterAdapter<MgtEndProjectDatailsFile>(context,datas,false) {

    private lateinit var onItemClickListener: OnItemClickListener

    override fun bindItem(item: MgtEndProjectDatailsFile?, holder: RecyclerView.ViewHolder, position: Int) {
        // Holders of any other type are left untouched.
        if (holder is AnnexViewHolder) {
            val itemView = holder.itemView
            // A null item leaves the title text null.
            itemView.findViewById<TextView>(R.id.tvTitle).text=item?.name
            val ivPreview=itemView.findViewById<TextView>(R.id.ivPreview).apply {
                this.setOnClickListener(object : View.OnClickListener {
                    @SensorsDataInstrumented
                    override fun onClick(view: View) {
                        val currentTimeMillis: Long = System.currentTimeMillis()
                        // Taps at 0 and 500 ms: the second is dropped (500 ≤ 800). A tap at 900 ms
                        // would be accepted.
                        if ((currentTimeMillis - this@apply.getLastClickTime() > 800L || this@apply is Checkable)) {
                            this@apply.setLastClickTime(currentTimeMillis)
                            // Passes the tapped ivPreview view itself, not the whole row.
                            onItemClickListener.onItemClick(this@apply,item,position)
                        }
                        // Tracking runs even for dropped taps.
                        SensorsDataAutoTrackHelper.trackViewOnClick(view)
                    }
                })

            }

        }
    }
interface OnItemClickListener {
    fun onItemClick(view:View?,item:MgtEndProjectDatailsFile?,position:Int)
}
    fun setOnItemClickListener(onItemClickListener:OnItemClickListener) {
        this.onItemClickListener = onItemClickListener
    }

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = inflater.inflate(R.layout.item_mgt_end_annex_info, parent, false)
        return AnnexViewHolder(view)
    }
    class AnnexViewHolder(itemView:View):RecyclerView.ViewHolder(itemView)

    override fun resetDatas(list: MutableList<MgtEndProjectDatailsFile>?) {
        /**
         * Forwards the list unchanged to setDatas, so both entry points behave the same.
         */
        setDatas(list)
    }
}
