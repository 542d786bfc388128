/*
 * Forwards taps on the first cascade picker to the adapter's OnItemFixListener, with a null value
 * and TYPE_CASCADE whatever the item's dictType is. Repeated taps within throttleMillis are
 * dropped by comparing the current time with the timestamp kept on the view.
 */
package com.zalvodex.guorentong.myapplication.mine.infoRecode

import android.view.View
import android.widget.Checkable

import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.bean.BusinessInfoResponseData
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime
import com.zalvodex.guorentong.myapplication.widget.ClearEditText

class CascadeFirstClickListener(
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
        // With an 800 ms throttle and a last click at 1000, a click at 1700 is dropped and one at
        // 1900 passes. Checkable views are never throttled.
        clickedView.setLastClickTime(now)
        adapter.onItemFixListener.onValueChanged(
            itemView.findViewById<View>(R.id.cetCascadeFirstSelect) as ClearEditText
            , null, data, position, BusinessInfoAdapter.TYPE_CASCADE)
    }
}
