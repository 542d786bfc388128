// Stands in for the retired kotlin-android-extensions plugin: the views of layout loading_button
// that LoadingButton reads from inside itself, as plain extension properties.
package kotlinx.android.synthetic.main.loading_button

import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import com.zalvodex.guorentong.myapplication.R

val View.btnConfirm: Button get() = findViewById(R.id.btnConfirm)
val View.pbLoading: ProgressBar get() = findViewById(R.id.pbLoading)
