/*
 * Stands in for the retired kotlin-android-extensions synthetic views of layout activity_item_desc_list:
 * one plain extension property for each view that the code reads.
 */
package kotlinx.android.synthetic.main.activity_item_desc_list

import android.app.Activity
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.widget.recyclerview.SwipeRecyclerView

val Activity.srv: SwipeRecyclerView get() = findViewById(R.id.srv)
