/*
 * Shows a bottom-sheet dialog where the user enters a reason and requests a refund for one order
 * item. onCreate copies the order fields out of the Bundle that newInstance builds.
 * onActivityCreated then sets up the window, wires the views and observes the view model's two
 * LiveData streams. The submit button checks the input, starts the button's loading state and
 * calls requestAddApplyRefund. The result stream then either dismisses the dialog and notifies
 * dialogCallback with the position, or shows the error message. Views are looked up through a map
 * cache that is emptied when the view is destroyed.
 */
package com.zalvodex.guorentong.myapplication.mine.pay

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.InputFilter
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Checkable
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.bean.MineOrderListBean
import com.zalvodex.guorentong.myapplication.bean.User
import com.zalvodex.guorentong.myapplication.mine.BaseDialogFragment
import com.zalvodex.guorentong.myapplication.mine.BaseDialogFragment.FragmentCallback
import com.zalvodex.guorentong.myapplication.mine.pay.viewmodel.AddApplyRefundViewModel
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime
import com.zalvodex.guorentong.myapplication.widget.LoadingButton

import app.api.ApiResponse
import app.text.EmojiInputFilter
import app.text.MaxLengthInputFilter
import app.util.ApiUrls
import app.util.CommonUtils
import app.util.text.toColoredSpannable

class AddApplyRefundBottomDialog : BaseDialogFragment() {
    private var orderItem: MineOrderListBean.DataBean.OrderListBean? = null
    private var orderNo: String = ""
    private var orderId: String? = null
    private var productType: Int? = null
    private var productName: String? = null
    private var price: String? = null
    /**
     * Stays -1 when no position argument is given; it is passed unchanged to the callback after a
     * successful submit.
     */
    private var position = -1
    /**
     * Lazy, so the view model is created on first use after attachment; NewInstanceFactory needs
     * AddApplyRefundViewModel to have a no-argument constructor.
     */
    private val viewModel by lazy { ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(AddApplyRefundViewModel::class.java) }
    private val viewCache = mutableMapOf<Int, View?>()

    companion object {
        const val TAG = "AddApplyRefundBottomDialog"


        @JvmStatic
        fun newInstance(
            bean: MineOrderListBean.DataBean.OrderListBean,
            orderNo: String,
            position: Int
        ): AddApplyRefundBottomDialog = AddApplyRefundBottomDialog().apply {
            // These keys must match the ones read in onCreate, or the fields stay null or default.
            arguments = Bundle().apply {
                putParcelable("orderItemBean", bean)
                putString("orderNo", orderNo)
                putInt("position", position)
            }
        }
    }

    override fun initData(bundle: Bundle?) {
    }

    override fun getAnimationStyle(): Int {
        return R.style.DialogAnimFromBottom
    }

    override fun setDialogCallback(dialogCallback: FragmentCallback?) {
        this.dialogCallback = dialogCallback
    }

    override fun getLayoutRes(): Int {
        return R.layout.bottom_dialog_add_apply_refund
    }

