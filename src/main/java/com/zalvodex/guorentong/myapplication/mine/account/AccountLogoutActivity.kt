/*
 * Shows the account-cancellation page. Setup sends a request for the user's study summary through
 * a StudySituationViewModel, and when the result arrives the page fills the avatar, the name and
 * four counters. Observers registered in initData pass each result to updateStudySituation and
 * each message to showMessage, which shows it as a toast. The request itself is sent from
 * initView. There are two click-guarded buttons: one closes the page, the other opens a shared
 * call-phone popup at the bottom, and onStop dismisses that popup.
 */
package com.zalvodex.guorentong.myapplication.mine.account

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.widget.Checkable
import androidx.lifecycle.ViewModelProvider
import app.callphone.CallPhonePopupWindow
import app.util.ApiUrls
import app.util.CommonUtils
import app.util.text.toColoredSpannable
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.StudySituationResponseBean
import com.zalvodex.guorentong.myapplication.common.imageloaderUtils.ImageLoader
import com.zalvodex.guorentong.myapplication.mine.account.viewmodel.StudySituationViewModel
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime
import kotlinx.android.synthetic.main.activity_account_logout.*

/**
 * 账户注销页
 */
class AccountLogoutActivity : CommonBaseActivity() {

    companion object {
        fun launch(context: Context) {
            val intent = Intent(context, AccountLogoutActivity::class.java)
            context.startActivity(intent)
        }
    }

    // Created on first access with the plain NewInstanceFactory, so StudySituationViewModel needs
    // a no-argument constructor; the provider keeps one instance per activity across configuration
    // changes.
    private val studySituationViewModel: StudySituationViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(
            StudySituationViewModel::class.java
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_account_logout)
    }

    private fun updateStudySituation(bean: StudySituationResponseBean?) {
        // A null response leaves every view as the layout set it.
        if (bean == null) {
            return
        }
        val data = bean.data
        val studySituationVo = data?.memStudySituationVo
        // Without data or memStudySituationVo nothing is updated, not even the avatar.
        if (studySituationVo != null) {
            ImageLoader.getInstance().loadImageFromStorage(
                this,
                studySituationVo.logoImage,
                ivAvatar,
                4
            )
            // Falls back to the real name when the nickname is null, empty or only whitespace; for
            // example, nickname " " and name "Li" shows Li.
            val nickname = if (!studySituationVo.nickname.isNullOrBlank()) {
                studySituationVo.nickname
            } else {
                studySituationVo.name
            }
            tvName.text = nickname
            // A missing count shows as 0 rather than as empty text.
            tvProjectNum.text = studySituationVo.projectNum ?: "0"
            tvCourseNum.text = studySituationVo.openCourseNum ?: "0"
            tvStudioNum.text = studySituationVo.insEntNum ?: "0"
            tvLiveCourseNum.text = studySituationVo.liveCourseNum ?: "0"
        }
    }

    private fun showMessage(message: String?) {
        if (message == null) return
        CommonUtils.showToast(this, message)
    }

    override fun initData() {
        studySituationViewModel.commonState.observeState(this, this)
        studySituationViewModel.result.observe(this) {
            updateStudySituation(it)
        }
        // Null messages are dropped in showMessage, so only real text reaches the toast.
        studySituationViewModel.message.observe(this) {
            showMessage(it)
        }
    }

    override fun initListeners() {
        val laterView = tvLater
        laterView.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            // Ignore repeated clicks within 800 ms
            if (currentTimeMillis - laterView.getLastClickTime() > 800L || laterView is Checkable) {
                // The time is stored only for accepted clicks, so the window runs from the last
                // accepted click. With a stored time of 1000 ms, a tap at 1500 is ignored and a
                // tap at 1900, 900 ms later, closes the page.
                laterView.setLastClickTime(currentTimeMillis)
                finish()
            }
        }
        val callPhoneView = tvCallPhoneLogout
        callPhoneView.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            // Uses the same 800 ms guard as the later button, but keyed to this view's own stored
            // click time.
            if (currentTimeMillis - callPhoneView.getLastClickTime() > 800L || callPhoneView is Checkable) {
                callPhoneView.setLastClickTime(currentTimeMillis)
                // getInstance(this) hands back the shared popup that onStop dismisses.
                CallPhonePopupWindow.getInstance(this).showAtBottom(callPhoneView, Gravity.BOTTOM)
            }
        }
    }

    override fun initView() {
        showTitleLayout("账户注销")
        // The closing phrase is passed to toColoredSpannable as the part to tint with
        // color_ff3200.
        val tips = "亲爱的用户，帐号注销是不可恢复的操作，请您仔细考虑。如您有任何疑问、意见和建议，可联系客服咨询，将给予您必要的协助，账户注销后以下内容将被删除且无法恢复："
            .toColoredSpannable(resources.getColor(R.color.color_ff3200), "将被删除且无法恢复：")
        tvTips.text = tips
        // Starts the load; the result comes back through the observers set up in initData.
        studySituationViewModel.requestStudySituation(ApiUrls.getInstance().studySituationUrl(this))
    }

    override fun onStop() {
        super.onStop()
        // Closes the popup opened by the call button once the page stops.
        CallPhonePopupWindow.dismissSharedInstance()
    }

}
