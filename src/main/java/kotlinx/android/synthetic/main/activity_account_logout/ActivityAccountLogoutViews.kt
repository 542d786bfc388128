/*
 * Stands in for the retired kotlin-android-extensions synthetic views of layout activity_account_logout:
 * one plain extension property for each view that the code reads.
 */
package kotlinx.android.synthetic.main.activity_account_logout

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import com.zalvodex.guorentong.myapplication.R

val Activity.ivAvatar: ImageView get() = findViewById(R.id.ivAvatar)
val Activity.tvName: TextView get() = findViewById(R.id.tvName)
val Activity.tvTips: TextView get() = findViewById(R.id.tvTips)
val Activity.tvProjectNum: TextView get() = findViewById(R.id.tvProjectNum)
val Activity.tvCourseNum: TextView get() = findViewById(R.id.tvCourseNum)
val Activity.tvLiveCourseNum: TextView get() = findViewById(R.id.tvLiveCourseNum)
val Activity.tvStudioNum: TextView get() = findViewById(R.id.tvStudioNum)
val Activity.tvCallPhoneLogout: TextView get() = findViewById(R.id.tvCallPhoneLogout)
val Activity.tvLater: TextView get() = findViewById(R.id.tvLater)
