// Stands in for the retired kotlin-android-extensions plugin: the views of layout activity_teaching_archives
// that the code reads, as plain extension properties.
package kotlinx.android.synthetic.main.activity_teaching_archives

import android.app.Activity
import android.app.Dialog
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.widget.recyclerview.SwipeRecyclerView

val Activity.clTitle: ConstraintLayout get() = findViewById(R.id.clTitle)
val Fragment.clTitle: ConstraintLayout get() = requireView().findViewById(R.id.clTitle)
val Dialog.clTitle: ConstraintLayout get() = findViewById(R.id.clTitle)
val Activity.srv_teaching_archives: SwipeRecyclerView get() = findViewById(R.id.srv_teaching_archives)
val Fragment.srv_teaching_archives: SwipeRecyclerView get() = requireView().findViewById(R.id.srv_teaching_archives)
val Dialog.srv_teaching_archives: SwipeRecyclerView get() = findViewById(R.id.srv_teaching_archives)
