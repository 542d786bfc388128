/*
 * Stands in for the retired kotlin-android-extensions synthetic views of layout activity_offline_course_desc:
 * one plain extension property for each view that the code reads.
 */
package kotlinx.android.synthetic.main.activity_offline_course_desc

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import com.baidu.mapapi.map.MapView
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.widget.CustomProgressBar
import com.zalvodex.guorentong.myapplication.widget.MapContainer

/**
 * Gives an Activity the twenty-six views of layout activity_offline_course_desc that are read,
 * each a getter that runs findViewById on every read, with no Fragment or Dialog variant. A
 * missing id or a view of another class makes the read throw, since each getter returns a non-null
 * value of its declared class.
 */
val Activity.clHead: View get() = findViewById(R.id.clHead)
val Activity.tvTitle: TextView get() = findViewById(R.id.tvTitle)
val Activity.tvTeacherValue: TextView get() = findViewById(R.id.tvTeacherValue)
val Activity.tvTeachTimeValue: TextView get() = findViewById(R.id.tvTeachTimeValue)
val Activity.tvTeachPlace: TextView get() = findViewById(R.id.tvTeachPlace)
val Activity.llNavigation: View get() = findViewById(R.id.llNavigation)
val Activity.bMapScrollView: NestedScrollView get() = findViewById(R.id.bMapScrollView)
/**
 * MapContainer and CustomProgressBar are project widgets; the getters only cast to them and call
 * nothing on them.
 */
val Activity.bmapContainer: MapContainer get() = findViewById(R.id.bmapContainer)
/**
 * Bound to the same R.id.bmapView as in activity_my_course_desc, so either package finds the map
 * of whichever layout is shown.
 */
val Activity.bmapView: MapView get() = findViewById(R.id.bmapView)
val Activity.tvSignInRange: TextView get() = findViewById(R.id.tvSignInRange)
val Activity.tvSignInTime: TextView get() = findViewById(R.id.tvSignInTime)
val Activity.tvSignInPercent: TextView get() = findViewById(R.id.tvSignInPercent)
val Activity.pbSignInRate: CustomProgressBar get() = findViewById(R.id.pbSignInRate)
val Activity.tvSignOutTimeKey: TextView get() = findViewById(R.id.tvSignOutTimeKey)
val Activity.tvSignOutTime: TextView get() = findViewById(R.id.tvSignOutTime)
val Activity.tvSignOutKey: TextView get() = findViewById(R.id.tvSignOutKey)
val Activity.tvSignOutPercent: TextView get() = findViewById(R.id.tvSignOutPercent)
val Activity.pbSignOutRate: CustomProgressBar get() = findViewById(R.id.pbSignOutRate)
val Activity.tvRemarksKey: TextView get() = findViewById(R.id.tvRemarksKey)
val Activity.tvRemarksValue: TextView get() = findViewById(R.id.tvRemarksValue)
val Activity.rlPositiveAnim: View get() = findViewById(R.id.rlPositiveAnim)
val Activity.tvPositive: TextView get() = findViewById(R.id.tvPositive)
/**
 * ll_no_item, tv_empty, tv_to_learn and tv_to_registration are the getters this package adds
 * beyond those of activity_my_course_desc; tv_empty also exists for an Activity in the
 * activity_customize_archive and activity_face_project_desc packages.
 */
val Activity.ll_no_item: View get() = findViewById(R.id.ll_no_item)
val Activity.tv_empty: TextView get() = findViewById(R.id.tv_empty)
val Activity.tv_to_learn: TextView get() = findViewById(R.id.tv_to_learn)
val Activity.tv_to_registration: TextView get() = findViewById(R.id.tv_to_registration)
