/*
 * Handles taps on the first-login confirm button: it rejects a badly formatted new password or
 * mismatched entries with a toast, and otherwise asks the activity's view model to submit the
 * change.
 */
package com.zalvodex.guorentong.myapplication.mine.account

import android.view.View
import android.widget.Button
import android.widget.Checkable
import android.widget.EditText
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime
import crypto.Md5
import app.util.text.isValidFormatFive
import app.util.ApiUrls
import util.showSoftKeyboard

class ConfirmClickListener(
    private val targetView: View,
    private val interval: Long,
    private val activity: FirstLoginSetPasswordActivity
) : View.OnClickListener {

    override fun onClick(v: View?) {
        val currentTime = System.currentTimeMillis()
        // A tap passes only when more than interval ms have elapsed since targetView's last
        // recorded click, or when targetView is Checkable; with interval 800, a tap 500 ms after
        // the last accepted one is dropped.
        if (currentTime - targetView.getLastClickTime() > interval || targetView is Checkable) {
            targetView.setLastClickTime(currentTime)
            val view = targetView as Button
            activity.findViewById<EditText>(R.id.etNewPassword).showSoftKeyboard(false, activity)
            if (!activity.findViewById<EditText>(R.id.etNewPassword).text.toString().isValidFormatFive()) {
                val msg = activity.getString(R.string.password_format_tips3)
                activity.showToast(msg)
            } else if (activity.findViewById<EditText>(R.id.etNewPassword).text.toString() !=
                activity.findViewById<EditText>(R.id.etConfirmPassword).text.toString()
            ) {
                // 密码不一致
                val msg = activity.getString(R.string.password_twice_input_different)
                activity.showToast(msg)
            } else {
                val url = ApiUrls.getInstance().firstLoginSetPasswordUrl(activity)
                val oldPassword = activity.password
                // Both fields hold equal text at this point, so hashing the confirm field hashes
                // the new password; the old password is sent as it came from the launch extra,
                // with no hashing here.
                val newPassword = Md5.md5(activity.findViewById<EditText>(R.id.etConfirmPassword).text.toString())
                activity.viewModel.requestFirstLoginSetPassword(url, oldPassword, newPassword)
            }
        }
    }
}
