// Stands in for the retired kotlin-android-extensions plugin: the views of layout
// fragment_open_course_require_and_situation that the code reads, as plain extension properties.
package kotlinx.android.synthetic.main.fragment_open_course_require_and_situation

import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.zalvodex.guorentong.myapplication.R

/**
 * Only Fragment receivers are offered, so an Activity or Dialog showing this layout cannot reach
 * these views through this package. Each read calls requireView(), which throws before
 * onCreateView or after onDestroyView.
 */
val Fragment.clOpenConfig: ConstraintLayout get() = requireView().findViewById(R.id.clOpenConfig)
/**
 * clOpenConfig and clCloseConfig are two independent lookups. Nothing here ties their visibility
 * together, so that is left to the caller.
 */
val Fragment.clCloseConfig: ConstraintLayout get() = requireView().findViewById(R.id.clCloseConfig)
val Fragment.tvRequireHour: TextView get() = requireView().findViewById(R.id.tvRequireHour)
val Fragment.tvFinishedTime: TextView get() = requireView().findViewById(R.id.tvFinishedTime)
val Fragment.tvUnFinishedTime: TextView get() = requireView().findViewById(R.id.tvUnFinishedTime)
val Fragment.tvGetStudyHour: TextView get() = requireView().findViewById(R.id.tvGetStudyHour)
val Fragment.tvCloseConfigTips: TextView get() = requireView().findViewById(R.id.tvCloseConfigTips)
