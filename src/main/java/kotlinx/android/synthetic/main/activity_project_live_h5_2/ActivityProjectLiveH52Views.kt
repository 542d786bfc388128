/*
 * Stands in for the retired kotlin-android-extensions synthetic views of layout activity_project_live_h5_2:
 * one plain extension property for each view that the code reads.
 */
package kotlinx.android.synthetic.main.activity_project_live_h5_2

import android.app.Activity
import android.view.View
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.widget.myWebView.MyWebView

val Activity.flRight: View get() = findViewById(R.id.flRight)
val Activity.srlWeb: SwipeRefreshLayout get() = findViewById(R.id.srlWeb)
val Activity.webMain: MyWebView get() = findViewById(R.id.webMain)
