// Stands in for the retired kotlin-android-extensions plugin: the views of layout item_cascade_complete_info
// that the code reads, as plain extension properties.
package kotlinx.android.synthetic.main.item_cascade_complete_info.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.EditText
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.widget.ClearEditText

val View.cetCascadeFirstSelect: ClearEditText get() = findViewById(R.id.cetCascadeFirstSelect)
val View.cetCascadeSecondSelect: ClearEditText get() = findViewById(R.id.cetCascadeSecondSelect)
val View.cetEdit: ClearEditText get() = findViewById(R.id.cetEdit)
val View.etRemarkContents: EditText get() = findViewById(R.id.etRemarkContents)
val View.icon: ImageView get() = findViewById(R.id.icon)
val View.ivClear: ImageView get() = findViewById(R.id.ivClear)
val View.tvMulitTextKey: TextView get() = findViewById(R.id.tvMulitTextKey)
val View.tvMulitTextTag: TextView get() = findViewById(R.id.tvMulitTextTag)
