// Stands in for the retired kotlin-android-extensions plugin: the views of layout activity_robot
// that the code reads, as plain extension properties.
package kotlinx.android.synthetic.main.activity_robot

import android.app.Activity
import android.app.Dialog
import android.view.View
import androidx.fragment.app.Fragment
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.widget.myWebView.MyWebView

val Activity.mwv_robot: MyWebView get() = findViewById(R.id.mwv_robot)
val Fragment.mwv_robot: MyWebView get() = requireView().findViewById(R.id.mwv_robot)
val Dialog.mwv_robot: MyWebView get() = findViewById(R.id.mwv_robot)
