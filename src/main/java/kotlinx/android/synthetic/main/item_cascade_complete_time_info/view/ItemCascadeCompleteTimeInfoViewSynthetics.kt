// Stands in for the retired kotlin-android-extensions plugin: the views of layout item_cascade_complete_time_info
// that the code reads, as plain extension properties.
package kotlinx.android.synthetic.main.item_cascade_complete_time_info.view

import android.view.View
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.widget.ClearEditText

val View.cetTimeSelect: ClearEditText get() = findViewById(R.id.cetTimeSelect)
