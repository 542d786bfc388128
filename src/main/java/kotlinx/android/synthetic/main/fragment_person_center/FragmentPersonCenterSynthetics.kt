// Stands in for the retired kotlin-android-extensions plugin: the views of layout fragment_person_center
// that the code reads, as plain extension properties.
package kotlinx.android.synthetic.main.fragment_person_center

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.widget.CircleImageView

/**
 * Every view of this layout gets three same-named getters, for Activity, Fragment and Dialog. Each
 * call does a new depth-first findViewById that returns the first match. If the id appears twice
 * in the inflated hierarchy, for instance through an included layout, the one earlier in child
 * order wins.
 */
val Activity.clApplyJoinUnit: ConstraintLayout get() = findViewById(R.id.clApplyJoinUnit)
/**
 * The Fragment form goes through requireView(). Called from onCreate, or after onDestroyView once
 * the view is gone, it throws IllegalStateException rather than returning null.
 */
val Fragment.clApplyJoinUnit: ConstraintLayout get() = requireView().findViewById(R.id.clApplyJoinUnit)
/**
 * The Dialog form gets null from findViewById until the dialog has been created or shown. The
 * non-null declared type turns that into a NullPointerException inside this getter.
 */
val Dialog.clApplyJoinUnit: ConstraintLayout get() = findViewById(R.id.clApplyJoinUnit)
val Activity.clInfo: ConstraintLayout get() = findViewById(R.id.clInfo)
val Fragment.clInfo: ConstraintLayout get() = requireView().findViewById(R.id.clInfo)
val Dialog.clInfo: ConstraintLayout get() = findViewById(R.id.clInfo)
val Activity.clMarker: ConstraintLayout get() = findViewById(R.id.clMarker)
val Fragment.clMarker: ConstraintLayout get() = requireView().findViewById(R.id.clMarker)
val Dialog.clMarker: ConstraintLayout get() = findViewById(R.id.clMarker)
val Activity.clScan: ConstraintLayout get() = findViewById(R.id.clScan)
val Fragment.clScan: ConstraintLayout get() = requireView().findViewById(R.id.clScan)
val Dialog.clScan: ConstraintLayout get() = findViewById(R.id.clScan)
val Activity.clUnit: ConstraintLayout get() = findViewById(R.id.clUnit)
val Fragment.clUnit: ConstraintLayout get() = requireView().findViewById(R.id.clUnit)
val Dialog.clUnit: ConstraintLayout get() = findViewById(R.id.clUnit)
val Activity.clUnitInfo: ConstraintLayout get() = findViewById(R.id.clUnitInfo)
val Fragment.clUnitInfo: ConstraintLayout get() = requireView().findViewById(R.id.clUnitInfo)
val Dialog.clUnitInfo: ConstraintLayout get() = findViewById(R.id.clUnitInfo)
/**
 * This ivAvatar shares its name and R.id with the getter in the fragment_person package. The
 * import only decides which declaration compiles; the view found depends on the receiver's
 * hierarchy.
 */
val Activity.ivAvatar: CircleImageView get() = findViewById(R.id.ivAvatar)
val Fragment.ivAvatar: CircleImageView get() = requireView().findViewById(R.id.ivAvatar)
val Dialog.ivAvatar: CircleImageView get() = findViewById(R.id.ivAvatar)
val Activity.llPersonInfo: LinearLayout get() = findViewById(R.id.llPersonInfo)
val Fragment.llPersonInfo: LinearLayout get() = requireView().findViewById(R.id.llPersonInfo)
val Dialog.llPersonInfo: LinearLayout get() = findViewById(R.id.llPersonInfo)
val Activity.llUnit: LinearLayout get() = findViewById(R.id.llUnit)
val Fragment.llUnit: LinearLayout get() = requireView().findViewById(R.id.llUnit)
val Dialog.llUnit: LinearLayout get() = findViewById(R.id.llUnit)
/**
 * The lookup searches every descendant of the receiver, so views placed inside this
 * NestedScrollView are still found from the Activity, Fragment or Dialog root.
 */
val Activity.nsvUnitPerson: NestedScrollView get() = findViewById(R.id.nsvUnitPerson)
val Fragment.nsvUnitPerson: NestedScrollView get() = requireView().findViewById(R.id.nsvUnitPerson)
val Dialog.nsvUnitPerson: NestedScrollView get() = findViewById(R.id.nsvUnitPerson)
/**
 * rvPersonCenterUnitInfo and rvPersonInfo are separate ids typed as RecyclerView. The getters
 * attach no adapter or layout manager, so the caller must set both before any rows appear.
 */
val Activity.rvPersonCenterUnitInfo: RecyclerView get() = findViewById(R.id.rvPersonCenterUnitInfo)
val Fragment.rvPersonCenterUnitInfo: RecyclerView get() = requireView().findViewById(R.id.rvPersonCenterUnitInfo)
val Dialog.rvPersonCenterUnitInfo: RecyclerView get() = findViewById(R.id.rvPersonCenterUnitInfo)
val Activity.rvPersonInfo: RecyclerView get() = findViewById(R.id.rvPersonInfo)
val Fragment.rvPersonInfo: RecyclerView get() = requireView().findViewById(R.id.rvPersonInfo)
val Dialog.rvPersonInfo: RecyclerView get() = findViewById(R.id.rvPersonInfo)
val Activity.tvAccount: TextView get() = findViewById(R.id.tvAccount)
val Fragment.tvAccount: TextView get() = requireView().findViewById(R.id.tvAccount)
val Dialog.tvAccount: TextView get() = findViewById(R.id.tvAccount)
val Activity.tvCertificateFlag: TextView get() = findViewById(R.id.tvCertificateFlag)
val Fragment.tvCertificateFlag: TextView get() = requireView().findViewById(R.id.tvCertificateFlag)
val Dialog.tvCertificateFlag: TextView get() = findViewById(R.id.tvCertificateFlag)
val Activity.tvMarker: TextView get() = findViewById(R.id.tvMarker)
val Fragment.tvMarker: TextView get() = requireView().findViewById(R.id.tvMarker)
val Dialog.tvMarker: TextView get() = findViewById(R.id.tvMarker)
val Activity.tvUnit: TextView get() = findViewById(R.id.tvUnit)
val Fragment.tvUnit: TextView get() = requireView().findViewById(R.id.tvUnit)
val Dialog.tvUnit: TextView get() = findViewById(R.id.tvUnit)
