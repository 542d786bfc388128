/*
 * Stands in for the retired kotlin-android-extensions synthetic views of layout activity_active_mobile_bind_info:
 * one plain extension property for each view that the code reads.
 */
package kotlinx.android.synthetic.main.activity_active_mobile_bind_info

import android.app.Activity
import android.widget.TextView
import com.zalvodex.guorentong.myapplication.R

val Activity.tvAccount: TextView get() = findViewById(R.id.tvAccount)
val Activity.tvMobile: TextView get() = findViewById(R.id.tvMobile)
val Activity.tvTips: TextView get() = findViewById(R.id.tvTips)
