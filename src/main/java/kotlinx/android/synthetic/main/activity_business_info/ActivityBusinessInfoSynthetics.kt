// Stands in for the retired kotlin-android-extensions plugin: the views of layout activity_business_info
// that the code reads, as plain extension properties.
package kotlinx.android.synthetic.main.activity_business_info

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.zalvodex.guorentong.myapplication.R

/**
 * clRoot, like each view here, is looked up anew on every read; a missing id throws instead of
 * returning null.
 */
val Activity.clRoot: ConstraintLayout get() = findViewById(R.id.clRoot)
val Fragment.clRoot: ConstraintLayout get() = requireView().findViewById(R.id.clRoot)
val Dialog.clRoot: ConstraintLayout get() = findViewById(R.id.clRoot)
/**
 * rightTv passes the cast for any TextView subclass, a Button included.
 */
val Activity.rightTv: TextView get() = findViewById(R.id.rightTv)
val Fragment.rightTv: TextView get() = requireView().findViewById(R.id.rightTv)
val Dialog.rightTv: TextView get() = findViewById(R.id.rightTv)
val Activity.rvBusiness: RecyclerView get() = findViewById(R.id.rvBusiness)
/**
 * From a Fragment, rvBusiness is reachable only while the fragment has a view; requireView throws
 * otherwise.
 */
val Fragment.rvBusiness: RecyclerView get() = requireView().findViewById(R.id.rvBusiness)
val Dialog.rvBusiness: RecyclerView get() = findViewById(R.id.rvBusiness)
