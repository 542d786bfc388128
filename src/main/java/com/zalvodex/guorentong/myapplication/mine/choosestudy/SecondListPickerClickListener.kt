/*
 * Opens the subject picker from the activity's trainSubjectList, which this listener does not load
 * and must therefore be filled elsewhere. If the list is null or empty, a toast is shown and the
 * picker is skipped. Otherwise SubjectPickerListener receives the selection.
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
import app.util.CommonUtils

class SecondListPickerClickListener(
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
                // The keyboard is hidden even when the list turns out to be empty, because this
                // call comes before the check.
                CommonUtils.hideSoftInput(activity.findViewById<ConstraintLayout>(R.id.clRoot), activity)

                if (activity.trainSubjectList == null || activity.trainSubjectList!!.isEmpty()) {
                    CommonUtils.showToast(activity, "暂无选项内容，不可点击")
                    // return@run exits only the lambda, so trackViewOnClick below still runs.
                    return@run
                }

                val pvOptions: OptionsPickerView<Any> =
                    OptionsPickerBuilder(activity, SubjectPickerListener(activity)).setEllipsizeFlag(false)
                        .build<Any>()
                pvOptions.setPicker(activity.trainSubjectList)
                pvOptions.show()
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
