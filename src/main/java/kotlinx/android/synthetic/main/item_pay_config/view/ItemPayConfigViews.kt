/*
 * Stands in for the retired kotlin-android-extensions synthetic views of layout item_pay_config:
 * one plain extension property for each view that the code reads.
 */
package kotlinx.android.synthetic.main.item_pay_config.view

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.zalvodex.guorentong.myapplication.R

val View.rlPay: RelativeLayout get() = findViewById(R.id.rlPay)
val View.ivPayIcon: ImageView get() = findViewById(R.id.ivPayIcon)
val View.tvPayName: TextView get() = findViewById(R.id.tvPayName)
val View.ivPay: ImageView get() = findViewById(R.id.ivPay)
