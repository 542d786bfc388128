/*
 * Hides the questionnaire float box when its close icon is tapped and clears the application-wide
 * flag, so later list loads keep the box hidden. A click counts only if more than millis have
 * passed since the last accepted click on the target, or if the target is Checkable. The analytics
 * helper records every click, accepted or not.
 */
package com.zalvodex.guorentong.myapplication.study

import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.zalvodex.guorentong.myapplication.MyApplication
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime

class CloseFloatClickListener(private val target: View, private val millis: Long,private val utils: QuestionnaireUtils) : View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(view: View) {
        val currentTimeMillis = System.currentTimeMillis()
        // With millis 800, a tap 500 ms after the last accepted one is dropped and a tap 900 ms
        // after it passes.
        if (currentTimeMillis - target.getLastClickTime() > millis || target is Checkable) {
            target.setLastClickTime(currentTimeMillis)

            val closeButton = this.target as ImageView

            // 不再显示浮框
            val mAppliction: MyApplication = utils.activity?.application as MyApplication
            // QuestionnaireUtils.onInformationListLoaded reads flagF, and false makes it set the
            // box to GONE on every later load.
            mAppliction.flagF = false
            utils.floatLayout?.visibility = View.GONE
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }
}
