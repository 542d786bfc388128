// Stands in for the retired kotlin-android-extensions plugin: the views of layout activity_credit_deduction_failed
// that the code reads, as plain extension properties.
package kotlinx.android.synthetic.main.activity_credit_deduction_failed

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.zalvodex.guorentong.myapplication.R

val Activity.tvCancel: TextView get() = findViewById(R.id.tvCancel)
val Fragment.tvCancel: TextView get() = requireView().findViewById(R.id.tvCancel)
val Dialog.tvCancel: TextView get() = findViewById(R.id.tvCancel)
val Activity.tvRefresh: TextView get() = findViewById(R.id.tvRefresh)
val Fragment.tvRefresh: TextView get() = requireView().findViewById(R.id.tvRefresh)
val Dialog.tvRefresh: TextView get() = findViewById(R.id.tvRefresh)
