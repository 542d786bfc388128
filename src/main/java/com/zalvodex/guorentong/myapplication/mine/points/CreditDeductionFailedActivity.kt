/*
 * Shows the failure screen for points deduction, opened through Launcher.start with no extras.
 * Both the refresh and the cancel button just close the activity. Each listener ignores taps that
 * come within 800 ms of the last accepted tap on the same view, using a timestamp stored on that
 * view through getLastClickTime and setLastClickTime. Every tap, accepted or not, is reported to
 * the Sensors Data auto-track helper. initData and initView have nothing to load.
 */
package com.zalvodex.guorentong.myapplication.mine.points

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Checkable

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime

import kotlinx.android.synthetic.main.activity_credit_deduction_failed.*

/**
 * 积分抵消失败页面
 */
class CreditDeductionFailedActivity : CommonBaseActivity() {

    companion object Launcher{
        /**
         * Puts no extras on the intent, so the screen shows the same content each time it is
         * opened.
         */
        fun start (context : Context) {
            val intent = Intent(context,CreditDeductionFailedActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_credit_deduction_failed)
    }

    override fun initData() {

    }

    override fun initListeners() {

        // Kept in a local so the listener reads and writes the timestamp on the same view that was
        // clicked.
        val refreshView = tvRefresh
        refreshView.setOnClickListener(object : View.OnClickListener {

            @SensorsDataInstrumented
            override fun onClick(view: View) {
                val currentTimeMillis = System.currentTimeMillis()
                //防止重复点击，间隔超过800毫秒才响应
                if (currentTimeMillis - refreshView.getLastClickTime() > 800L || refreshView is Checkable) {
                    // The time is stored before finish, so a second tap that arrives while the
                    // activity is closing is dropped.
                    refreshView.setLastClickTime(currentTimeMillis)
                    finish()
                }
                // Runs outside the check, so ignored taps are tracked too.
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
        })


        val cancelView = tvCancel
        cancelView.setOnClickListener(object : View.OnClickListener {

            @SensorsDataInstrumented
            override fun onClick(view: View) {
                val currentTimeMillis = System.currentTimeMillis()
                //防止重复点击，间隔超过800毫秒才响应
                if (currentTimeMillis - cancelView.getLastClickTime() > 800L || cancelView is Checkable) {
                    cancelView.setLastClickTime(currentTimeMillis)
                    finish()
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
        })

    }

    override fun initView() {

    }

}
