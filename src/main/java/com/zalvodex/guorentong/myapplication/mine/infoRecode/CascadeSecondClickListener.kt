/*
 * Forwards taps on the second cascade picker to the adapter's OnItemFixListener as a null-valued
 * change of type TYPE_CASCADE. Taps within throttleMillis of the last accepted one are ignored
 * unless the view is Checkable.
 */
package com.zalvodex.guorentong.myapplication.mine.infoRecode

import android.view.View
import android.widget.Checkable

import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.bean.BusinessInfoResponseData
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime
import com.zalvodex.guorentong.myapplication.widget.ClearEditText

class CascadeSecondClickListener(
    private val clickedView: View,
    private val throttleMillis: Long,
    private val adapter: BusinessInfoAdapter,
    private val itemView: View,
    private val data: BusinessInfoResponseData?,
    private val position: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        val now: Long = System.currentTimeMillis()
        // Ignore repeated clicks within throttleMillis
        if (now - clickedView.getLastClickTime() <= throttleMillis && clickedView !is Checkable) return
        // The timestamp is recorded only for accepted clicks, so a burst of rapid taps is measured
        // from the first one that got through.
        clickedView.setLastClickTime(now)
        adapter.onItemFixListener.onValueChanged(
            itemView.findViewById<View>(R.id.cetCascadeSecondSelect) as ClearEditText,
            null, data, position, BusinessInfoAdapter.TYPE_CASCADE
        )
    }
}
