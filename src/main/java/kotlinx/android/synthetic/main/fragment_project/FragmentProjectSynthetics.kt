// Stands in for the retired kotlin-android-extensions plugin: the views of layout fragment_project
// that the code reads, as plain extension properties.
package kotlinx.android.synthetic.main.fragment_project

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.SlidingTabLayout
import com.zalvodex.guorentong.myapplication.R

/**
 * backIv, clTitle, sl_tab_mh and vp_project each come in Activity, Fragment and Dialog forms.
 * clTitle repeats a name from the fragment_person package, so the two cannot both be used
 * unqualified in one file.
 */
val Activity.backIv: ImageView get() = findViewById(R.id.backIv)
val Fragment.backIv: ImageView get() = requireView().findViewById(R.id.backIv)
val Dialog.backIv: ImageView get() = findViewById(R.id.backIv)
val Activity.clTitle: ConstraintLayout get() = findViewById(R.id.clTitle)
val Fragment.clTitle: ConstraintLayout get() = requireView().findViewById(R.id.clTitle)
val Dialog.clTitle: ConstraintLayout get() = findViewById(R.id.clTitle)
/**
 * sl_tab_mh is a SlidingTabLayout from com.flyco.tablayout, and vp_project is a ViewPager. The
 * getters only find the views, and any pairing of tabs with pages is up to the caller.
 */
val Activity.sl_tab_mh: SlidingTabLayout get() = findViewById(R.id.sl_tab_mh)
val Fragment.sl_tab_mh: SlidingTabLayout get() = requireView().findViewById(R.id.sl_tab_mh)
val Dialog.sl_tab_mh: SlidingTabLayout get() = findViewById(R.id.sl_tab_mh)
val Activity.vp_project: ViewPager get() = findViewById(R.id.vp_project)
val Fragment.vp_project: ViewPager get() = requireView().findViewById(R.id.vp_project)
val Dialog.vp_project: ViewPager get() = findViewById(R.id.vp_project)
