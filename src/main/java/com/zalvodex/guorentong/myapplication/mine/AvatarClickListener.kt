/*
 * Debounces taps on a view; an accepted tap records its time on the view and opens the
 * photo-selection screen for a result.
 */
package com.zalvodex.guorentong.myapplication.mine

import android.content.Intent
import android.view.View
import android.widget.Checkable
import androidx.constraintlayout.widget.ConstraintLayout
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime

class AvatarClickListener(
    private val target: View, private val duration: Long, private val activity: PersonInfoActivity
): View.OnClickListener {

    override fun onClick(v: View?) {
        val currentTime = System.currentTimeMillis()
        // More than duration ms must pass since the stored last tap: with 800, taps at 1000 and
        // 1500 open once; Checkable targets skip this check.
        if (currentTime - target.getLastClickTime() > duration
            || target is Checkable
        ) {
            target.setLastClickTime(currentTime)
            val mineView = target as ConstraintLayout
            val intent = Intent(activity, SelectPhotoActivity::class.java)
            activity.startActivityForResult(intent, 1)
        }
    }
}
