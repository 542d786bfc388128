/*
 * Debounces taps on a time row's selector and forwards each accepted tap to the adapter's
 * listener. A tap passes when more than span milliseconds have passed since target's stored
 * last-click time, or always for a Checkable target, and only accepted taps store a new time.
 */
package com.zalvodex.guorentong.myapplication.mine.choosestudy

import android.view.View
import android.widget.Checkable

import com.zalvodex.guorentong.myapplication.bean.SignupconfigSstudentData
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime
import com.zalvodex.guorentong.myapplication.widget.ClearEditText

import kotlinx.android.synthetic.main.item_cascade_complete_time_info.view.*

class TimeSelectClickListener(val target: View, val span: Long, val adapter: ClooseStudyEnrollInfoAdapter, val itemView: View, val data: SignupconfigSstudentData?, val position: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        val currentTime = System.currentTimeMillis()
        // Ignore clicks that come within span milliseconds of the previous one
        if (currentTime - target.getLastClickTime() > span || target is Checkable) {
            target.setLastClickTime(currentTime)
            (target as ClearEditText).run {
                // Reports cetTimeSelect with a null value and data's dictType, 0 when data is
                // null, so TYPE_TIME and TYPE_TIME_CASCADE rows send their own type. target must
                // be a ClearEditText.
                adapter.getListener()?.onValueChanged(itemView.cetTimeSelect, null, data, position, data?.dictType ?: 0)
            }
        }
    }
}
