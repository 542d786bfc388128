/*
 * Handles taps on the description area of the first-login password screen. An accepted tap calls
 * hideSoftInput on the activity's clRoot layout, and repeat taps within interval ms are dropped
 * unless the view is Checkable.
 */
package com.zalvodex.guorentong.myapplication.mine.account

import android.view.View
import android.widget.Checkable
import androidx.constraintlayout.widget.ConstraintLayout
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime
import util.hideSoftInput

class DescClickListener(
    private val targetView: View,
    private val interval: Long,
    private val activity: FirstLoginSetPasswordActivity
) : View.OnClickListener {

    override fun onClick(v: View?) {
        val currentTime = System.currentTimeMillis()
        if (currentTime - targetView.getLastClickTime() > interval || targetView is Checkable) {
            targetView.setLastClickTime(currentTime)
            // The cast requires targetView to be a ConstraintLayout; the activity passes clDesc.
            val view = targetView as ConstraintLayout
            activity.findViewById<ConstraintLayout>(R.id.clRoot).hideSoftInput(activity)
        }
    }
}
