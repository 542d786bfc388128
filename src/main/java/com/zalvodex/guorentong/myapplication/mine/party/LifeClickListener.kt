/*
 * Opens the party life screen from PartyActivity with the same throttle as the dues entry: a tap
 * counts only after minInterval ms, or at once for a Checkable view.
 */
package com.zalvodex.guorentong.myapplication.mine.party

import android.view.View
import android.widget.Checkable
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime

class LifeClickListener(
    private val targetView: View,
    private val minInterval: Long,
    private val activity: PartyActivity,
) : View.OnClickListener {
    override fun onClick(v: View) {
        val currentTime = System.currentTimeMillis()
        if (currentTime - targetView.getLastClickTime() > minInterval || targetView is Checkable) {
            // Recording the time first makes the next quick tap fail the interval check.
            targetView.setLastClickTime(currentTime)
            PartyLifeActivity.start(activity)
        }
    }
}
