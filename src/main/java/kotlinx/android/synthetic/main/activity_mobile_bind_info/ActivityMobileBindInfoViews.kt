/*
 * Stands in for the retired kotlin-android-extensions synthetic views of layout activity_mobile_bind_info:
 * one plain extension property for each view that the code reads.
 */
package kotlinx.android.synthetic.main.activity_mobile_bind_info

import android.app.Activity
import android.widget.TextView
import com.zalvodex.guorentong.myapplication.R

val Activity.tvTips: TextView get() = findViewById(R.id.tvTips)
val Activity.tvOldAccount: TextView get() = findViewById(R.id.tvOldAccount)
val Activity.tvCurrentMobile: TextView get() = findViewById(R.id.tvCurrentMobile)
val Activity.tvFixMobile: TextView get() = findViewById(R.id.tvFixMobile)
