/*
 * Stands in for the retired kotlin-android-extensions synthetic views of layout activity_train_html:
 * one plain extension property for each view that the code reads.
 */
package kotlinx.android.synthetic.main.activity_train_html

import android.app.Activity
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.zalvodex.guorentong.myapplication.R

val Activity.refreshLayout: SwipeRefreshLayout get() = findViewById(R.id.refreshLayout)
