/*
 * Submits the username and password login when the confirm button is tapped. After a throttle it
 * hides the keyboard and checks the agreement state. It then reads the three input fields, hashes
 * the password with Md5 and passes everything, plus the current captcha key, to the activity's
 * passwordLoginViewModel. The outcome reaches the activity through that model's loginResult,
 * message and errorCode observers.
 */
package com.zalvodex.guorentong.myapplication.mine.account

import android.view.View
import android.widget.Button
import android.widget.Checkable
import android.widget.EditText

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime

import app.util.ApiUrls
import app.util.CommonUtils

import crypto.Md5

import kotlin.random.Random

class ConfirmLoginClickListener(
    private val view: View,
    private val intervalMs: Long,
    private val activity: PasswordLoginActivity
) : View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(v: View) {
        val current = System.currentTimeMillis()
        val last = view.getLastClickTime()
        // A tap counts only if more than intervalMs has passed since the last counted tap. Ignored
        // taps do not update the stored time. Checkable views skip this test.
        if (current - last > intervalMs || view is Checkable) {
            view.setLastClickTime(current)
            val temp = view as Button
            // Hides the soft keyboard attached to the password field before any check runs.
            CommonUtils.setSoftKeyboardVisible(
                activity.findViewById<EditText>(R.id.etPassword),
                false,
                activity
            )

            // The request below is built and sent only when checkProtocolAgreed returns false for
            // the current secretTipsAgreed value.
            val checkPass = checkProtocolAgreed(activity, activity.secretTipsAgreed)
            if (!checkPass) {
                // Gives focus back to the password field before the request goes out.
                activity.findViewById<EditText>(R.id.etPassword).apply {
                    isFocusable = true
                    isFocusableInTouchMode = true
                    requestFocus()
                    requestFocusFromTouch()
                }

                val account = activity.findViewById<EditText>(R.id.etUsername).text.toString()
                val password = activity.findViewById<EditText>(R.id.etPassword).text.toString()
                val verificationCode =
                    activity.findViewById<EditText>(R.id.etVerificationCode).text.toString()

                // Only the Md5 hash of the password is passed on. An empty field is hashed as
                // well, because nothing here checks for empty input.
                val encryptedPassword = Md5.md5(password)
                // The second argument is a random whole number from 1 to 100 inclusive. nextInt
                // excludes its upper bound of 100, so it returns 0 to 99, and then 1 is added.
                val url = ApiUrls.getInstance().loginV2Url(
                    activity, (Random.nextInt(0, 100) + 1)
                )
                // verificationKey is the key that the latest captcha response stored on the
                // activity, so it pairs with the image currently shown.
                activity.passwordLoginViewModel.requestPasswordLogin(
                    "YOUR_APP_ID",
                    account,
                    encryptedPassword,
                    verificationCode,
                    activity.verificationKey,
                    url
                )
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
