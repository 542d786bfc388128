/*
 * Forwards a debounced tap on a unit-info row to the adapter's item listener, passing the row's
 * rvll view, bean and position as they were captured at bind time. With the adapter's 800 ms
 * window, a tap 500 ms after the last accepted one is dropped and a tap 801 ms after it passes.
 */
package com.zalvodex.guorentong.myapplication.mine

import android.view.View
import android.widget.Checkable
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.zalvodex.guorentong.myapplication.bean.UnitInfoListBean
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime
import kotlinx.android.synthetic.main.item_person_center_unit_info.view.*

class ItemViewClickListener(
    private val target: View,
    private val throttleMillis: Long,
    private val adapter: PersonCenterUnitInfoAdapter,
    private val itemView: View,
    private val bean: UnitInfoListBean?, private val position:Int
) : View.OnClickListener {

    @SensorsDataInstrumented
    override fun onClick(v: View) {
        val currentClickTime = System.currentTimeMillis()
        val lastClickTime = target.getLastClickTime()
        // Debounce repeated clicks; checkable views always pass
        if (currentClickTime - lastClickTime > throttleMillis || target is Checkable) {
            target.setLastClickTime(currentClickTime)

            // This throws if setOnItemFixListener was never called, since onItemClickListener is
            // lateinit. Note that bean may be null here.
            adapter.onItemClickListener.onItemClick(itemView.rvll, bean, position)
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
