// Stands in for the retired kotlin-android-extensions plugin: the views of layout item_customize_archive_list
// that the code reads, as plain extension properties.
package kotlinx.android.synthetic.main.item_customize_archive_list.view

import android.view.View
import android.widget.TextView
import android.widget.LinearLayout
import com.zalvodex.guorentong.myapplication.R

val View.tvTime: TextView get() = findViewById(R.id.tvTime)
val View.tvTips: TextView get() = findViewById(R.id.tvTips)
val View.tvTitle: TextView get() = findViewById(R.id.tvTitle)
val View.tvReason: TextView get() = findViewById(R.id.tvReason)
val View.tvMore: TextView get() = findViewById(R.id.tvMore)
val View.tvEnter: TextView get() = findViewById(R.id.tvEnter)
val View.tvDelete: TextView get() = findViewById(R.id.tvDelete)
val View.tvEdit: TextView get() = findViewById(R.id.tvEdit)
val View.tvCheck: TextView get() = findViewById(R.id.tvCheck)
val View.llItem: LinearLayout get() = findViewById(R.id.llItem)
