// Stands in for the retired kotlin-android-extensions plugin: the views of layout item_system_message
// that the code reads, as plain extension properties.
package kotlinx.android.synthetic.main.item_system_message.view

import android.view.View
import android.widget.TextView
import com.zalvodex.guorentong.myapplication.R

val View.tvTime: TextView get() = findViewById(R.id.tvTime)
val View.tvTitle: TextView get() = findViewById(R.id.tvTitle)
