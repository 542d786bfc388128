// Stands in for the retired kotlin-android-extensions plugin: the views of layout activity_customize_archive_declare_web
// that the code reads, as plain extension properties.
package kotlinx.android.synthetic.main.activity_customize_archive_declare_web

import android.app.Activity
import android.app.Dialog
import android.view.View
import androidx.fragment.app.Fragment
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.widget.myWebView.MyWebView

val Activity.webview: MyWebView get() = findViewById(R.id.webview)
val Fragment.webview: MyWebView get() = requireView().findViewById(R.id.webview)
val Dialog.webview: MyWebView get() = findViewById(R.id.webview)
