/*
 * Screen for binding a third-party identity to an app account. initView reads the union id,
 * third-party type, nickname and avatar URL from the launching intent, then shows the name, the
 * avatar and a tips line that carries the app name. Two throttled buttons open password login or
 * sign-up, both in bind mode. Both listeners read thirdPartyType and unionId back from this
 * activity when clicked, so the fields keep their defaults until initView has run.
 */
package com.zalvodex.guorentong.myapplication.mine.account

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.zalvodex.guorentong.myapplication.Html5CurrencyActivity
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.common.imageloaderUtils.ImageLoader
import kotlinx.android.synthetic.main.activity_bind_account.*
import app.util.CommonUtils

class WechatBindAccountActivity : CommonBaseActivity() {
    /**
     * Stays 1 unless the intent supplies a value.
     */
    internal var thirdPartyType: Int = 1
    internal var unionId: String = ""

    override fun initListeners() {
        tvBindAccount.setOnClickListener(PasswordLoginClickListener(tvBindAccount, 800L, this))
        tvSignInBindAccount.setOnClickListener(SignUpClickListener(tvSignInBindAccount, 800L, this))
    }

    override fun initView() {
        showTitleLayout(null, rightStr = "帮助", rightTextColor = resources.getColor(R.color.color_666666), rightTextSize = resources.getDimension(R.dimen.sp_14)) {
            startActivity(Intent(this, Html5CurrencyActivity::class.java)
                    .apply {
                        putExtra("Events", R.string.common_question)
                    })
        }
        // A missing unionId extra becomes an empty string, so the field is never null.
        unionId = intent.getStringExtra("unionId") ?: ""
        // The fallback here is 1, but start always writes thirdParty and defaults it to 0. A
        // caller that omits thirdParty therefore arrives as 0, not 1.
        thirdPartyType = intent.getIntExtra("thirdParty", 1)
        val nickName = intent.getStringExtra("thirdName")
        // This key spelling must match the one written in start, or the avatar is never loaded.
        val headImagUrl = intent.getStringExtra("thirdHraderUrl")
        // With no nickname, the layout's own text for tvUserName stays.
        if (nickName != null) {
            tvUserName.text = nickName
        }
        headImagUrl?.let {
            ImageLoader.getInstance().loadImage(this, it, ivAvatar, R.drawable.wechat_default_head)
        }
        tvTips.text = String.format(resources.getString(R.string.wechat_bind_tips), CommonUtils.getAppName(this))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bind_account)
    }

    override fun initData() {
    }

    companion object {
        /**
         * 包装一个方法，传递给调用者必要的参数
         *
         *
         */
        fun start(context: Context, thirdParty: Int = 0, unionid: String = "", thirdName: String?, thirdHeaderUrl: String?) {
            // A null thirdName or thirdHeaderUrl is stored as a null extra, which initView then
            // skips.
            val intent = Intent(context, WechatBindAccountActivity::class.java)
            intent.putExtra("unionId", unionid)
            intent.putExtra("thirdParty", thirdParty)
            intent.putExtra("thirdName", thirdName)
            intent.putExtra("thirdHraderUrl", thirdHeaderUrl)
            context.startActivity(intent)
        }
    }
}
