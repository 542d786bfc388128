// Stands in for the retired kotlin-android-extensions plugin: the views of layout activity_mgt_end_project_datails
// that the code reads, as plain extension properties.
package kotlinx.android.synthetic.main.activity_mgt_end_project_datails

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.SlidingTabLayout
import com.zalvodex.guorentong.myapplication.R

/**
 * Gives an Activity, a Fragment or a Dialog the ten views of layout
 * activity_mgt_end_project_datails that are read. Each view has three getters that differ only in
 * how they reach the view tree: the Activity and Dialog getters ask their window, and the Fragment
 * getter asks requireView(). Every read repeats the search, and no getter stores its result.
 */
val Activity.backIv: ImageView get() = findViewById(R.id.backIv)
val Fragment.backIv: ImageView get() = requireView().findViewById(R.id.backIv)
val Dialog.backIv: ImageView get() = findViewById(R.id.backIv)
val Activity.clTitle: ConstraintLayout get() = findViewById(R.id.clTitle)
val Fragment.clTitle: ConstraintLayout get() = requireView().findViewById(R.id.clTitle)
val Dialog.clTitle: ConstraintLayout get() = findViewById(R.id.clTitle)
val Activity.imgImage: ImageView get() = findViewById(R.id.imgImage)
val Fragment.imgImage: ImageView get() = requireView().findViewById(R.id.imgImage)
val Dialog.imgImage: ImageView get() = findViewById(R.id.imgImage)
val Activity.imgTag1: ImageView get() = findViewById(R.id.imgTag1)
val Fragment.imgTag1: ImageView get() = requireView().findViewById(R.id.imgTag1)
val Dialog.imgTag1: ImageView get() = findViewById(R.id.imgTag1)
val Activity.imgTag2: ImageView get() = findViewById(R.id.imgTag2)
val Fragment.imgTag2: ImageView get() = requireView().findViewById(R.id.imgTag2)
val Dialog.imgTag2: ImageView get() = findViewById(R.id.imgTag2)
/**
 * SlidingTabLayout comes from the com.flyco.tablayout library; the getter only casts the found
 * view to it and wires it to nothing, vp_mep included.
 */
val Activity.sl_tab_mep: SlidingTabLayout get() = findViewById(R.id.sl_tab_mep)
val Fragment.sl_tab_mep: SlidingTabLayout get() = requireView().findViewById(R.id.sl_tab_mep)
val Dialog.sl_tab_mep: SlidingTabLayout get() = findViewById(R.id.sl_tab_mep)
val Activity.tvTime: TextView get() = findViewById(R.id.tvTime)
val Fragment.tvTime: TextView get() = requireView().findViewById(R.id.tvTime)
val Dialog.tvTime: TextView get() = findViewById(R.id.tvTime)
/**
 * tvTitle is also declared in other packages, such as activity_face_project_desc, but there for an
 * Activity only, so importing both would make the Activity receiver ambiguous.
 */
val Activity.tvTitle: TextView get() = findViewById(R.id.tvTitle)
val Fragment.tvTitle: TextView get() = requireView().findViewById(R.id.tvTitle)
val Dialog.tvTitle: TextView get() = findViewById(R.id.tvTitle)
val Activity.tvTrainType: TextView get() = findViewById(R.id.tvTrainType)
val Fragment.tvTrainType: TextView get() = requireView().findViewById(R.id.tvTrainType)
val Dialog.tvTrainType: TextView get() = findViewById(R.id.tvTrainType)
/**
 * The Dialog variant only finds a view once the dialog has content; before that,
 * Dialog.findViewById finds nothing and the non-null read throws.
 */
val Activity.vp_mep: ViewPager get() = findViewById(R.id.vp_mep)
val Fragment.vp_mep: ViewPager get() = requireView().findViewById(R.id.vp_mep)
val Dialog.vp_mep: ViewPager get() = findViewById(R.id.vp_mep)
