/*
 * Stands in for the retired kotlin-android-extensions synthetic views of layout activity_fix_mobile:
 * one plain extension property for each view that the code reads.
 */
package kotlinx.android.synthetic.main.activity_fix_mobile

import android.app.Activity
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.zalvodex.guorentong.myapplication.widget.LoadingButton
import com.zalvodex.guorentong.myapplication.widget.TwoStepView
import com.zalvodex.guorentong.myapplication.R

/**
 * Gives an Activity, and only an Activity, the seventeen views of layout activity_fix_mobile that
 * are read; there are no Fragment or Dialog variants. Every read calls findViewById on the
 * activity's window again, so code that touches the same view many times in one handler can keep
 * it in a local.
 */
val Activity.twoStepView: TwoStepView get() = findViewById(R.id.twoStepView)
val Activity.clStepFirst: ConstraintLayout get() = findViewById(R.id.clStepFirst)
val Activity.tvCurrentMobile: TextView get() = findViewById(R.id.tvCurrentMobile)
val Activity.etFirstVerifyCode: EditText get() = findViewById(R.id.etFirstVerifyCode)
val Activity.ivFirstVerifyCodeClear: ImageView get() = findViewById(R.id.ivFirstVerifyCodeClear)
/**
 * LoadingButton is a project widget, and the lookup only casts the view with this id to it,
 * calling none of its methods.
 */
val Activity.lbFirstGetVerifyCode: LoadingButton get() = findViewById(R.id.lbFirstGetVerifyCode)
val Activity.tvFirstPhoneVoice: TextView get() = findViewById(R.id.tvFirstPhoneVoice)
val Activity.tvFirstBindAccount: TextView get() = findViewById(R.id.tvFirstBindAccount)
/**
 * Like every getter here, this one searches the whole window rather than inside clStepFirst or
 * clStepTwo, so each id must occur once in the layout; with a repeated id, findViewById returns
 * the first match it meets.
 */
val Activity.clStepTwo: ConstraintLayout get() = findViewById(R.id.clStepTwo)
val Activity.etMobile: EditText get() = findViewById(R.id.etMobile)
val Activity.ivMobileClear: ImageView get() = findViewById(R.id.ivMobileClear)
val Activity.etSecondVerifyCode: EditText get() = findViewById(R.id.etSecondVerifyCode)
val Activity.ivSecondVerifyCodeClear: ImageView get() = findViewById(R.id.ivSecondVerifyCodeClear)
val Activity.lbSecondGetVerifyCode: LoadingButton get() = findViewById(R.id.lbSecondGetVerifyCode)
val Activity.tvSecondPhoneVoice: TextView get() = findViewById(R.id.tvSecondPhoneVoice)
val Activity.tvSecondBindAccount: TextView get() = findViewById(R.id.tvSecondBindAccount)
val Activity.lbBind: LoadingButton get() = findViewById(R.id.lbBind)
