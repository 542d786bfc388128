// Stands in for the retired kotlin-android-extensions plugin: the views of layout activity_party_life
// that the code reads, as plain extension properties.
package kotlinx.android.synthetic.main.activity_party_life

import android.app.Activity
import android.app.Dialog
import android.view.View
import androidx.fragment.app.Fragment
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.widget.myWebView.SwipeWebView

val Activity.swv: SwipeWebView get() = findViewById(R.id.swv)
val Fragment.swv: SwipeWebView get() = requireView().findViewById(R.id.swv)
val Dialog.swv: SwipeWebView get() = findViewById(R.id.swv)
