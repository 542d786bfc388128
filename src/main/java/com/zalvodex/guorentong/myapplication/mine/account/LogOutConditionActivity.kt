/*
 * Shows the account-logout conditions screen with two choices. tvLater closes it through
 * LaterClickListener, and tvConfirmLogout moves on to AccountLogoutActivity through
 * ConfirmLogoutClickListener. Both listeners ignore repeat taps within 800 ms.
 */
package com.zalvodex.guorentong.myapplication.mine.account

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity

class LogOutConditionActivity : CommonBaseActivity() {

    companion object {
        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, LogOutConditionActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun initListeners() {
        findViewById<TextView>(R.id.tvLater).setOnClickListener(LaterClickListener(findViewById(R.id.tvLater), 800, this))
        findViewById<TextView>(R.id.tvConfirmLogout).setOnClickListener(ConfirmLogoutClickListener(findViewById(R.id.tvConfirmLogout), 800, this))
    }

    override fun initData() {

    }

    override fun initView() {
        showTitleLayout("账户注销")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_log_out_condition)
    }
}
