// Stands in for the retired kotlin-android-extensions plugin: the views of layout activity_choose_project_desc
// that the code reads, as plain extension properties.
package kotlinx.android.synthetic.main.activity_choose_project_desc

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.widget.myWebView.MyWebView

/**
 * bg_view is typed plain View: only View members are offered, and any view class under this id
 * passes.
 */
val Activity.bg_view: View get() = findViewById(R.id.bg_view)
val Fragment.bg_view: View get() = requireView().findViewById(R.id.bg_view)
val Dialog.bg_view: View get() = findViewById(R.id.bg_view)
/**
 * but_cpd and but_enter are separate ids, each found by its own search.
 */
val Activity.but_cpd: Button get() = findViewById(R.id.but_cpd)
val Fragment.but_cpd: Button get() = requireView().findViewById(R.id.but_cpd)
val Dialog.but_cpd: Button get() = findViewById(R.id.but_cpd)
val Activity.but_enter: Button get() = findViewById(R.id.but_enter)
val Fragment.but_enter: Button get() = requireView().findViewById(R.id.but_enter)
val Dialog.but_enter: Button get() = findViewById(R.id.but_enter)
/**
 * Every property here has Activity, Fragment and Dialog forms; the receiver's static type picks
 * which lookup runs.
 */
val Activity.ivClose: ImageView get() = findViewById(R.id.ivClose)
val Fragment.ivClose: ImageView get() = requireView().findViewById(R.id.ivClose)
val Dialog.ivClose: ImageView get() = findViewById(R.id.ivClose)
val Activity.ivDescBack: ImageView get() = findViewById(R.id.ivDescBack)
val Fragment.ivDescBack: ImageView get() = requireView().findViewById(R.id.ivDescBack)
val Dialog.ivDescBack: ImageView get() = findViewById(R.id.ivDescBack)
val Activity.ll_but_cpd: LinearLayout get() = findViewById(R.id.ll_but_cpd)
val Fragment.ll_but_cpd: LinearLayout get() = requireView().findViewById(R.id.ll_but_cpd)
val Dialog.ll_but_cpd: LinearLayout get() = findViewById(R.id.ll_but_cpd)
/**
 * Activity reads search the whole window, so a view with this id from an attached fragment's
 * layout can be found too.
 */
val Activity.ll_project_enroll_dialog: LinearLayout get() = findViewById(R.id.ll_project_enroll_dialog)
val Fragment.ll_project_enroll_dialog: LinearLayout get() = requireView().findViewById(R.id.ll_project_enroll_dialog)
val Dialog.ll_project_enroll_dialog: LinearLayout get() = findViewById(R.id.ll_project_enroll_dialog)
/**
 * The getter holds no reference to the MyWebView, so it neither keeps it alive nor goes stale:
 * after the content view is replaced, the next read finds the new one.
 */
val Activity.mwv_cpd: MyWebView get() = findViewById(R.id.mwv_cpd)
val Fragment.mwv_cpd: MyWebView get() = requireView().findViewById(R.id.mwv_cpd)
val Dialog.mwv_cpd: MyWebView get() = findViewById(R.id.mwv_cpd)
/**
 * refreshLayout and sr_cpd are two SwipeRefreshLayout properties on different ids; stopping one's
 * refresh indicator leaves the other's unchanged.
 */
val Activity.refreshLayout: SwipeRefreshLayout get() = findViewById(R.id.refreshLayout)
val Fragment.refreshLayout: SwipeRefreshLayout get() = requireView().findViewById(R.id.refreshLayout)
val Dialog.refreshLayout: SwipeRefreshLayout get() = findViewById(R.id.refreshLayout)
val Activity.rv: RecyclerView get() = findViewById(R.id.rv)
/**
 * Reading rv from a Fragment before onCreateView returns throws from requireView.
 */
val Fragment.rv: RecyclerView get() = requireView().findViewById(R.id.rv)
val Dialog.rv: RecyclerView get() = findViewById(R.id.rv)
val Activity.sr_cpd: SwipeRefreshLayout get() = findViewById(R.id.sr_cpd)
val Fragment.sr_cpd: SwipeRefreshLayout get() = requireView().findViewById(R.id.sr_cpd)
val Dialog.sr_cpd: SwipeRefreshLayout get() = findViewById(R.id.sr_cpd)
/**
 * view_cdp, like bg_view, is typed View, so only a cast at the caller reaches a subclass's
 * members.
 */
val Activity.view_cdp: View get() = findViewById(R.id.view_cdp)
val Fragment.view_cdp: View get() = requireView().findViewById(R.id.view_cdp)
/**
 * The Dialog forms throw at the read when the dialog's content has no such id or is not yet
 * created.
 */
val Dialog.view_cdp: View get() = findViewById(R.id.view_cdp)
