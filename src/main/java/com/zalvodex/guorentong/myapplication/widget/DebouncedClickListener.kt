/*
 * Forwards a click to the ClearEditText's clearTextListener only when more than intervalMillis
 * have passed since the last accepted click on targetView, and records that time on the view.
 * Checkable views pass every click through.
 */
package com.zalvodex.guorentong.myapplication.widget

import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.zalvodex.guorentong.myapplication.util.lastClickTime

/**
 * 自定义一个OnClickListener类来过滤点击事件
 */
class DebouncedClickListener(
        private val targetView: View,
        private val intervalMillis: Long,
        private val clearEditText: ClearEditText
) : View.OnClickListener {
  @SensorsDataInstrumented
  override fun onClick(v: View?) {
    val currentTimeMillis = System.currentTimeMillis()
    // 可选中的View不受点击间隔限制
    val isCheckableView = targetView is Checkable
    // 时间是否已经过了指定的间隔？
    if (currentTimeMillis - targetView.lastClickTime > intervalMillis || isCheckableView) {
      // 记录本次点击事件的时间，用于下次比对。
      targetView.lastClickTime = currentTimeMillis
      val iv = targetView as ImageView
      // Clearing the text is left to the listener. With 800 ms, clicks at 0 and 500 ms give one
      // onClear call.
      clearEditText.clearTextListener?.also { listener -> listener.onClear() }
    }

    // Every click is reported here, including those the interval suppressed.
    SensorsDataAutoTrackHelper.trackViewOnClick(v)
  }
}
