/*
 * Shows the success screen for points deduction with the points count that Launcher.start passes
 * as the "pointsNum" extra. initData reads that extra into pointsNum, falling back to "0" when it
 * is absent. initView then writes the value into tvCredit, so initData must run before initView
 * for the count to appear. The complete button closes the screen, using the same 800 ms
 * repeated-tap guard and Sensors Data click tracking as the failure screen.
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

import kotlinx.android.synthetic.main.activity_credit_deduction_success.*

/**
 * 积分抵消功能成功的页面
 */
class CreditDeductionSuccessActivity : CommonBaseActivity() {

    /**
     * 积分数
     */
    private var pointsNum :String = "0"

    companion object Launcher{
        fun start (context : Context,pointsNum : String) {
            val intent = Intent(context,CreditDeductionSuccessActivity::class.java)
            // The key must match the one read in initData; any other key leaves the screen showing
            // "0".
            intent.putExtra("pointsNum",pointsNum)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_credit_deduction_success)
    }

    override fun initListeners() {

        val completeView = tvComplete
        completeView.setOnClickListener(object : View.OnClickListener {

            @SensorsDataInstrumented
            override fun onClick(view: View) {
                val currentTimeMillis = System.currentTimeMillis()
                //防止重复点击，间隔超过800毫秒才响应
                if (currentTimeMillis - completeView.getLastClickTime() > 800L || completeView is Checkable) {
                    completeView.setLastClickTime(currentTimeMillis)
                    finish()
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
        })
    }

    override fun initData() {

        // Falls back to "0" when the activity was started without the extra.
        pointsNum = intent.getStringExtra("pointsNum") ?: "0"

    }

    override fun initView() {

        // Shows the string exactly as passed, with no number formatting.
        tvCredit.text = pointsNum

    }
}
