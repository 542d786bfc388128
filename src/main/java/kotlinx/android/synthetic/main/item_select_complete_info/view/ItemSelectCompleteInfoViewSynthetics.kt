// Stands in for the retired kotlin-android-extensions plugin: the views of layout item_select_complete_info
// that the code reads, as plain extension properties.
package kotlinx.android.synthetic.main.item_select_complete_info.view

import android.view.View
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.widget.ClearEditText

val View.cetSecondSelect: ClearEditText get() = findViewById(R.id.cetSecondSelect)
val View.cetSelect: ClearEditText get() = findViewById(R.id.cetSelect)
