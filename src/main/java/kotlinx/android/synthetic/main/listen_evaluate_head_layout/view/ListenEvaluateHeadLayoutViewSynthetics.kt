// Stands in for the retired kotlin-android-extensions plugin: the views of layout listen_evaluate_head_layout
// that the code reads, as plain extension properties.
package kotlinx.android.synthetic.main.listen_evaluate_head_layout.view

import android.view.View
import com.zalvodex.guorentong.myapplication.R


