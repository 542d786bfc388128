/*
 * Shows the account-management menu, where the password row appears only for merchants. The launch
 * helper puts the merchant flag in the intent, and initData copies it into isMerchant. initView
 * then uses the flag to show or hide the password row and its included view, so the visibility
 * matches the flag only if initData runs before initView. Both rows ignore repeated clicks within
 * 800 ms; one opens LogOutConditionActivity and the other opens UpdatePasswordMerchantActivity.
 */
package com.zalvodex.guorentong.myapplication.mine.account

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Checkable
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.mine.points.UpdatePasswordMerchantActivity
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime
import kotlinx.android.synthetic.main.activity_account_manager.*

/**
 * 账户管理页
 */
class AccountManagerActivity : CommonBaseActivity() {

    // Stays false until initData reads the extra, so a launch without the extra is treated as
    // non-merchant.
    private var isMerchant: Boolean = false

    companion object {
        /**
         * JvmStatic lets Java callers use AccountManagerActivity.launch directly.
         */
        @JvmStatic
        fun launch(context: Context, isMerchant: Boolean) {
            val intent = Intent(context, AccountManagerActivity::class.java)
            // The key must match the one read in initData.
            intent.putExtra("isMerchant", isMerchant)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_account_manager)
    }

    override fun initData() {
        isMerchant = intent.getBooleanExtra("isMerchant", false)
    }

    override fun initListeners() {
        val accountLogoutView = tvAccountLogout
        accountLogoutView.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            // Ignore repeated clicks within 800 ms
            if (currentTimeMillis - accountLogoutView.getLastClickTime() > 800L || accountLogoutView is Checkable) {
                // Storing the accepted time stops a second tap within 800 ms from opening the
                // condition screen twice.
                accountLogoutView.setLastClickTime(currentTimeMillis)
                LogOutConditionActivity.start(this)
            }
        }
        val updatePasswordView = tvUpdatePassword
        updatePasswordView.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - updatePasswordView.getLastClickTime() > 800L || updatePasswordView is Checkable) {
                updatePasswordView.setLastClickTime(currentTimeMillis)
                // Reachable only when the row is visible, that is, for merchants, because a view
                // set to GONE takes no clicks.
                val intent = Intent(this,UpdatePasswordMerchantActivity::class.java)
                startActivity(intent)
            }
        }
    }

    override fun initView() {
        showTitleLayout("账户管理")
        if (isMerchant){
            rlUpdatePassword.visibility = View.VISIBLE
            // The row and incUpdatePassword are switched together so that they always share the
            // same visibility.
            incUpdatePassword.visibility = View.VISIBLE
        }else{
            rlUpdatePassword.visibility = View.GONE
            incUpdatePassword.visibility = View.GONE
        }
    }


}
