// Stands in for the retired kotlin-android-extensions plugin: the views of layout activity_request_refund
// that the code reads, as plain extension properties.
package kotlinx.android.synthetic.main.activity_request_refund

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.widget.LoadingButton

/**
 * Offers each view of layout activity_request_refund that the code reads in three forms, on
 * Activity, Fragment and Dialog, all looking up the same R.id. The Activity and Dialog getters
 * search their own window, while the Fragment getter searches the fragment's root view. Every read
 * repeats the lookup and the cast to the declared type. The properties share no state, so the only
 * order needed is that the receiver's layout exists when a property is read.
 */
val Activity.etReason: EditText get() = findViewById(R.id.etReason)
/**
 * requireView() throws IllegalStateException when the fragment has no view, that is before
 * onCreateView has returned one or after onDestroyView.
 */
val Fragment.etReason: EditText get() = requireView().findViewById(R.id.etReason)
/**
 * A Dialog finds views only after its content view has been set, usually in or after onCreate.
 */
val Dialog.etReason: EditText get() = findViewById(R.id.etReason)
/**
 * ivCommodity, loadingButtonPay and tvModifyAmount use the same R.id values as the activity_pay
 * properties of those names.
 */
val Activity.ivCommodity: ImageView get() = findViewById(R.id.ivCommodity)
val Fragment.ivCommodity: ImageView get() = requireView().findViewById(R.id.ivCommodity)
val Dialog.ivCommodity: ImageView get() = findViewById(R.id.ivCommodity)
val Activity.loadingButtonPay: LoadingButton get() = findViewById(R.id.loadingButtonPay)
val Fragment.loadingButtonPay: LoadingButton get() = requireView().findViewById(R.id.loadingButtonPay)
val Dialog.loadingButtonPay: LoadingButton get() = findViewById(R.id.loadingButtonPay)
val Activity.tvCommodityMoney: TextView get() = findViewById(R.id.tvCommodityMoney)
val Fragment.tvCommodityMoney: TextView get() = requireView().findViewById(R.id.tvCommodityMoney)
val Dialog.tvCommodityMoney: TextView get() = findViewById(R.id.tvCommodityMoney)
val Activity.tvModifyAmount: TextView get() = findViewById(R.id.tvModifyAmount)
val Fragment.tvModifyAmount: TextView get() = requireView().findViewById(R.id.tvModifyAmount)
val Dialog.tvModifyAmount: TextView get() = findViewById(R.id.tvModifyAmount)
val Activity.tvProductName: TextView get() = findViewById(R.id.tvProductName)
val Fragment.tvProductName: TextView get() = requireView().findViewById(R.id.tvProductName)
val Dialog.tvProductName: TextView get() = findViewById(R.id.tvProductName)
val Activity.tvRefundAmount: TextView get() = findViewById(R.id.tvRefundAmount)
val Fragment.tvRefundAmount: TextView get() = requireView().findViewById(R.id.tvRefundAmount)
val Dialog.tvRefundAmount: TextView get() = findViewById(R.id.tvRefundAmount)
val Activity.tvRefundReasonKey: TextView get() = findViewById(R.id.tvRefundReasonKey)
val Fragment.tvRefundReasonKey: TextView get() = requireView().findViewById(R.id.tvRefundReasonKey)
val Dialog.tvRefundReasonKey: TextView get() = findViewById(R.id.tvRefundReasonKey)
