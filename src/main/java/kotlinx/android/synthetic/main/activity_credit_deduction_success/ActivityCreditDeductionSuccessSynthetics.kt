// Stands in for the retired kotlin-android-extensions plugin: the views of layout activity_credit_deduction_success
// that the code reads, as plain extension properties.
package kotlinx.android.synthetic.main.activity_credit_deduction_success

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.zalvodex.guorentong.myapplication.R

val Activity.tvComplete: TextView get() = findViewById(R.id.tvComplete)
val Fragment.tvComplete: TextView get() = requireView().findViewById(R.id.tvComplete)
val Dialog.tvComplete: TextView get() = findViewById(R.id.tvComplete)
val Activity.tvCredit: TextView get() = findViewById(R.id.tvCredit)
val Fragment.tvCredit: TextView get() = requireView().findViewById(R.id.tvCredit)
val Dialog.tvCredit: TextView get() = findViewById(R.id.tvCredit)
