// Stands in for the retired kotlin-android-extensions plugin: the views of layout item_order_commodity
// that the code reads, as plain extension properties.
package kotlinx.android.synthetic.main.item_order_commodity.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.zalvodex.guorentong.myapplication.R

val View.ivCommodity: ImageView get() = findViewById(R.id.ivCommodity)
val View.tvCommodityName: TextView get() = findViewById(R.id.tvCommodityName)
val View.tvCommodityPrice: TextView get() = findViewById(R.id.tvCommodityPrice)
val View.tvValidPeriod: TextView get() = findViewById(R.id.tvValidPeriod)