    /**
     * The order matters: setupWindow needs the dialog's window and initView needs the inflated
     * view, and both exist by this callback.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        dialog?.apply {
            setCanceledOnTouchOutside(true)
            setCancelable(true)
        }
        setupWindow()
        initView()
        // 订阅结果
        viewModel.resultLiveData.observe(this) {
            onSubmitSuccess(it)
        }
        // Both observers use the fragment as lifecycle owner, so no result is delivered once the
        // fragment is destroyed.
        viewModel.messageLiveData.observe(this) {
            onSubmitError(it)
        }
    }

    private fun initView() {
        val ivClose = getViewById(R.id.ivClose) as ImageView
        // 关闭
        ivClose.setOnClickListener(ThrottleClickListener(ivClose, 800, this))
        // Assigning filters replaces any filters already set on the field, so these two limits are
        // the only ones applied.
        val etReason = getViewById(R.id.etReason) as EditText
        // 输入过滤
        etReason.filters =
            arrayOf<InputFilter>(EmojiInputFilter(activity), MaxLengthInputFilter(activity, 200))
        // With no attached activity the field is not focused and the keyboard is not shown.
        activity?.also {
            focusEditText(it, getViewById(R.id.etReason) as EditText)
        }
        (getViewById(R.id.tvProductName) as TextView).text = productName
        (getViewById(R.id.tvPrice) as TextView).text = "￥" + price
        (getViewById(R.id.tvRefundReasonKey) as TextView).text =
            "*退款原因：".toColoredSpannable(resources.getColor(R.color.color_ff3200), "*")
        (getViewById(R.id.lbSubmit) as LoadingButton).setOnLoadingClickListener {
            val reason = (getViewById(R.id.etReason) as EditText).text.toString()
            // A blank reason, such as only spaces, shows a toast and returns before the button
            // starts loading.
            if (reason.isBlank()) {
                CommonUtils.showToast(activity, "请填写退款原因"); return@setOnLoadingClickListener
            }
            // If any order field from the arguments is missing, the click does nothing further:
            // there is no request, no loading and no message.
            if (!orderNo.isBlank() && !orderId.isNullOrBlank() && productType != null && !productName.isNullOrBlank() && !price.isNullOrBlank() && !reason.isBlank()) {
                (getViewById(R.id.lbSubmit) as LoadingButton).startLoading()
                // The non-null assertions depend on the null checks in the condition just above.
                viewModel.requestAddApplyRefund(
                    ApiUrls.getInstance().addApplyRefundUrl(activity),
                    User.getInstance().getId(activity),
                    orderNo,
                    orderId!!,
                    productType!!,
                    productName!!,
                    price!!,
                    reason
                )
            }
        }
    }

    // 提交成功
    private fun onSubmitSuccess(it: ApiResponse) {
        (getViewById(R.id.lbSubmit) as LoadingButton).hideLoading()
        CommonUtils.showToast(activity, "提交成功")
        CommonUtils.setSoftInputVisible(getViewById(R.id.etReason) as EditText?, false, activity)
        // The overridden dismiss hides the keyboard again, and dismissing happens before the
        // callback receives the position.
        dismiss()
        dialogCallback?.let { it.onFragmentAction(this@AddApplyRefundBottomDialog, position) }
    }

    // 提交失败
    private fun onSubmitError(it: String) {
        // The message from the view model is shown as-is, and the button is re-enabled so the user
        // can retry.
        CommonUtils.showToast(activity, it)
        (getViewById(R.id.lbSubmit) as LoadingButton).hideLoading()
    }

    // 隐藏键盘
    override fun dismiss() {
        // The keyboard is hidden before super.dismiss, while the view and cache can still find the
        // edit field.
        CommonUtils.setSoftInputVisible(getViewById(R.id.etReason) as EditText?, false, activity)
        super.dismiss()
    }

    /**
     * 设置dialog style
     */
    private fun setupWindow() {
        // Throws if no dialog exists, for example when the fragment is used without showing it as
        // a dialog.
        val window = dialog?.window!!
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val metrics = DisplayMetrics()
        activity!!.windowManager.defaultDisplay.getMetrics(metrics)
        val lp: WindowManager.LayoutParams = window.attributes
        // Anchors the window at the bottom edge across the full width, and the transparent
        // background removes the default window frame.
        lp.gravity = Gravity.BOTTOM
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        window.attributes = lp
    }

    /**
     * 编辑框自动获取焦点
     */
    fun focusEditText(activity: FragmentActivity, editText: EditText) {
        editText.apply {
            isFocusable = true
            isFocusableInTouchMode = true
            requestFocus()
        }
        CommonUtils.setSoftInputVisible(editText, true, activity)
    }

    /**
     * Back-press and outside-touch cancels also reach here without going through dismiss(), so the
     * keyboard is hidden in those cases too.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        CommonUtils.setSoftInputVisible(getViewById(R.id.etReason) as EditText?, false, activity)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // STYLE_NO_FRAME removes the dialog's frame and title, leaving the look to the CustomDlg
        // theme.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.CustomDlg)
        arguments?.apply {
            orderItem = getParcelable("orderItemBean")
            // A missing order number becomes an empty string, which the submit check treats as
            // blank.
            orderNo = getString("orderNo", "")
            position = getInt("position", -1)
            // All four fields come from the parcelled item; if that item is absent, they stay null
            // and submitting is blocked.
            orderId = orderItem?.id
            productName = orderItem?.productName
            productType = orderItem?.productType
            price = orderItem?.salePrice
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // The cache holds views from the old hierarchy, so it is cleared and a recreated view is
        // not served stale references.
        clearViewCache()
    }

    private fun clearViewCache() {
        viewCache.clear()
    }

    private fun getViewById(id: Int): View? {
        // getOrPut treats a stored null as absent, so an id that was not found is looked up again
        // on the next call.
        return viewCache.getOrPut(id) {
            view?.findViewById(id)
        }
    }

    // 防止重复点击，间隔内的点击被忽略
    private class ThrottleClickListener(
        private val target: View,
        private val interval: Long,
        private val dialog: AddApplyRefundBottomDialog
    ) : View.OnClickListener {
        @SensorsDataInstrumented
        override fun onClick(view: View) {
            val currentTimeMillis = System.currentTimeMillis()
            // For example, with an interval of 800 and the last accepted click at 1000 ms, a click
            // at 1500 is ignored (500 ≤ 800) and a click at 1900 closes the dialog (900 > 800). A
            // Checkable target always passes.
            if (currentTimeMillis - target.getLastClickTime() > interval || target is Checkable) {
                target.setLastClickTime(currentTimeMillis)
                dialog.dismiss()
            }
            // Tracking is recorded for every click, including ignored ones.
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }

}
