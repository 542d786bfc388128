/*
 * Screen that shows the bound mobile number and account, with a help link in the title bar and a
 * button that opens the mobile-fix screen. onCreate only sets the layout. initView fills the texts
 * and initListeners attaches the throttled listener, both as overrides of the base activity. It
 * also subscribes to EventMessage<String> on the main thread and closes itself when an event with
 * eventType 20 arrives.
 */
package com.zalvodex.guorentong.myapplication.mine.account

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.zalvodex.guorentong.myapplication.Html5CurrencyActivity
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.annotation.BindEventBus
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.EventMessage
import com.zalvodex.guorentong.myapplication.bean.User
import kotlinx.android.synthetic.main.activity_mobile_bind_info.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.util.text.toColoredSpannable

@BindEventBus
class MobileBindInfoActivity : CommonBaseActivity() {

    override fun initData() {

    }

    override fun initListeners() {
        // A repeat tap within 800 ms of the last accepted one is ignored, so the mobile-fix screen
        // is not started twice.
        tvFixMobile.setOnClickListener(FixMobileClickListener(tvFixMobile, 800L, this))
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        showTitleLayout(null, rightStr = "帮助", rightTextColor = resources.getColor(R.color.color_666666), rightTextSize = resources.getDimension(R.dimen.sp_14)) {
            startActivity(Intent(this, Html5CurrencyActivity::class.java)
                    .apply {
                        // The value put under "Events" is the string resource id, an Int, not the
                        // resolved text.
                        putExtra("Events", R.string.common_question)
                    })
        }
        tvTips.text = getString(R.string.bind_account_warm_tips)
                .toColoredSpannable(
                        color = resources.getColor(R.color.color_3e7efe),
                        matchText = getString(R.string.warm_tips))
        // When User returns null for the mobile or the account, "--" is shown instead.
        tvCurrentMobile.text = "当前已绑定：${User.getInstance().getMobile(this) ?: "--"}"
        tvOldAccount.text = "（绑定账号：${User.getInstance().getAccount(this) ?: "--"}）"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mobile_bind_info)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(msg: EventMessage<String>) {
        // The isFinishing and isDestroyed checks keep a late event from finishing a screen that is
        // already closing. Any other eventType is ignored.
        if (msg.eventType == 20 && !isFinishing && !isDestroyed) {
            finish()
        }
    }

    companion object {
        /**
         * Puts no extras in the intent, because the screen reads the mobile and account from User
         * each time it builds its views.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, MobileBindInfoActivity::class.java))
        }
    }
}
