/*
 * Debounces taps on a payment row: a tap reaches the adapter's item listener only when the clicked
 * view is Checkable or more than throttleMillis have passed since the last accepted tap stored on
 * that view. Every tap, accepted or not, is still reported to the analytics helper.
 */
package com.zalvodex.guorentong.myapplication.wxapi

import android.view.View
import android.widget.Checkable
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.zalvodex.guorentong.myapplication.bean.PaymentConfigDataX
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime
import kotlinx.android.synthetic.main.item_pay_config.view.*

/**
 * 防抖点击监听器
 *
 * @param clickedView  绑定点击事件的 View
 * @param throttleMillis  防抖间隔（毫秒）
 */
class ItemClickThrottle(
    private val clickedView: View,
    private val throttleMillis: Long,
    private val adapter: PayConfigAdapter,
    private val itemView: View,
    private val item: PaymentConfigDataX?,
    private val position: Int
) : View.OnClickListener {

    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        val now = System.currentTimeMillis()
        val last = clickedView.getLastClickTime()

        // 如果是 Checkable，跳过防抖
        if (clickedView is Checkable || now - last > throttleMillis) {
            // Only accepted taps move the stored time. With 800 ms and a last tap at 500, a tap at
            // 1200 is dropped (700 is not over 800), and the next tap must come after 1300.
            clickedView.setLastClickTime(now)
            // 防抖通过，执行点击逻辑
            adapter.itemClickListener?.onItemClick(itemView.rlPay, item,position)
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
