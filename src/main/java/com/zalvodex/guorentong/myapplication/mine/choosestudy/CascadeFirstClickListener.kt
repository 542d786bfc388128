/*
 * Debounces taps on a cascade row's first selector and forwards each accepted tap to the adapter's
 * OnItemFixListener. A tap counts when more than span milliseconds have passed since the time
 * stored on target, or always when target is Checkable, and the new time is stored before
 * reporting.
 */
package com.zalvodex.guorentong.myapplication.mine.choosestudy

import android.view.View
import android.widget.Checkable

import com.zalvodex.guorentong.myapplication.bean.SignupconfigSstudentData
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime
import com.zalvodex.guorentong.myapplication.widget.ClearEditText

import kotlinx.android.synthetic.main.item_cascade_complete_info.view.*

class CascadeFirstClickListener(val target: View, val span: Long, val adapter: ClooseStudyEnrollInfoAdapter, val itemView: View, val data: SignupconfigSstudentData?, val position: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        val currentTime = System.currentTimeMillis()
        // Ignore clicks that come within span milliseconds of the previous one
        if (currentTime - target.getLastClickTime() > span || target is Checkable) {
            target.setLastClickTime(currentTime)
            (target as ClearEditText).run {
                // target must be a ClearEditText or the cast throws; the report carries a null
                // value and the fixed type 7, which matches the adapter's TYPE_CASCADE.
                adapter.getListener()?.onValueChanged(itemView.cetCascadeFirstSelect, null, data, position, 7)
            }
        }
    }
}
