/*
 * Forwards a tap on a payment row to the adapter's itemClickListener, dropping repeat taps that
 * come within throttleMillis of the last accepted one. The last accepted time is read and written
 * through the clicked view's getLastClickTime and setLastClickTime extensions.
 */
package com.zalvodex.guorentong.eduparty.wxapi

import android.view.View
import android.widget.Checkable
import android.widget.RelativeLayout
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.bean.PaymentConfigDataX
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime

class ThrottleClickListener(
       private val clickedView: View,
          private val throttleMillis: Long, val adapter:PayConfigAdapter,val itemView:View,val item : PaymentConfigDataX?,val position:Int
) : View.OnClickListener {

      @SensorsDataInstrumented
      override fun onClick(v:View) {

          val currentClickTime = System.currentTimeMillis()
          // 当前点击时间 - 设置的规定时间 > 上次点击事件
          if (currentClickTime - clickedView.getLastClickTime() > throttleMillis || clickedView is Checkable) {
              clickedView.setLastClickTime(currentClickTime)

             val rlPay = clickedView as RelativeLayout
              adapter.itemClickListener?.onItemClick(itemView.findViewById<RelativeLayout>(R.id.rlPay), item, position)

          }
          // Runs for dropped taps too, outside the throttle check.
          SensorsDataAutoTrackHelper.trackViewOnClick(v)
      }
  }
