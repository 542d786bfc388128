// Stands in for the retired kotlin-android-extensions plugin: the views of layout activity_bind_study_card
// that the code reads, as plain extension properties.
package kotlinx.android.synthetic.main.activity_bind_study_card

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import com.zalvodex.guorentong.myapplication.widget.TwoStepView
import com.zalvodex.guorentong.myapplication.widget.LoadingButton
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.widget.ClearEditText

/**
 * Typed as ClearEditText, so callers get that class's members directly; the cast is checked on
 * every read, not once.
 */
val Activity.cetStudyCard: ClearEditText get() = findViewById(R.id.cetStudyCard)
val Fragment.cetStudyCard: ClearEditText get() = requireView().findViewById(R.id.cetStudyCard)
val Dialog.cetStudyCard: ClearEditText get() = findViewById(R.id.cetStudyCard)
/**
 * groupClass is a ConstraintLayout Group: its visibility is applied to every view it references,
 * overriding visibility set on those views one by one.
 */
val Activity.groupClass: Group get() = findViewById(R.id.groupClass)
val Fragment.groupClass: Group get() = requireView().findViewById(R.id.groupClass)
val Dialog.groupClass: Group get() = findViewById(R.id.groupClass)
/**
 * A scroll listener that reads nsv repeats the tree search each time; keeping the view from one
 * read avoids that.
 */
val Activity.nsv: NestedScrollView get() = findViewById(R.id.nsv)
val Fragment.nsv: NestedScrollView get() = requireView().findViewById(R.id.nsv)
val Dialog.nsv: NestedScrollView get() = findViewById(R.id.nsv)
val Activity.tvCardNum: TextView get() = findViewById(R.id.tvCardNum)
val Fragment.tvCardNum: TextView get() = requireView().findViewById(R.id.tvCardNum)
val Dialog.tvCardNum: TextView get() = findViewById(R.id.tvCardNum)
val Activity.tvCardType: TextView get() = findViewById(R.id.tvCardType)
val Fragment.tvCardType: TextView get() = requireView().findViewById(R.id.tvCardType)
val Dialog.tvCardType: TextView get() = findViewById(R.id.tvCardType)
/**
 * Like every getter here, tvClass returns whatever view has this id at the moment of the read;
 * after the content view is replaced, the next read finds the new one.
 */
val Activity.tvClass: TextView get() = findViewById(R.id.tvClass)
val Fragment.tvClass: TextView get() = requireView().findViewById(R.id.tvClass)
val Dialog.tvClass: TextView get() = findViewById(R.id.tvClass)
val Activity.tvProject: TextView get() = findViewById(R.id.tvProject)
val Fragment.tvProject: TextView get() = requireView().findViewById(R.id.tvProject)
val Dialog.tvProject: TextView get() = findViewById(R.id.tvProject)
val Activity.tvRemind: TextView get() = findViewById(R.id.tvRemind)
val Fragment.tvRemind: TextView get() = requireView().findViewById(R.id.tvRemind)
val Dialog.tvRemind: TextView get() = findViewById(R.id.tvRemind)
/**
 * tsv must be a TwoStepView or a subclass in the layout, else the read throws ClassCastException.
 */
val Activity.tsv: TwoStepView get() = findViewById(R.id.tsv)
val Fragment.tsv: TwoStepView get() = requireView().findViewById(R.id.tsv)
val Dialog.tsv: TwoStepView get() = findViewById(R.id.tsv)
val Activity.loadingButtonBottom: LoadingButton get() = findViewById(R.id.loadingButtonBottom)
/**
 * A callback arriving after onDestroyView makes this read throw through requireView, so late
 * results must check for the fragment's view first.
 */
val Fragment.loadingButtonBottom: LoadingButton get() = requireView().findViewById(R.id.loadingButtonBottom)
/**
 * A dialog whose content lacks this id makes the non-null getter throw NullPointerException at the
 * read, not at the later use.
 */
val Dialog.loadingButtonBottom: LoadingButton get() = findViewById(R.id.loadingButtonBottom)
