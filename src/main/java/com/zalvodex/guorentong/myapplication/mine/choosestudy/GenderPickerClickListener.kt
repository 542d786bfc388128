/*
 * Shows a two-item gender picker, male then female, built from string resources on each accepted
 * click. The same list instance goes to both GenderPickerListener and setPicker, so a selected
 * index refers to the same entry in both.
 */
package com.zalvodex.guorentong.myapplication.mine.choosestudy

import android.view.View
import android.widget.Checkable
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime
import app.util.CommonUtils

class GenderPickerClickListener(
    private val targetView: View,
    private val throttleMillis: Long,
    private val activity: ChooseStudyEnrollInfoActivity
) : View.OnClickListener {
    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        val now = System.currentTimeMillis()
        if (now - targetView.getLastClickTime() > throttleMillis || targetView is Checkable) {
            targetView.setLastClickTime(now)

            (targetView as LinearLayout).run {
                // Index 0 is male and index 1 is female, following the order of the two add calls.
                val options1Items: MutableList<String> = ArrayList()
                options1Items.add(activity.getString(R.string.male))
                options1Items.add(activity.getString(R.string.female))
                CommonUtils.hideSoftInput(activity.findViewById<ConstraintLayout>(R.id.clRoot), activity)
                // Unlike the dictionary pickers, this one is typed to String and keeps the
                // builder's default ellipsize setting.
                val pvOptions =
                    OptionsPickerBuilder(activity, GenderPickerListener(activity, options1Items)).build<String>()
                pvOptions.setPicker(options1Items)
                pvOptions.show()
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
