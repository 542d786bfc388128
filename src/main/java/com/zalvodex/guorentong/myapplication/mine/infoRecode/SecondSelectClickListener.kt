/*
 * Forwards taps on the second select picker to the adapter's OnItemFixListener with a null value.
 * The type is the item's dictType, falling back to TYPE_SELECT when the item or its dictType is
 * null. Taps arriving within throttleMillis are ignored for non-Checkable views.
 */
package com.zalvodex.guorentong.myapplication.mine.infoRecode

import android.view.View
import android.widget.Checkable

import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.bean.BusinessInfoResponseData
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime
import com.zalvodex.guorentong.myapplication.widget.ClearEditText

class SecondSelectClickListener(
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
        // Only accepted clicks refresh the stored time. With an 800 ms throttle, taps at 0, 500
        // and 900 ms mean the one at 500 is dropped and the one at 900 passes.
        clickedView.setLastClickTime(now)
        adapter.onItemFixListener.onValueChanged(
            itemView.findViewById<View>(R.id.cetSecondSelect) as ClearEditText,
            null, data, position, data?.dictType ?: BusinessInfoAdapter.TYPE_SELECT
        )
    }
}
