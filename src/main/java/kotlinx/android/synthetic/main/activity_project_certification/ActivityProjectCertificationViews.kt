/*
 * Stands in for the retired kotlin-android-extensions synthetic views of layout activity_project_certification:
 * one plain extension property for each view that the code reads.
 */
package kotlinx.android.synthetic.main.activity_project_certification

import android.app.Activity
import android.view.View
import com.zalvodex.guorentong.myapplication.widget.myWebView.MyWebView
import android.widget.ImageView
import android.widget.TextView
import com.zalvodex.guorentong.myapplication.R

/**
 * Reads the views of layout activity_project_certification through extension properties on
 * Activity, one findViewById per access with no caching. Most are typed only as View, so those
 * reads make no narrower cast. The activity's content view must hold these ids before any of them
 * is read.
 */
val Activity.backIv: ImageView get() = findViewById(R.id.backIv)
val Activity.titleTv: TextView get() = findViewById(R.id.titleTv)
val Activity.rlCertificate: View get() = findViewById(R.id.rlCertificate)
val Activity.clCertificate: View get() = findViewById(R.id.clCertificate)
val Activity.llCertificate: View get() = findViewById(R.id.llCertificate)
/**
 * Name kept as it stands; it must match the id in the layout exactly.
 */
val Activity.llllModify: View get() = findViewById(R.id.llllModify)
val Activity.tvReason: TextView get() = findViewById(R.id.tvReason)
val Activity.tvCertificateState: TextView get() = findViewById(R.id.tvCertificateState)
val Activity.tvReadStudyRecord: TextView get() = findViewById(R.id.tvReadStudyRecord)
val Activity.tvModify: TextView get() = findViewById(R.id.tvModify)
val Activity.tvAppForCertificate: TextView get() = findViewById(R.id.tvAppForCertificate)
val Activity.iv: ImageView get() = findViewById(R.id.iv)
/**
 * Cast to MyWebView, so the view under this id must be of that class or a subclass.
 */
val Activity.mwv: MyWebView get() = findViewById(R.id.mwv)
