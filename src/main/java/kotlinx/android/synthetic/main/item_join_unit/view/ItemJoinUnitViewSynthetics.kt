// Stands in for the retired kotlin-android-extensions plugin: the views of layout item_join_unit
// that the code reads, as plain extension properties.
package kotlinx.android.synthetic.main.item_join_unit.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.zalvodex.guorentong.myapplication.R

val View.ivDelete: ImageView get() = findViewById(R.id.ivDelete)
val View.tvApplyState: TextView get() = findViewById(R.id.tvApplyState)
val View.tvApplyTime: TextView get() = findViewById(R.id.tvApplyTime)
val View.tvBackReason: TextView get() = findViewById(R.id.tvBackReason)
val View.tvUnitCode: TextView get() = findViewById(R.id.tvUnitCode)
val View.tvUnitName: TextView get() = findViewById(R.id.tvUnitName)
