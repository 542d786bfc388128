/*
 * When the float box is tapped, requests the user's questionnaire answer state. QuestionnaireUtils
 * observes the result and opens the questionnaire page when it arrives. It uses the same
 * time-window debounce as the close listener. If the information list gave no URL, a fallback URL
 * is built first. The wjId query parameter is then read from whichever URL is held and sent with
 * the current time.
 */
package com.zalvodex.guorentong.myapplication.study

import android.net.Uri
import android.view.View
import android.widget.Checkable
import androidx.constraintlayout.widget.ConstraintLayout
import app.util.ApiUrls
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.zalvodex.guorentong.myapplication.bean.User
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime

class OpenQuestionnaireClickListener(private val target: View, private val millis: Long,private val utils: QuestionnaireUtils) : View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(view: View) {
        val currentTimeMillis = System.currentTimeMillis()
        // Only accepted taps update the stored time, so repeated fast taps inside the window do
        // not extend it.
        if (currentTimeMillis - target.getLastClickTime() > millis || target is Checkable) {
            target.setLastClickTime(currentTimeMillis)
            val floatLayout = this.target as ConstraintLayout

            val hasAnswered = User.getInstance().getAnswerQuestionnaireState(utils.activity)

            // This runs only when onInformationListLoaded left the URL null or empty, for example
            // when the list was empty or its first titleurl was blank.
            if (utils.questionnaireUrl.isNullOrEmpty()) {
                utils.questionnaireUrl =
                "https://test.questionnaire.example/p/uc/platformWj/wenjuan?userId=" + User.getInstance().getId(utils.activity) +
                        "&realName=" + User.getInstance().getRealName(utils.activity) +
                        "&dept=" + "是单位开始新" +
                        "&wjId=" +"6317fd5d0f6f1f001b01f1b8"

                // This assignment replaces the one above, so the URL kept uses the current time as
                // userId and an encoded realName.
                utils.questionnaireUrl =
                "https://test.questionnaire.example/p/uc/platformWj/wenjuan?userId=" + System.currentTimeMillis() +
                        "&realName=" + Uri.encode(User.getInstance().getRealName(utils.activity)) +
                        "&dept=" + "是单位开始新" +
                        "&wjId=" +"6317fd5d0f6f1f001b01f1b8"
            }

                // wjId is read back from the questionnaire URL. If it is absent, "" is sent.
                val parse = Uri.parse(utils.questionnaireUrl)
                // QuestionnaireUtils.onStart observes the answer as events. Success opens
                // questionnaireUrl, and an error message is shown to the user.
                utils.answerQuestionnaireStateViewModel.requestAnswerQuestionnaire(
                    ApiUrls.getInstance().getAnswerQuestionnaireStateUrl(utils.activity),
                    parse.getQueryParameter("wjId")?:"",
                    System.currentTimeMillis().toString()
                )

        }
        // This runs outside the debounce check, so dropped taps are still reported.
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }
}
