/*
 * Stands in for the retired kotlin-android-extensions synthetic views of layout activity_unbind_mobile:
 * one plain extension property for each view that the code reads.
 */
package kotlinx.android.synthetic.main.activity_unbind_mobile

import android.app.Activity
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.zalvodex.guorentong.myapplication.widget.LoadingButton
import com.zalvodex.guorentong.myapplication.R

val Activity.tvCurrentMobile: TextView get() = findViewById(R.id.tvCurrentMobile)
val Activity.etVerifyCode: EditText get() = findViewById(R.id.etVerifyCode)
val Activity.ivVerifyCodeClear: ImageView get() = findViewById(R.id.ivVerifyCodeClear)
val Activity.lbGetVerifyCode: LoadingButton get() = findViewById(R.id.lbGetVerifyCode)
val Activity.tvPhoneVoice: TextView get() = findViewById(R.id.tvPhoneVoice)
val Activity.lbUnbind: LoadingButton get() = findViewById(R.id.lbUnbind)
