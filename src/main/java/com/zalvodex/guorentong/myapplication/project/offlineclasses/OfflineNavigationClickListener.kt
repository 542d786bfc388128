/*
 * Opens a map navigation popup aimed at the course coordinates, anchored at the bottom of the
 * activity's header, and ignores repeated taps.
 */
package com.zalvodex.guorentong.myapplication.project.offlineclasses

import android.view.Gravity
import android.view.View
import android.widget.Checkable
import app.navigation.MapNavPopup
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime
import kotlinx.android.synthetic.main.activity_offline_course_desc.*

//导航弹窗
class OfflineNavigationClickListener(
    private val target: View,
    private val minDoubleClickSpace: Long,
    private val activity: OfflineCourseDescActivity
) : View.OnClickListener {
    override fun onClick(v: View) {
        val currentTimeMillis = System.currentTimeMillis()
        // For example, with a gap of 800 and a last click at 1000 ms, a tap at 1500 is dropped and
        // one at 1900 passes; Checkable views always pass.
        if (currentTimeMillis - getLastClickTime(target) > minDoubleClickSpace || target is Checkable) {
            setLastClickTime(target, currentTimeMillis)
            val llNavigationPopup =
                MapNavPopup.factory.getOrCreate(activity)
            // The coordinates are sent as strings and are still 0.0 if the detail has not loaded.
            llNavigationPopup.setLocation(
                activity.courseLatitude.toString(),
                activity.courseLongitude.toString()
            )
            llNavigationPopup.showAtBottom(activity.clHead, Gravity.BOTTOM)
        }
    }
}
