/*
 * Opens the political status picker from its row, accepting at most one click per interval. Each
 * accepted click rereads politicalStatus.json into the activity's politicalStatusList and hides
 * the keyboard. It then shows the list in a picker, and PoliticalStatusSelectListener indexes the
 * same list with the picked position.
 */
package com.zalvodex.guorentong.myapplication.mine.infoRecode

import android.view.View
import android.widget.Checkable
import androidx.constraintlayout.widget.ConstraintLayout
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.bean.DicBean
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime
import app.util.CommonUtils
import app.util.DicJsonUtils

class PoliticalStatusClickListener(
    private val clickView: View,
    private val interval: Long,
    private val activity: BaseInfoActivity
) : View.OnClickListener {

    override fun onClick(view: View?) {

        val now = System.currentTimeMillis()

        val last = clickView.getLastClickTime()
        // Example: interval 800, last click at 10000 ms, a click at 10500 ms (gap 500) is skipped
        // and one at 10900 ms (gap 900) proceeds; Checkable views skip the check entirely.
        if (now - last > interval || clickView is Checkable) {
            clickView.setLastClickTime(now)

            activity.politicalStatusList = DicJsonUtils.readDicList(activity, "politicalStatus.json")
            CommonUtils.hideKeyboard(activity.findViewById<ConstraintLayout>(R.id.clRoot), activity)

            val pvOptions = OptionsPickerBuilder(activity, PoliticalStatusSelectListener(activity))
                .setEllipsizeFlag(false)
                .build<DicBean.DataBean>()

            pvOptions.setPicker(activity.politicalStatusList)
            pvOptions.show()
        }

        // Tracked for every click, including those the time check skipped.
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

}
