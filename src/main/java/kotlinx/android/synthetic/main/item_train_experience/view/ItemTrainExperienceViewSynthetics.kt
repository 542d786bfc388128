// Stands in for the retired kotlin-android-extensions plugin: the views of layout item_train_experience
// that the code reads, as plain extension properties.
package kotlinx.android.synthetic.main.item_train_experience.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.zalvodex.guorentong.myapplication.R

val View.clItem: ConstraintLayout get() = findViewById(R.id.clItem)
val View.ivEdit: ImageView get() = findViewById(R.id.ivEdit)
val View.tvApplyTime: TextView get() = findViewById(R.id.tvApplyTime)
val View.tvState: TextView get() = findViewById(R.id.tvState)
val View.tvTitle: TextView get() = findViewById(R.id.tvTitle)
