/*
 * Stands in for the retired kotlin-android-extensions synthetic views of layout activity_organizational_login:
 * one plain extension property for each view that the code reads.
 */
package kotlinx.android.synthetic.main.activity_organizational_login

import android.app.Activity
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import com.zalvodex.guorentong.myapplication.R

/**
 * Maps each view of layout activity_organizational_login that the code reads to an extension
 * property on Activity. Each read calls findViewById anew and casts the result to the declared
 * type, so a view whose class differs from that type throws ClassCastException on read. Nothing is
 * cached or shared between properties, and all of them need the activity's content view to have
 * been set to a layout holding these ids first.
 */
val Activity.tvLoginSelect: TextView get() = findViewById(R.id.tvLoginSelect)
val Activity.etCode: EditText get() = findViewById(R.id.etCode)
val Activity.ivetCodeClear: ImageView get() = findViewById(R.id.ivetCodeClear)
val Activity.etJobID: EditText get() = findViewById(R.id.etJobID)
val Activity.ivetJobIDClear: ImageView get() = findViewById(R.id.ivetJobIDClear)
/**
 * etPassword, ivClearPassword, ivPwdSwitch and llSecretTips share names, and so the same R.id
 * values, with the sign-up layout's properties.
 */
val Activity.etPassword: EditText get() = findViewById(R.id.etPassword)
val Activity.ivClearPassword: ImageView get() = findViewById(R.id.ivClearPassword)
val Activity.ivPwdSwitch: ImageView get() = findViewById(R.id.ivPwdSwitch)
/**
 * Typed as ConstraintLayout's Group helper, which is cast like any other view at this id.
 */
val Activity.barrierVerificationGroup: Group get() = findViewById(R.id.barrierVerificationGroup)
val Activity.etVerificationCode: EditText get() = findViewById(R.id.etVerificationCode)
val Activity.ivClearVerificationCode: ImageView get() = findViewById(R.id.ivClearVerificationCode)
val Activity.imgVerification: ImageView get() = findViewById(R.id.imgVerification)
val Activity.tvForgetPassword: TextView get() = findViewById(R.id.tvForgetPassword)
val Activity.tvSignInAccount: TextView get() = findViewById(R.id.tvSignInAccount)
val Activity.llSecretTips: LinearLayout get() = findViewById(R.id.llSecretTips)
val Activity.btnConfirm: Button get() = findViewById(R.id.btnConfirm)
val Activity.pbLoadingConfirm: ProgressBar get() = findViewById(R.id.pbLoadingConfirm)
val Activity.llThirdLoginBtn: LinearLayout get() = findViewById(R.id.llThirdLoginBtn)
val Activity.clOneKeyAndWeChat: ConstraintLayout get() = findViewById(R.id.clOneKeyAndWeChat)
val Activity.ivOneKeyLogin: ImageView get() = findViewById(R.id.ivOneKeyLogin)
val Activity.ivWechat: ImageView get() = findViewById(R.id.ivWechat)
val Activity.clThird: ConstraintLayout get() = findViewById(R.id.clThird)
