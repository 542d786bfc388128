/*
 * Forwards taps on the time picker to the adapter's OnItemFixListener with a null value and the
 * item's dictType. It falls back to TYPE_SELECT when that is null. Taps arriving within
 * throttleMillis of the last accepted one are ignored for non-Checkable views.
 */
package com.zalvodex.guorentong.myapplication.mine.infoRecode

import android.view.View
import android.widget.Checkable

import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.bean.BusinessInfoResponseData
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime
import com.zalvodex.guorentong.myapplication.widget.ClearEditText

class TimeSelectClickListener(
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
        // The view is looked up again by id from itemView rather than using clickedView, so the
        // listener reports the row's time field.
        clickedView.setLastClickTime(now)
        adapter.onItemFixListener.onValueChanged(
            itemView.findViewById<View>(R.id.cetTimeSelect) as ClearEditText,
            null, data, position, data?.dictType ?: BusinessInfoAdapter.TYPE_SELECT
        )
    }
}
