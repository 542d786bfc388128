/*
 * Stands in for the retired kotlin-android-extensions synthetic views of layout activity_face_project_desc:
 * one plain extension property for each view that the code reads.
 */
package kotlinx.android.synthetic.main.activity_face_project_desc

import android.app.Activity
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.zalvodex.guorentong.myapplication.R

val Activity.tvTitle: TextView get() = findViewById(R.id.tvTitle)
val Activity.tvTeacherValue: TextView get() = findViewById(R.id.tvTeacherValue)
val Activity.tvTeachTimeValue: TextView get() = findViewById(R.id.tvTeachTimeValue)
val Activity.tvSignInValue: TextView get() = findViewById(R.id.tvSignInValue)
val Activity.slTab: TabLayout get() = findViewById(R.id.slTab)
val Activity.vpFaceInfo: ViewPager get() = findViewById(R.id.vpFaceInfo)
val Activity.tv_empty: TextView get() = findViewById(R.id.tv_empty)
