// Stands in for the retired kotlin-android-extensions plugin: the views of layout fragment_mgt_end_project_statistics
// that the code reads, as plain extension properties.
package kotlinx.android.synthetic.main.fragment_mgt_end_project_statistics

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.zalvodex.guorentong.myapplication.R

/**
 * Each view here has an Activity, a Fragment and a Dialog getter with the same name, and the
 * receiver type picks which one runs. Every read runs a fresh findViewById, so code that touches
 * rvMeps many times should keep the result in a local.
 */
val Activity.rvMeps: RecyclerView get() = findViewById(R.id.rvMeps)
/**
 * requireView() throws IllegalStateException while the fragment has no view, which is before
 * onCreateView returns or after onDestroyView. Read this only while the view exists.
 */
val Fragment.rvMeps: RecyclerView get() = requireView().findViewById(R.id.rvMeps)
/**
 * Dialog.findViewById returns null until the dialog has been created or shown. The getter's
 * non-null type turns that null into a NullPointerException here.
 */
val Dialog.rvMeps: RecyclerView get() = findViewById(R.id.rvMeps)
val Activity.tvAC: TextView get() = findViewById(R.id.tvAC)
val Fragment.tvAC: TextView get() = requireView().findViewById(R.id.tvAC)
val Dialog.tvAC: TextView get() = findViewById(R.id.tvAC)
val Activity.tvAverageCredits: TextView get() = findViewById(R.id.tvAverageCredits)
val Fragment.tvAverageCredits: TextView get() = requireView().findViewById(R.id.tvAverageCredits)
val Dialog.tvAverageCredits: TextView get() = findViewById(R.id.tvAverageCredits)
val Activity.tvAverageHours: TextView get() = findViewById(R.id.tvAverageHours)
val Fragment.tvAverageHours: TextView get() = requireView().findViewById(R.id.tvAverageHours)
val Dialog.tvAverageHours: TextView get() = findViewById(R.id.tvAverageHours)
val Activity.tvAverageScore: TextView get() = findViewById(R.id.tvAverageScore)
val Fragment.tvAverageScore: TextView get() = requireView().findViewById(R.id.tvAverageScore)
val Dialog.tvAverageScore: TextView get() = findViewById(R.id.tvAverageScore)
val Activity.tvTraineesNumber: TextView get() = findViewById(R.id.tvTraineesNumber)
val Fragment.tvTraineesNumber: TextView get() = requireView().findViewById(R.id.tvTraineesNumber)
val Dialog.tvTraineesNumber: TextView get() = findViewById(R.id.tvTraineesNumber)
/**
 * tvrvMeps is a TextView with its own id, separate from rvMeps. If the layout puts a view of
 * another class under that id, the getter fails with ClassCastException.
 */
val Activity.tvrvMeps: TextView get() = findViewById(R.id.tvrvMeps)
val Fragment.tvrvMeps: TextView get() = requireView().findViewById(R.id.tvrvMeps)
val Dialog.tvrvMeps: TextView get() = findViewById(R.id.tvrvMeps)
