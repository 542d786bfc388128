/*
 * Stands in for the retired kotlin-android-extensions synthetic views of layout activity_mobile_login:
 * one plain extension property for each view that the code reads.
 */
package kotlinx.android.synthetic.main.activity_mobile_login

import android.app.Activity
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.zalvodex.guorentong.myapplication.R

/**
 * Gives an Activity the twenty-two views of layout activity_mobile_login that are read, one getter
 * per view, with no Fragment or Dialog variant. Each read does a fresh findViewById on the
 * activity's window and throws if nothing with that id is present.
 */
val Activity.etMobile: EditText get() = findViewById(R.id.etMobile)
val Activity.ivUsernameClear: ImageView get() = findViewById(R.id.ivUsernameClear)
val Activity.etVerifyCode: EditText get() = findViewById(R.id.etVerifyCode)
val Activity.ivVerifyCodeClear: ImageView get() = findViewById(R.id.ivVerifyCodeClear)
/**
 * tvGetVerifyCode and pbViewGetVerifyCode carry the same names, ids and classes as in the
 * activity_forget_password package, so either package's getter finds the same view, but a file
 * that imports both cannot use these names unqualified.
 */
val Activity.tvGetVerifyCode: TextView get() = findViewById(R.id.tvGetVerifyCode)
val Activity.pbViewGetVerifyCode: ProgressBar get() = findViewById(R.id.pbViewGetVerifyCode)
val Activity.tvPhoneVoice: TextView get() = findViewById(R.id.tvPhoneVoice)
val Activity.llSecretTips: LinearLayout get() = findViewById(R.id.llSecretTips)
val Activity.btnConfirm: Button get() = findViewById(R.id.btnConfirm)
val Activity.pbLoadingConfirm: ProgressBar get() = findViewById(R.id.pbLoadingConfirm)
val Activity.tvPasswordLogin: TextView get() = findViewById(R.id.tvPasswordLogin)
val Activity.tvSignInAccount: TextView get() = findViewById(R.id.tvSignInAccount)
/**
 * llThirdLoginBtn through ivIdeology repeat the activity_login_select declarations one for one,
 * down to each view's class.
 */
val Activity.llThirdLoginBtn: LinearLayout get() = findViewById(R.id.llThirdLoginBtn)
val Activity.clOneKeyAndWeChat: ConstraintLayout get() = findViewById(R.id.clOneKeyAndWeChat)
val Activity.ivOneKeyLogin: ImageView get() = findViewById(R.id.ivOneKeyLogin)
val Activity.ivWechat: ImageView get() = findViewById(R.id.ivWechat)
val Activity.clThird: ConstraintLayout get() = findViewById(R.id.clThird)
val Activity.ivWangyuan: ImageView get() = findViewById(R.id.ivWangyuan)
val Activity.ivCounsellorSchool: ImageView get() = findViewById(R.id.ivCounsellorSchool)
val Activity.ivCollegePartySchool: ImageView get() = findViewById(R.id.ivCollegePartySchool)
val Activity.ivMiddleSchoolPartySchool: ImageView get() = findViewById(R.id.ivMiddleSchoolPartySchool)
val Activity.ivIdeology: ImageView get() = findViewById(R.id.ivIdeology)
