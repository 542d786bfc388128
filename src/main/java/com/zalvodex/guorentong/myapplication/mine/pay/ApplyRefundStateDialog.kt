/*
 * Shows a dialog that reports the state of a refund application, using an ApplyRefundDescData
 * passed in the fragment arguments. newInstance puts the data into a Bundle. onCreate copies its
 * state, creation time, reason and remark into fields, and onActivityCreated then sizes the window
 * and binds those fields into the layout. Views are found once through findViewCached and kept in
 * viewCache until onDestroyView clears it, so a recreated view never gets references from the old
 * hierarchy. bindViews reads only the copied fields, so onCreate must run before it.
 */
package com.zalvodex.guorentong.myapplication.mine.pay

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import android.widget.Checkable
import android.widget.LinearLayout
import android.widget.TextView
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.bean.ApplyRefundDescData
import com.zalvodex.guorentong.myapplication.mine.BaseDialogFragment
import com.zalvodex.guorentong.myapplication.util.getLastClickTime
import com.zalvodex.guorentong.myapplication.util.setLastClickTime
import app.util.DateUtils
import app.util.CommonUtils

class ApplyRefundStateDialog : BaseDialogFragment() {


    private var refundDesc: ApplyRefundDescData? = null
    /**
     * Creation time of the application. A value of 0 means missing, and bindViews then hides the
     * time row.
     */
    private var applyTime: Long = 0
    /**
     * State code from the refund data. When the code is missing it stays 0, and bindViews falls
     * through to its else branch.
     */
    private var refundState: Int = 0
    private var refundReason: String? = null
    private var refundExplanation: String? = null

    /**
     * Maps view ids to views found in the current fragment view. Only lookups that found a view
     * are stored.
     */
    private val viewCache = mutableMapOf<Int, View>()
    /**
     * Returns the cached view, or finds it in the fragment's view and caches it. If there is no
     * view yet, or the id is not found, the non-local return exits with null and stores nothing,
     * so a later call tries the lookup again.
     */
    fun findViewCached(id: Int): View? {
    return viewCache.getOrPut(id) { view?.findViewById(id) ?: return null }
    }

        /**
         * Clearing the cache here stops views from a destroyed hierarchy being reused after the
         * fragment's view is recreated.
         */
        override fun onDestroyView() {
            super.onDestroyView()
            clearViews()
        }

