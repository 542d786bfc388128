/*
 * Shows a picker of diploma choices loaded from the diploma.json asset, and ignores repeated
 * clicks within the throttle window. Each accepted click stores the list in the activity's
 * diplomaDicList, replacing any earlier value, and the chosen item goes to DiplomaPickerListener.
 */
package com.zalvodex.guorentong.myapplication.mine.choosestudy

import android.view.View
import android.widget.Checkable
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.view.OptionsPickerView
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime
import app.util.DicJsonUtils
import app.util.CommonUtils

class DiplomaPickerClickListener(
    private val targetView: View,
    private val throttleMillis: Long,
    private val activity: ChooseStudyEnrollInfoActivity
) : View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        val now = System.currentTimeMillis()
        // Checkable views bypass the time check; other views need more than throttleMillis to have
        // passed since the last recorded click.
        if (now - targetView.getLastClickTime() > throttleMillis || targetView is Checkable) {
            targetView.setLastClickTime(now)

            (targetView as LinearLayout).run {
                CommonUtils.hideSoftInput(activity.findViewById<ConstraintLayout>(R.id.clRoot), activity)

                activity.diplomaDicList = DicJsonUtils.readDicList(activity, "diploma.json")

                // A null or empty asset read shows a toast and leaves the run block without a
                // picker. The analytics call below still runs because return@run exits only the
                // lambda.
                if (activity.diplomaDicList == null || activity.diplomaDicList!!.isEmpty()) {
                    CommonUtils.showToast(activity, "暂无选项内容，不可点击")
                    return@run
                }

                val pvOptions: OptionsPickerView<Any> =
                    OptionsPickerBuilder(activity, DiplomaPickerListener(activity)).setEllipsizeFlag(false)
                        .build<Any>()
                pvOptions.setPicker(activity.diplomaDicList)
                pvOptions.show()
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
