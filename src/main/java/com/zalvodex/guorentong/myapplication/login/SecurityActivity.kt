/*
 * Shows the account security screen with two clickable rows, one opening the password change
 * screen and one routing phone binding by the phone state handed in through the launch intent. The
 * start helper stores that state under the extra key "mobileState", initData copies it into a
 * field, and the phone row's click handler reads the field each time it is clicked.
 */
package com.zalvodex.guorentong.myapplication.login

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Checkable
import android.widget.LinearLayout
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.mine.BindMobileActivity
import com.zalvodex.guorentong.myapplication.mine.account.MobileBindInfoActivity
import com.zalvodex.guorentong.myapplication.util.lastClickTime

class SecurityActivity : CommonBaseActivity() {
    /**
     * Phone binding state read from the launch intent; it stays null when the extra is missing.
     */
    private var mobileState: String? = null

    companion object {
        fun start(context: Context, mobileState: String) {
            val intent = Intent(context, SecurityActivity::class.java)
            // This key must match the one read back in initData, or mobileState stays null.
            intent.putExtra("mobileState", mobileState)
            context.startActivity(intent)
        }
    }
    override fun initData() {
        mobileState = intent.getStringExtra("mobileState")
    }
    override fun initListeners() {
        val updatePassword = findViewById<LinearLayout>(R.id.ll_update_password)
        updatePassword.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            // ignore repeated clicks within 800 ms
            if (currentTimeMillis - updatePassword.lastClickTime > 800L || updatePassword is Checkable) {
                updatePassword.lastClickTime = currentTimeMillis
                FixPasswordActivity.launch(this@SecurityActivity, 1)
            }
        }
        val phoneNumberBinding = findViewById<LinearLayout>(R.id.ll_phone_number_binding)
        phoneNumberBinding.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            // ignore repeated clicks within 800 ms
            if (currentTimeMillis - phoneNumberBinding.lastClickTime > 800L || phoneNumberBinding is Checkable) {
                phoneNumberBinding.lastClickTime = currentTimeMillis
                // Only the exact string "1" opens BindMobileActivity. Any other value opens
                // MobileBindInfoActivity, including null, because Kotlin's nullable equals gives
                // false for a null receiver compared with a non-null argument.
                if(mobileState.equals("1")){
                    BindMobileActivity.start(this)
                }else{
                    MobileBindInfoActivity.start(this)
                }
            }
        }
    }
    override fun initView() {
        showTitleLayout(resources.getString(R.string.apply_security), showBack = true)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_security)
    }
}
