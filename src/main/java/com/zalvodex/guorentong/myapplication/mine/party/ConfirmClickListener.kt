/*
 * Closes the year filter screen on a throttled click and returns the chosen year to the screen
 * that opened it.
 */
package com.zalvodex.guorentong.myapplication.mine.party

import android.view.View
import android.widget.Checkable
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime

class ConfirmClickListener(
    private val targetView: View,
    private val minInterval: Long,
    private val activity: PartyFeeFilterActivity,
) : View.OnClickListener {
    override fun onClick(v: View) {
        val currentTime = System.currentTimeMillis()
        // A click passes when more than minInterval ms have passed since the time stored on
        // targetView, or at once whenever targetView is Checkable.
        if (currentTime - targetView.getLastClickTime() > minInterval || targetView is Checkable) {
            targetView.setLastClickTime(currentTime)
            activity.intent.putExtra("searchYear", activity.selectedYear)
            // Result code 15 is the value PartyFeeActivity.onActivityResult checks before it reads
            // "searchYear".
            activity.setResult(15, activity.intent)
            activity.finish()
        }
    }
}
