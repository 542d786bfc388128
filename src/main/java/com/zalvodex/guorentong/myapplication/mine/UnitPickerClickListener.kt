package com.zalvodex.guorentong.myapplication.mine

import android.view.View
import android.widget.Checkable
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.zalvodex.guorentong.myapplication.bean.JoinedUnitsResponseData
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime

class UnitPickerClickListener(
    private val target: View,
    private val throttleMillis: Long,
    private val fragment: PersonCenterFragment
) : View.OnClickListener {

    @SensorsDataInstrumented
    override fun onClick(v: View) {
        val currentClickTime = System.currentTimeMillis()
        val lastClickTime = target.getLastClickTime()
        // Debounce repeated clicks; checkable views always pass
        if (currentClickTime - lastClickTime > throttleMillis || target is Checkable) {
            target.setLastClickTime(currentClickTime)

            // Until joinedUnits is loaded, a tap does nothing except use up the debounce window.
            if (fragment.joinedUnits != null) {
                // A fresh picker is built on each accepted tap. The selection listener indexes
                // back into joinedUnits, so the list must not change while the picker is open.
                val pickerView = OptionsPickerBuilder(
                    fragment.context,
                    UnitOptionsSelectListener(fragment)
                ).build<JoinedUnitsResponseData>()
                pickerView.setPicker(fragment.joinedUnits)
                pickerView.show()
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
