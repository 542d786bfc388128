// Stands in for the retired kotlin-android-extensions plugin: the views of layout fragment_project_info
// that the code reads, as plain extension properties.
package kotlinx.android.synthetic.main.fragment_project_info

import androidx.fragment.app.Fragment
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.widget.myWebView.MyWebView

val Fragment.mwv: MyWebView get() = requireView().findViewById(R.id.mwv)
