/*
 * Stands in for the retired kotlin-android-extensions synthetic views of layout new_empty_view:
 * one plain extension property for each view that the code reads.
 */
package kotlinx.android.synthetic.main.new_empty_view

import android.app.Activity
import android.widget.TextView
import com.zalvodex.guorentong.myapplication.R

val Activity.tvEmpty: TextView get() = findViewById(R.id.tvEmpty)
