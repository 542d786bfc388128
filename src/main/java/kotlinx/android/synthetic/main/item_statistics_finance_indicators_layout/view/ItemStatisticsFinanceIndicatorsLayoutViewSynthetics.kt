// Stands in for the retired kotlin-android-extensions plugin: the views of layout item_statistics_finance_indicators_layout
// that the code reads, as plain extension properties.
package kotlinx.android.synthetic.main.item_statistics_finance_indicators_layout.view

import android.view.View
import android.widget.TextView
import com.zalvodex.guorentong.myapplication.R

val View.tvTitle: TextView get() = findViewById(R.id.tvTitle)
val View.tvtvBudget: TextView get() = findViewById(R.id.tvtvBudget)
