/*
 * Lets a user replace their password on first login: the old password arrives as a launch extra,
 * the confirm button is enabled once both fields are non-empty, and ConfirmClickListener does the
 * checks and calls the view model. A result from the view model shows a success toast, clears
 * login info and re-enters via loadUserInfoAndEnter; non-null messages appear as toasts. onStop
 * wipes both fields.
 */
package com.zalvodex.guorentong.myapplication.mine.account

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.mine.account.viewmodel.FirstLoginSetPasswordViewModel
import com.zalvodex.guorentong.myapplication.util.addClearWatcher
import com.zalvodex.guorentong.myapplication.util.bindPasswordToggle
import app.util.text.toColoredSpannable
import app.util.text.toSmallSizeSpan
import util.clearLoginInfo
import app.util.text.isValidFormatThree
import util.showSoftKeyboard
import app.util.CommonUtils

/**
 * 首次登录重置密码
 */
class FirstLoginSetPasswordActivity : CommonBaseActivity() {

    companion object {
        /**
         * The value stored under the "password" key is read back in initView and later sent as the
         * old password by ConfirmClickListener.
         */
        fun launch(context: Context, password: String) {
            val intent = Intent(context, FirstLoginSetPasswordActivity::class.java)
            intent.putExtra("password", password)
            context.startActivity(intent)
        }
    }

    /**
     * Created on first access through NewInstanceFactory, which needs a no-argument constructor on
     * FirstLoginSetPasswordViewModel; internal so the click listeners in this package can call it.
     */
    internal val viewModel: FirstLoginSetPasswordViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(FirstLoginSetPasswordViewModel::class.java)
    }

    internal var password: String = ""

    override fun initListeners() {
        val textListener = {
            updateConfirmButton()
        }

        findViewById<EditText>(R.id.etNewPassword).addClearWatcher(findViewById<ImageView>(R.id.ivClearNewPassword), onChanged = textListener)
        findViewById<EditText>(R.id.etConfirmPassword).addClearWatcher(findViewById<ImageView>(R.id.ivClearConfirmPassword), onChanged = textListener)
        findViewById<EditText>(R.id.etNewPassword).bindPasswordToggle(findViewById<ImageView>(R.id.ivPwdSwitch))
        findViewById<EditText>(R.id.etConfirmPassword).bindPasswordToggle(findViewById<ImageView>(R.id.confirmPwdSwitchIv))

        // Both listeners ignore repeat taps that come within 800 ms of the previous accepted one.
        findViewById<ConstraintLayout>(R.id.clDesc).setOnClickListener(DescClickListener(findViewById(R.id.clDesc), 800, this))
        findViewById<Button>(R.id.btnConfirm).setOnClickListener(ConfirmClickListener(findViewById(R.id.btnConfirm), 800, this))
    }

    override fun initData() {
        viewModel.commonState.bind(this, this)

        // Stored login info is cleared before loadUserInfoAndEnter runs, so the re-entry does not
        // start from the previous login data.
        viewModel.result.observe(this) {
            CommonUtils.toast(this, "重置成功")
            updateConfirmButton()
            clearLoginInfo()
            loadUserInfoAndEnter(this, null, null, null, 1)
        }

        viewModel.message.observe(this) {
            it ?: return@observe
            CommonUtils.toast(this, it)
        }
    }

    override fun initView() {
        showTitleLayout(null, rightStr = "", rightTextColor = resources.getColor(R.color.color_666666), rightTextSize = resources.getDimension(R.dimen.sp_14))

        // A missing extra leaves password empty rather than null, so ConfirmClickListener always
        // has a String to send.
        password = intent.getStringExtra("password") ?: ""

        touchEnabled = false
        bindRootClick()

        findViewById<EditText>(R.id.etNewPassword).showSoftKeyboard(true, this)

        findViewById<TextView>(R.id.tvTips).text =
                "温馨提示：为了您的账户安全使用，请先重置密码！".toColoredSpannable(resources.getColor(R.color.color_dd666666), "温馨提示：")

        val passwordTips = getString(R.string.register_password_tips3)
        findViewById<EditText>(R.id.etNewPassword).hint = passwordTips.toSmallSizeSpan(3, passwordTips.length)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set here because the rest of the class finds its views with
        // findViewById.
        setContentView(R.layout.activity_first_login_set_password)
    }

    override fun onStart() {
        super.onStart()
        // Re-evaluates the button each time the screen starts, including after onStop has emptied
        // both fields.
        updateConfirmButton()
        findViewById<EditText>(R.id.etNewPassword).showSoftKeyboard(true, this)
    }

    /**
     * Replaces the confirm button with the progress bar, so the button cannot be tapped until
     * onPageReady swaps them back.
     */
    override fun showCustomLoading() {
        findViewById<Button>(R.id.btnConfirm).visibility = View.GONE
        findViewById<ProgressBar>(R.id.pbLoadingConfirm).visibility = View.VISIBLE
    }

    override fun onPageReady() {
        super.onPageReady()
        findViewById<Button>(R.id.btnConfirm).visibility = View.VISIBLE
        findViewById<ProgressBar>(R.id.pbLoadingConfirm).visibility = View.GONE
    }

    override fun onBack() {
        super.onBack()
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun onStop() {
        super.onStop()
        // Clearing both fields on every stop means no typed password survives leaving the screen;
        // the view model's disposables are cleared next.
        findViewById<EditText>(R.id.etNewPassword).text = null
        findViewById<EditText>(R.id.etConfirmPassword).text = null
        viewModel.clearDisposables()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    private fun validateInputs() {
        val newPassword = findViewById<EditText>(R.id.etNewPassword).text.toString()
        val confirmPassword = findViewById<EditText>(R.id.etConfirmPassword).text.toString()

        val isNewPasswordValid = newPassword.isValidFormatThree()
        val isConfirmPasswordValid = confirmPassword.isValidFormatThree()

        findViewById<Button>(R.id.btnConfirm).isEnabled = isNewPasswordValid && isConfirmPasswordValid
    }

    private fun updateConfirmButton() {
        // Checks only that both fields are non-empty; format and match are checked on tap by
        // ConfirmClickListener, so the button can be enabled for input that will then be rejected
        // with a toast.
        findViewById<Button>(R.id.btnConfirm).isEnabled =
                findViewById<EditText>(R.id.etNewPassword).text.isNotEmpty() && findViewById<EditText>(R.id.etConfirmPassword).text.isNotEmpty()
    }
}
