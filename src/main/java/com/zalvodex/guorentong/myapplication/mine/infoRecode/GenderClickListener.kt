/*
 * Opens a two-option gender picker, at most once per interval unless the view is Checkable. The
 * option texts come from the male and female string resources. The same list is passed to
 * GenderSelectListener, so the picked position maps back to its text.
 */
package com.zalvodex.guorentong.myapplication.mine.infoRecode

import android.view.View
import android.widget.Checkable
import androidx.constraintlayout.widget.ConstraintLayout
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime
import app.util.CommonUtils

class GenderClickListener(
    private val clickView: View,
    private val interval: Long,
    private val activity: BaseInfoActivity
) : View.OnClickListener {

    override fun onClick(view: View?) {

        val now = System.currentTimeMillis()

        val last = clickView.getLastClickTime()
        // Example: interval 800, last click at 300 ms, a click at 900 ms (gap 600) is dropped and
        // one at 1200 ms (gap 900) is accepted.
        if (now - last > interval || clickView is Checkable) {
            clickView.setLastClickTime(now)

            val genderList = mutableListOf<String>().apply {
                add(activity.getString(R.string.male))
                add(activity.getString(R.string.female))
            }

            CommonUtils.hideKeyboard(activity.findViewById<ConstraintLayout>(R.id.clRoot), activity)

            val pvOptions = OptionsPickerBuilder(activity, GenderSelectListener(activity, genderList))
                .build<String>()

            pvOptions.setPicker(genderList)
            pvOptions.show()
        }

        // The click is tracked even when it was dropped.
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

}
