/*
 * Stands in for the retired kotlin-android-extensions synthetic views of layout activity_rebind_account:
 * one plain extension property for each view that the code reads.
 */
package kotlinx.android.synthetic.main.activity_rebind_account

import android.app.Activity
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.zalvodex.guorentong.myapplication.R

/**
 * Extension properties on Activity for the views of layout activity_rebind_account that the code
 * reads, each one a fresh findViewById cast to its declared type on every access. Nothing is
 * cached, and the views are found only after the activity has set this layout as its content view.
 */
val Activity.tvWarmTips: TextView get() = findViewById(R.id.tvWarmTips)
val Activity.tvOldAccount: TextView get() = findViewById(R.id.tvOldAccount)
val Activity.tvPhone: TextView get() = findViewById(R.id.tvPhone)
/**
 * The same id name, and so the same R.id value, also backs etVerifyCode in the sign-up and
 * unbind-mobile packages.
 */
val Activity.etVerifyCode: EditText get() = findViewById(R.id.etVerifyCode)
val Activity.ivBindVerifyCodeClear: ImageView get() = findViewById(R.id.ivBindVerifyCodeClear)
val Activity.tvGetUnbindVerifyCode: TextView get() = findViewById(R.id.tvGetUnbindVerifyCode)
val Activity.pbRebindGetVerifyCode: ProgressBar get() = findViewById(R.id.pbRebindGetVerifyCode)
val Activity.tvRebindVoiceVerifyCode: TextView get() = findViewById(R.id.tvRebindVoiceVerifyCode)
val Activity.btnRebind: Button get() = findViewById(R.id.btnRebind)
val Activity.pbRebind: ProgressBar get() = findViewById(R.id.pbRebind)
