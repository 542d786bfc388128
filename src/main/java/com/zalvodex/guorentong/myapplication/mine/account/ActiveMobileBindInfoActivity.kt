/*
 * Shows the result of binding a mobile number. The number and the previously bound account travel
 * in the launch intent, are read in initData and are written into two text views. initView sets up
 * a title bar whose help action opens Html5CurrencyActivity, and it tints the warm-tips heading
 * inside the tips text.
 */
package com.zalvodex.guorentong.myapplication.mine.account

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.util.text.toColoredSpannable
import com.zalvodex.guorentong.myapplication.Html5CurrencyActivity
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import kotlinx.android.synthetic.main.activity_active_mobile_bind_info.*

/**
 * 激活手机号绑定结果页
 */
class ActiveMobileBindInfoActivity : CommonBaseActivity() {

    companion object {
        fun launch(context: Context, mobileString: String, accountString: String) {
            val intent = Intent(context, ActiveMobileBindInfoActivity::class.java)
            // The keys mobile and account must match the ones read in initData.
            intent.putExtra("mobile", mobileString)
            intent.putExtra("account", accountString)
            context.startActivity(intent)
        }
    }

    private var mobile: String? = null
    private var account: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_active_mobile_bind_info)
    }

    @SuppressLint("SetTextI18n")
    override fun initData() {
        try {
            // A missing extra leaves the field null, and the string templates below then render it
            // as the text null.
            mobile = intent.getStringExtra("mobile")
            account = intent.getStringExtra("account")
        } catch (e: Exception) {
            e.printStackTrace()
            finish()
        }
        tvMobile.text = "手机号：$mobile"
        tvAccount.text = "（原绑定账号：$account）"
    }

    // Sets no listeners; the only action on the page is the help item in the title bar.
    override fun initListeners() {

    }

    override fun initView() {
        showTitleLayout(null, rightStr = "帮助", rightTextColor = resources.getColor(R.color.color_666666), rightTextSize = resources.getDimension(R.dimen.sp_14)){
            //前往html5 帮助页
            val html5Intent = Intent(this, Html5CurrencyActivity::class.java)
            // Passes the resource id of common_question, an Int, rather than its text, under the
            // Events key.
            html5Intent.putExtra("Events", R.string.common_question)
            startActivity(html5Intent)
        }
        // The text of R.string.warm_tips is the substring tinted with color_3e7efe inside the
        // longer tips text.
        val tipsString = getString(R.string.unbind_account_warm_tips).toColoredSpannable(resources.getColor(R.color.color_3e7efe),getString(R.string.warm_tips))
        tvTips.text = tipsString
    }
}
