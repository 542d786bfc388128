/*
 * Debounced tap handler that opens MainActivity on tab 1.
 */
package com.zalvodex.guorentong.myapplication.project.offlineclasses

import android.view.View
import android.widget.Checkable
import com.zalvodex.guorentong.myapplication.MainActivity
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime

//去学习
class ToLearnClickListener(
    private val target: View,
    private val minDoubleClickSpace: Long,
    private val activity: OfflineCourseDescActivity
) : View.OnClickListener {
    override fun onClick(v: View) {
        val currentTimeMillis = System.currentTimeMillis()
        // Taps closer together than minDoubleClickSpace are ignored unless the view is Checkable.
        if (currentTimeMillis - getLastClickTime(target) > minDoubleClickSpace || target is Checkable) {
            setLastClickTime(target, currentTimeMillis)
            MainActivity.startWithTab(activity, 1)
        }
    }
}
