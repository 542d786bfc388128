// Stands in for the retired kotlin-android-extensions plugin: the views of layout activity_help_center
// that the code reads, as plain extension properties.
package kotlinx.android.synthetic.main.activity_help_center

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.zalvodex.guorentong.myapplication.widget.myWebView.SwipeWebView
import com.zalvodex.guorentong.myapplication.R

/**
 * Gives an Activity, a Fragment or a Dialog the four views of layout activity_help_center that are
 * read. Each view is declared once per kind of host, and all three variants search for the same
 * R.id. Every read repeats the lookup.
 */
val Activity.llCommonProblem: LinearLayout get() = findViewById(R.id.llCommonProblem)
val Fragment.llCommonProblem: LinearLayout get() = requireView().findViewById(R.id.llCommonProblem)
val Dialog.llCommonProblem: LinearLayout get() = findViewById(R.id.llCommonProblem)
val Activity.llOnlineService: LinearLayout get() = findViewById(R.id.llOnlineService)
val Fragment.llOnlineService: LinearLayout get() = requireView().findViewById(R.id.llOnlineService)
val Dialog.llOnlineService: LinearLayout get() = findViewById(R.id.llOnlineService)
val Activity.llServicePhone: LinearLayout get() = findViewById(R.id.llServicePhone)
val Fragment.llServicePhone: LinearLayout get() = requireView().findViewById(R.id.llServicePhone)
val Dialog.llServicePhone: LinearLayout get() = findViewById(R.id.llServicePhone)
/**
 * SwipeWebView is a project widget; the cast to it fails if the view found under this id is of
 * another class, and the Fragment variant also throws when the fragment has no view.
 */
val Activity.swipeWebView: SwipeWebView get() = findViewById(R.id.swipeWebView)
val Fragment.swipeWebView: SwipeWebView get() = requireView().findViewById(R.id.swipeWebView)
val Dialog.swipeWebView: SwipeWebView get() = findViewById(R.id.swipeWebView)