        fun clearViews() {
            viewCache.clear()
        }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.CustomDlg)

        // If there are no arguments, every field keeps its default: state 0, time 0 and null
        // texts. The dialog then shows the fallback status and hides every optional row.
        val args = arguments
        if (args != null) {
            refundDesc = args.getParcelable(KEY_APPLY_REFUND_DESC)
            refundState = refundDesc?.refundState ?: 0
            applyTime = refundDesc?.createTime ?: 0
            refundReason = refundDesc?.refundReason
            refundExplanation = refundDesc?.remark
        }
    }

    override fun initData(savedInstanceState: Bundle?) {

    }

    public override fun getAnimationStyle(): Int {
        return R.style.DialogAnimFade
    }

    override fun getLayoutRes(): Int = R.layout.dialog_apply_refund_state

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val dialog = dialog
        // Neither an outside tap nor the back key closes the dialog. Only the OK button set up in
        // bindViews dismisses it.
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setCancelable(false)
        // Window setup and binding run here because both need the dialog's window and the inflated
        // view.
        setupWindow()
        bindViews()
    }

    private fun setupWindow() {
        val window = dialog?.window
        // A transparent window background means only the layout's own background shows.
        window!!.setBackgroundDrawable(ColorDrawable(0))
        val displayMetrics = DisplayMetrics()
        activity!!.windowManager.defaultDisplay.getMetrics(displayMetrics)
        val layoutParams = window.attributes
        layoutParams.gravity = Gravity.CENTER
        // Width is the screen width minus dp_48 on each side. For example, a 1080 px screen with
        // dp_48 at 144 px gives 1080 - 288 = 792 px. Height is fixed at dp_350.
        layoutParams.width = CommonUtils.getScreenWidth(activity) - resources.getDimensionPixelSize(R.dimen.dp_48) * 2
        layoutParams.height = resources.getDimensionPixelSize(R.dimen.dp_350)
        window.setAttributes(layoutParams)
    }

    private fun bindViews() {
        // Codes 1 to 4 each select a fixed status text and colour. Any other value, including the
        // default 0, shows the fallback text in color_333333.
        when (refundState) {
            1 -> {
                (findViewCached(R.id.tvApplyStateValue) as TextView).text = "未申请退款"
                (findViewCached(R.id.tvApplyStateValue) as TextView).setTextColor(resources.getColor(R.color.color_333333))
            }
            2 -> {
                (findViewCached(R.id.tvApplyStateValue) as TextView).text = "待处理（请等待处理，如有问题请联系陪训管理人员）"
                (findViewCached(R.id.tvApplyStateValue) as TextView).setTextColor(resources.getColor(R.color.color_ff8c00))
            }
            3 -> {
                (findViewCached(R.id.tvApplyStateValue) as TextView).text = "已同意（如果疑问请联系陪训管理人员）"
                (findViewCached(R.id.tvApplyStateValue) as TextView).setTextColor(resources.getColor(R.color.color_08cc15))
            }
            4 -> {
                (findViewCached(R.id.tvApplyStateValue) as TextView).text = "未同意（如有问题请联系陪训管理人员）"
                (findViewCached(R.id.tvApplyStateValue) as TextView).setTextColor(resources.getColor(R.color.color_ff3200))
            }
            else -> {
                (findViewCached(R.id.tvApplyStateValue) as TextView).text = "不支持退款"
                (findViewCached(R.id.tvApplyStateValue) as TextView).setTextColor(resources.getColor(R.color.color_333333))
            }
        }
        // Each optional row is hidden when its value is null, empty or only whitespace, and
        // otherwise shown with that value.
        if (refundExplanation.isNullOrBlank()
        ) {
            (findViewCached(R.id.llRefundExplanation) as LinearLayout).visibility = View.GONE
        } else {
            (findViewCached(R.id.llRefundExplanation) as LinearLayout).visibility = View.VISIBLE
            (findViewCached(R.id.tvRefundExplanationValue) as TextView).text = refundExplanation
        }
        if (refundReason.isNullOrBlank()
        ) {
            (findViewCached(R.id.llRefundReason) as LinearLayout).visibility = View.GONE
        } else {
            (findViewCached(R.id.llRefundReason) as LinearLayout).visibility = View.VISIBLE
            (findViewCached(R.id.tvRefundReasonValue) as TextView).text = refundReason
        }
        // A zero or negative timestamp counts as missing. Any other value is formatted as
        // yyyy-MM-dd HH:mm.
        if (applyTime <= 0) {
            (findViewCached(R.id.llApplyTime) as LinearLayout).visibility = View.GONE
        } else {
            (findViewCached(R.id.llApplyTime) as LinearLayout).visibility = View.VISIBLE
            (findViewCached(R.id.tvApplyTimeValue) as TextView).text = DateUtils.formatTimestamp(applyTime, "yyyy-MM-dd HH:mm")
        }
        val tvOk:TextView= findViewCached(R.id.tvOk) as TextView
        // Ignores repeated clicks within 800 ms
        tvOk.setOnClickListener(object : View.OnClickListener {
                                 override fun onClick(v: View) {
                                     val multiClick = System.currentTimeMillis()
                                     // The last click time is stored on the view through the util
                                     // extensions. For example, if the last click was at 1000 ms,
                                     // a tap at 1500 ms gives 500, which is not above 800, so it
                                     // is dropped; a tap at 1801 ms passes.
                                     if (multiClick - tvOk.getLastClickTime() > 800
                                         || tvOk is Checkable){
                                         // The time is recorded before dismissing, so the next
                                         // check compares against this tap.
                                         tvOk.setLastClickTime(multiClick)
                                         (tvOk as TextView).apply {
                                             dismiss()
                                         }
                                     }
                                 }
                             });

    }



    companion object {
        const val KEY_APPLY_REFUND_DESC: String = "applyRefundDesc"
        const val TAG: String = "ApplyRefundStateDialog"

        /**
         * Stores the data under KEY_APPLY_REFUND_DESC, the key onCreate reads. Because it travels
         * in the arguments Bundle, the data is still there when the fragment is recreated.
         */
        @JvmStatic
        fun newInstance(applyRefundDescData: ApplyRefundDescData): ApplyRefundStateDialog {
            val fragment = ApplyRefundStateDialog()
            val args = Bundle()
            args.putParcelable(KEY_APPLY_REFUND_DESC, applyRefundDescData)
            fragment.setArguments(args)
            return fragment
        }
    }
}
