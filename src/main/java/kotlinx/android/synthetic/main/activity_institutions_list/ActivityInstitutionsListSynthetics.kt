// Stands in for the retired kotlin-android-extensions plugin: the views of layout activity_institutions_list
// that the code reads, as plain extension properties.
package kotlinx.android.synthetic.main.activity_institutions_list

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.widget.recyclerview.SwipeRecyclerView

/**
 * Gives an Activity, a Fragment or a Dialog the backIv, clTitle and srv_institutions views of
 * layout activity_institutions_list, each found by a findViewById that runs on every read.
 */
val Activity.backIv: ImageView get() = findViewById(R.id.backIv)
val Fragment.backIv: ImageView get() = requireView().findViewById(R.id.backIv)
val Dialog.backIv: ImageView get() = findViewById(R.id.backIv)
/**
 * The same clTitle name with the same three receivers is declared in other packages here as well,
 * so a caller must import it from just one of them; which package it picks does not change the
 * view found, since the id is shared.
 */
val Activity.clTitle: ConstraintLayout get() = findViewById(R.id.clTitle)
val Fragment.clTitle: ConstraintLayout get() = requireView().findViewById(R.id.clTitle)
val Dialog.clTitle: ConstraintLayout get() = findViewById(R.id.clTitle)
val Activity.srv_institutions: SwipeRecyclerView get() = findViewById(R.id.srv_institutions)
val Fragment.srv_institutions: SwipeRecyclerView get() = requireView().findViewById(R.id.srv_institutions)
val Dialog.srv_institutions: SwipeRecyclerView get() = findViewById(R.id.srv_institutions)
