/*
 * Shows a list of institutions, one row each, and passes row taps on to one OnItemFixListener.
 * createItemViewHolder inflates item_institutions_list_layout, and bindItem fills in the name and
 * attaches a new click listener to llItem. setOnItemFixListener must be called before any row is
 * tapped, because reading the lateinit field while it is unset throws.
 */
package com.zalvodex.guorentong.myapplication.mine.managementend

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.bean.MgtEndInstitutionsListData
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime
import com.zalvodex.guorentong.myapplication.widget.recyclerview.BaseFooterAdapter

class InstitutionsListAdapter(
    private var context: Context,
    datas: List<MgtEndInstitutionsListData>,
) : BaseFooterAdapter<MgtEndInstitutionsListData>(context, datas, false) {
    private lateinit var onItemClickListener: OnItemFixListener

    override fun bindItem(data: MgtEndInstitutionsListData?, holder: RecyclerView.ViewHolder, position: Int) {
        val itemView: View = holder.itemView
        // If data or its insName is null, the row shows "0".
        itemView.findViewById<TextView>(R.id.tvName).setText(data?.insName ?: "0")
        val llItem = itemView.findViewById<LinearLayout>(R.id.llItem)
        llItem.setOnClickListener(object : View.OnClickListener {
            @SensorsDataInstrumented
            override fun onClick(view: View) {
                val currentTimeMillis: Long = System.currentTimeMillis()
                // Taps are dropped when they come within 800 ms of the last accepted tap. Taps at
                // 1000, 1500 and 1900 ms: the tap at 1500 is ignored (500 ≤ 800), and the tap at
                // 1900 is accepted (900 > 800). Dropped taps do not update the stored time.
                if ((currentTimeMillis - llItem.getLastClickTime() > 800L || llItem is Checkable)) {
                    llItem.setLastClickTime(currentTimeMillis)
                    // Passes the whole row view, plus the data and position captured when this row
                    // was bound.
                    onItemClickListener.onItemFix(itemView, data, position)
                }
                // Tracking runs on every tap, including taps dropped by the interval check.
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
        })
    }


    fun setOnItemFixListener(onItemFixListener: OnItemFixListener) {
        this.onItemClickListener = onItemFixListener
    }

    interface OnItemFixListener {
        fun onItemFix(view: View?, data: MgtEndInstitutionsListData?, position: Int)
    }

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View = inflater.inflate(R.layout.item_institutions_list_layout, parent, false)
        return MeetingListViewHolder(view)
    }

    class MeetingListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
