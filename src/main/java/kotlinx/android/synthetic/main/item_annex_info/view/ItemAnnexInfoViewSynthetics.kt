// Stands in for the retired kotlin-android-extensions plugin: the views of layout item_annex_info
// that the code reads, as plain extension properties.
package kotlinx.android.synthetic.main.item_annex_info.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.zalvodex.guorentong.myapplication.R

val View.ivDelete: ImageView get() = findViewById(R.id.ivDelete)
val View.tvTitle: TextView get() = findViewById(R.id.tvTitle)
