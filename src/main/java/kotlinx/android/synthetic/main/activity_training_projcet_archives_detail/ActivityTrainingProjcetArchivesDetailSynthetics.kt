// Stands in for the retired kotlin-android-extensions plugin: the views of layout activity_training_projcet_archives_detail
// that the code reads, as plain extension properties.
package kotlinx.android.synthetic.main.activity_training_projcet_archives_detail

import android.app.Activity
import android.app.Dialog
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.zalvodex.guorentong.myapplication.R

val Activity.rvTrainingProjcetArchivesDetail: RecyclerView get() = findViewById(R.id.rvTrainingProjcetArchivesDetail)
val Fragment.rvTrainingProjcetArchivesDetail: RecyclerView get() = requireView().findViewById(R.id.rvTrainingProjcetArchivesDetail)
val Dialog.rvTrainingProjcetArchivesDetail: RecyclerView get() = findViewById(R.id.rvTrainingProjcetArchivesDetail)
