/*
 * Stands in for the retired kotlin-android-extensions synthetic views of layout activity_forget_password:
 * one plain extension property for each view that the code reads.
 */
package kotlinx.android.synthetic.main.activity_forget_password

import android.app.Activity
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.zalvodex.guorentong.myapplication.R

/**
 * Gives an Activity the seventeen views of layout activity_forget_password that are read, with no
 * Fragment or Dialog variants. Each getter is a findViewById call made on every read and returns
 * the view the activity's content holds at that moment. The properties therefore work only after
 * the layout has been set as content.
 */
val Activity.clRoot: ConstraintLayout get() = findViewById(R.id.clRoot)
val Activity.etPhone: EditText get() = findViewById(R.id.etPhone)
val Activity.ivPhoneClear: ImageView get() = findViewById(R.id.ivPhoneClear)
val Activity.etVerifyCode: EditText get() = findViewById(R.id.etVerifyCode)
val Activity.ivVerifyCodeClear: ImageView get() = findViewById(R.id.ivVerifyCodeClear)
val Activity.tvGetVerifyCode: TextView get() = findViewById(R.id.tvGetVerifyCode)
/**
 * Typed as the framework ProgressBar, so the lookup accepts the view with this id only if it is a
 * ProgressBar or a subclass of it.
 */
val Activity.pbViewGetVerifyCode: ProgressBar get() = findViewById(R.id.pbViewGetVerifyCode)
val Activity.tvResetVoiceVerifyCode: TextView get() = findViewById(R.id.tvResetVoiceVerifyCode)
val Activity.etNewPassword: EditText get() = findViewById(R.id.etNewPassword)
val Activity.ivClearNewPassword: ImageView get() = findViewById(R.id.ivClearNewPassword)
val Activity.ivPwdSwitch: ImageView get() = findViewById(R.id.ivPwdSwitch)
val Activity.etConfirmPassword: EditText get() = findViewById(R.id.etConfirmPassword)
val Activity.ivClearConfirmPassword: ImageView get() = findViewById(R.id.ivClearConfirmPassword)
val Activity.confirmPwdSwitchIv: ImageView get() = findViewById(R.id.confirmPwdSwitchIv)
val Activity.clDesc: ConstraintLayout get() = findViewById(R.id.clDesc)
/**
 * btnConfirm and pbLoadingConfirm also exist in the activity_mobile_login package with the same id
 * and receiver, so a file that imports both packages must qualify them.
 */
val Activity.btnConfirm: Button get() = findViewById(R.id.btnConfirm)
val Activity.pbLoadingConfirm: ProgressBar get() = findViewById(R.id.pbLoadingConfirm)
