// Stands in for the retired kotlin-android-extensions plugin: the views of layout item_teaching_archives_list
// that the code reads, as plain extension properties.
package kotlinx.android.synthetic.main.item_teaching_archives_list.view

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.zalvodex.guorentong.myapplication.R

val View.llItem: LinearLayout get() = findViewById(R.id.llItem)
val View.tvArchiveHeader: TextView get() = findViewById(R.id.tvArchiveHeader)
val View.tvTeachingArchivesTitle: TextView get() = findViewById(R.id.tvTeachingArchivesTitle)
