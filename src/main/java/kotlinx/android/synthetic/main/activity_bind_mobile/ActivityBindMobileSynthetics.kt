// Stands in for the retired kotlin-android-extensions plugin: the views of layout activity_bind_mobile
// that the code reads, as plain extension properties.
package kotlinx.android.synthetic.main.activity_bind_mobile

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
 * Each read runs a fresh findViewById over the activity's window and caches nothing, so a method
 * that uses the view often can keep it in a local.
 */
val Activity.etMobile: EditText get() = findViewById(R.id.etMobile)
/**
 * Needs the fragment's view to exist: requireView throws before onCreateView has returned one and
 * after onDestroyView.
 */
val Fragment.etMobile: EditText get() = requireView().findViewById(R.id.etMobile)
/**
 * Finds nothing until the dialog's content is created, for example by show() or create(); the
 * non-null return then throws at access.
 */
val Dialog.etMobile: EditText get() = findViewById(R.id.etMobile)
val Activity.etVerifyCode: EditText get() = findViewById(R.id.etVerifyCode)
val Fragment.etVerifyCode: EditText get() = requireView().findViewById(R.id.etVerifyCode)
val Dialog.etVerifyCode: EditText get() = findViewById(R.id.etVerifyCode)
val Activity.ivUsernameClear: ImageView get() = findViewById(R.id.ivUsernameClear)
val Fragment.ivUsernameClear: ImageView get() = requireView().findViewById(R.id.ivUsernameClear)
val Dialog.ivUsernameClear: ImageView get() = findViewById(R.id.ivUsernameClear)
val Activity.ivVerifyCodeClear: ImageView get() = findViewById(R.id.ivVerifyCodeClear)
val Fragment.ivVerifyCodeClear: ImageView get() = requireView().findViewById(R.id.ivVerifyCodeClear)
val Dialog.ivVerifyCodeClear: ImageView get() = findViewById(R.id.ivVerifyCodeClear)
/**
 * The declared type picks findViewById's type argument, so a view of another class under this id
 * fails with ClassCastException on access.
 */
val Activity.lbBind: LoadingButton get() = findViewById(R.id.lbBind)
val Fragment.lbBind: LoadingButton get() = requireView().findViewById(R.id.lbBind)
val Dialog.lbBind: LoadingButton get() = findViewById(R.id.lbBind)
val Activity.lbGetVerifyCode: LoadingButton get() = findViewById(R.id.lbGetVerifyCode)
val Fragment.lbGetVerifyCode: LoadingButton get() = requireView().findViewById(R.id.lbGetVerifyCode)
val Dialog.lbGetVerifyCode: LoadingButton get() = findViewById(R.id.lbGetVerifyCode)
/**
 * The activity_bind_account file declares an Activity.tvBindAccount too; the import decides which
 * one a caller reaches.
 */
val Activity.tvBindAccount: TextView get() = findViewById(R.id.tvBindAccount)
val Fragment.tvBindAccount: TextView get() = requireView().findViewById(R.id.tvBindAccount)
val Dialog.tvBindAccount: TextView get() = findViewById(R.id.tvBindAccount)
/**
 * Kotlin picks the Activity, Fragment or Dialog form by the receiver's static type; inside a
 * DialogFragment, a bare call takes the Fragment form.
 */
val Activity.tvPhoneVoice: TextView get() = findViewById(R.id.tvPhoneVoice)
val Fragment.tvPhoneVoice: TextView get() = requireView().findViewById(R.id.tvPhoneVoice)
val Dialog.tvPhoneVoice: TextView get() = findViewById(R.id.tvPhoneVoice)
