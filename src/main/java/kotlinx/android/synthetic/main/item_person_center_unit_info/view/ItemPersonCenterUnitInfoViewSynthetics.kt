// Stands in for the retired kotlin-android-extensions plugin: the views of layout item_person_center_unit_info
// that the code reads, as plain extension properties.
package kotlinx.android.synthetic.main.item_person_center_unit_info.view

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.zalvodex.guorentong.myapplication.R

val View.ivUnitInfo: ImageView get() = findViewById(R.id.ivUnitInfo)
val View.rvll: LinearLayout get() = findViewById(R.id.rvll)
val View.tvUnitInfo: TextView get() = findViewById(R.id.tvUnitInfo)
val View.tvUnitInfoFlag: TextView get() = findViewById(R.id.tvUnitInfoFlag)
