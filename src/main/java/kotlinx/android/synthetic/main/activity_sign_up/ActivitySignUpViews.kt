/*
 * Stands in for the retired kotlin-android-extensions synthetic views of layout activity_sign_up:
 * one plain extension property for each view that the code reads.
 */
package kotlinx.android.synthetic.main.activity_sign_up

import android.app.Activity
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.zalvodex.guorentong.myapplication.R

/**
 * Extension properties on Activity for the views of layout activity_sign_up that the code reads,
 * each one looked up again with findViewById on every access and cast to the declared type. The
 * properties hold no state of their own. They work once the activity's content view holds these
 * ids.
 */
val Activity.etPhone: EditText get() = findViewById(R.id.etPhone)
val Activity.ivPhoneClear: ImageView get() = findViewById(R.id.ivPhoneClear)
/**
 * etVerifyCode is also declared in the rebind-account and unbind-mobile packages with the same
 * R.id, so either import finds this id in the current layout.
 */
val Activity.etVerifyCode: EditText get() = findViewById(R.id.etVerifyCode)
val Activity.ivVerifyCodeClear: ImageView get() = findViewById(R.id.ivVerifyCodeClear)
val Activity.tvGetVerifyCode: TextView get() = findViewById(R.id.tvGetVerifyCode)
val Activity.pbViewGetVerifyCode: ProgressBar get() = findViewById(R.id.pbViewGetVerifyCode)
val Activity.tvSignUpVoiceVerifyCode: TextView get() = findViewById(R.id.tvSignUpVoiceVerifyCode)
val Activity.etPassword: EditText get() = findViewById(R.id.etPassword)
val Activity.ivClearPassword: ImageView get() = findViewById(R.id.ivClearPassword)
val Activity.ivPwdSwitch: ImageView get() = findViewById(R.id.ivPwdSwitch)
val Activity.llSecretTips: LinearLayout get() = findViewById(R.id.llSecretTips)
val Activity.btnRegister: Button get() = findViewById(R.id.btnRegister)
/**
 * Name kept as it stands; it must match the id in the layout.
 */
val Activity.pbLoadingRegistere: ProgressBar get() = findViewById(R.id.pbLoadingRegistere)
val Activity.tvLogin: TextView get() = findViewById(R.id.tvLogin)
