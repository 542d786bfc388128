/*
 * Opens a picker of political status choices read from the politicalStatus.json asset on every
 * accepted click. The list is assigned to the activity's politicalDicList, replacing what was
 * there, and that same field is handed to setPicker. Selections go to
 * PoliticalStatusPickerListener, and taps inside throttleMillis are dropped unless the view is
 * Checkable.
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

class PoliticalStatusPickerClickListener(
    private val targetView: View,
    private val throttleMillis: Long,
    private val activity: ChooseStudyEnrollInfoActivity
) : View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        val now = System.currentTimeMillis()
        if (now - targetView.getLastClickTime() > throttleMillis || targetView is Checkable) {
            // The timestamp is recorded as soon as the click passes, so the next click within
            // throttleMillis of now is skipped.
            targetView.setLastClickTime(now)

            (targetView as LinearLayout).run {
                CommonUtils.hideSoftInput(activity.findViewById<ConstraintLayout>(R.id.clRoot), activity)

                activity.politicalDicList = DicJsonUtils.readDicList(activity, "politicalStatus.json")

                val pvOptions: OptionsPickerView<Any> =
                    OptionsPickerBuilder(activity, PoliticalStatusPickerListener(activity)).setEllipsizeFlag(false)
                        .build<Any>()
                pvOptions.setPicker(activity.politicalDicList)
                pvOptions.show()
            }
        }
        // This runs for throttled clicks too.
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
