// Stands in for the retired kotlin-android-extensions plugin: the views of layout
// base_fragment_base_layout that CommonBaseFragment reads, as plain extension properties.
package kotlinx.android.synthetic.main.base_fragment_base_layout

import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.zalvodex.guorentong.myapplication.R

val Fragment.baseContentLayout: FrameLayout get() = requireView().findViewById(R.id.baseContentLayout)
val Fragment.baseErrorLayout: FrameLayout get() = requireView().findViewById(R.id.baseErrorLayout)
