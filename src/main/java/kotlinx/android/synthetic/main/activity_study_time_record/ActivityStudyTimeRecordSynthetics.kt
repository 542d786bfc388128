// Stands in for the retired kotlin-android-extensions plugin: the views of layout activity_study_time_record
// that the code reads, as plain extension properties.
package kotlinx.android.synthetic.main.activity_study_time_record

import android.app.Activity
import android.app.Dialog
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.zalvodex.guorentong.myapplication.R

val Activity.tabLayout: TabLayout get() = findViewById(R.id.tabLayout)
val Fragment.tabLayout: TabLayout get() = requireView().findViewById(R.id.tabLayout)
val Dialog.tabLayout: TabLayout get() = findViewById(R.id.tabLayout)
val Activity.vpStudyTimeRecord: ViewPager get() = findViewById(R.id.vpStudyTimeRecord)
val Fragment.vpStudyTimeRecord: ViewPager get() = requireView().findViewById(R.id.vpStudyTimeRecord)
val Dialog.vpStudyTimeRecord: ViewPager get() = findViewById(R.id.vpStudyTimeRecord)
