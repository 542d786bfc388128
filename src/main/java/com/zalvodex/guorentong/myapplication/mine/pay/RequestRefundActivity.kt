/*
 * Screen for requesting a refund on one order item. start() packs the order bean, order number and
 * trade price into the intent, and initView reads them back. initView fills in the product name,
 * sale price and refund amount, and tags the name with a colored label chosen by productType. The
 * submit button checks the reason and the required fields, then hands everything to
 * AddApplyRefundViewModel. initData observes the view model's two LiveData streams, which end
 * loading and either close the screen or show the error; when allowCustomPrice is 1, a throttled
 * link opens a dialog that rewrites the refund amount text that submit later reads.
 */
package com.zalvodex.guorentong.myapplication.mine.pay

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.text.Spannable
import android.text.SpannableString
import android.view.View
import android.widget.Checkable
import androidx.lifecycle.ViewModelProvider
import app.api.ApiResponse
import app.text.EmojiInputFilter
import app.text.MaxLengthInputFilter
import app.util.ApiUrls
import app.util.CommonUtils
import app.util.EventBusUtils
import app.util.text.createTagDrawable
import app.util.text.toColoredSpannable
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.zalvodex.guorentong.myapplication.R
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity
import com.zalvodex.guorentong.myapplication.bean.EventMessage
import com.zalvodex.guorentong.myapplication.bean.MineOrderListBean
import com.zalvodex.guorentong.myapplication.bean.User
import com.zalvodex.guorentong.myapplication.common.imageloaderUtils.ImageLoader
import com.zalvodex.guorentong.myapplication.mine.pay.viewmodel.AddApplyRefundViewModel
import com.zalvodex.guorentong.myapplication.project.mediaplayer.RefundModifyDialog
import com.zalvodex.guorentong.myapplication.util.lastClickTime
import com.zalvodex.guorentong.myapplication.widget.LoadingButton
import kotlinx.android.synthetic.main.activity_request_refund.*

class RequestRefundActivity : CommonBaseActivity() {

    // Stays null if the intent carries no order item; submit refuses to send while it is null, and
    // the when block in initView uses it to pick the image and tag.
    private var productType: Int? = null
    // Only 1 shows the modify-amount link; every other value, including the 0 fallback, hides it.
    private var allowCustomPrice = 0
    private var orderId //产品id
            : String? = null
    private var orderItem: MineOrderListBean.DataBean.OrderListBean? = null
    private var minPrice = "0.01"
    // Empty when the item has no maxPrice; it is passed to the dialog unchanged.
    private var maxPrice = ""
    private var salePrice: String? = null

    private var productName = ""
    private var orderNo = ""
    // Starting refund amount, shown in tvRefundAmount and used as the dialog's initial value.
    private var tradePrice = "0.00"

    // Created on first access and kept in this activity's ViewModelStore; NewInstanceFactory needs
    // the view model to have a no-argument constructor.
    private val viewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(
            AddApplyRefundViewModel::class.java
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_request_refund)
    }

    override fun initData() {
        // Observing with this activity as the lifecycle owner means callbacks arrive only while it
        // is started and are removed when it is destroyed.
        viewModel.resultLiveData.observe(this) { response: ApiResponse ->
            handleSubmitSuccess(
                this,
                response
            )
        }

        viewModel.messageLiveData.observe(this) { message: String ->
            handleSubmitError(
                this,
                message
            )
        }

    }

    override fun initView() {
        showTitleLayout("申请退款")

        // May be null, so every value read from orderItem below has a fallback.
        orderItem = intent.getParcelableExtra("orderItemBean")

        //orderNo,tradePrice
        orderNo = intent.getStringExtra("orderNo") ?: ""
        tradePrice = intent.getStringExtra("tradePrice") ?: "0.00"
        orderId = orderItem?.id
        productName = orderItem?.productName ?: ""

        productType = orderItem?.productType
        salePrice = orderItem?.salePrice
        allowCustomPrice = orderItem?.allowCustomPrice ?: 0
        // Reset to the same value as the field's initializer.
        minPrice = "0.01"
        maxPrice = orderItem?.maxPrice ?: ""

        if (allowCustomPrice == 1) {
            tvModifyAmount.visibility = View.VISIBLE
        } else {
            tvModifyAmount.visibility = View.GONE
        }

        //设置emoji输入的过滤器,和最大的字数设置
        etReason.filters =
            arrayOf<InputFilter>(EmojiInputFilter(this), MaxLengthInputFilter(this, 200))

        //显示商品的名称
        tvProductName.text = productName
        //显示商品的金额
        tvCommodityMoney.text = "￥$salePrice"
        //显示退货金额
        tvRefundAmount.text = tradePrice


        //为退款原因字符串着色
        tvRefundReasonKey.text = "*退款原因：".toColoredSpannable(
            resources.getColor(R.color.color_ff3200),
            "*"
        )

        // Two taps within 800 ms open the dialog only once.
        tvModifyAmount.setOnClickListener(ThrottledClickListener(tvModifyAmount, 800, this))

        //提交按钮的点击事件
        loadingButtonPay.setOnLoadingClickListener {

            //判断退款原因是否填写
            val reason = etReason.text.toString()
            // A reason made only of whitespace is rejected with a toast.
            if (reason.isNullOrBlank()) {
                CommonUtils.showToast(this, "请填写退款原因")
                return@setOnLoadingClickListener
            }

            // The amount is read from the text view, so a value edited in the dialog is what gets
            // submitted.
            val refundAmount = tvRefundAmount.text.toString().trim()

            //发送请求
            if (orderNo.isBlank() || orderId.isNullOrBlank() || productType == null || productName.isNullOrBlank(
                ) || refundAmount.isNullOrBlank() || reason.isBlank()
            ) {
                return@setOnLoadingClickListener
            }
            // Loading is ended by handleSubmitSuccess or handleSubmitError once the view model
            // reports back.
            loadingButtonPay.startLoading()
            val model = viewModel
            val applyRefundUrl = ApiUrls.getInstance().addApplyRefundUrl(this)
            val userId = User.getInstance().getId(this)
            // orderId and productType are mutable properties, so they cannot be smart-cast; the !!
            // relies on the null check just above.
            model.requestAddApplyRefund(
                applyRefundUrl,
                userId,
                orderNo,
                orderId!!,
                productType!!,
                productName,
                refundAmount,
                reason
            )
        }

        // Each branch picks the image source, the tag color and the tag text; type 3 loads a
        // bundled drawable instead of appUrl, and unknown types get the course tag in red.
        when (productType) {
            0 -> {
                // "--" is passed as the URL when the item has no appUrl.
                ImageLoader.getInstance().loadImage(
                    this,
                    orderItem?.appUrl ?: "--",
                    ivCommodity,
                    0
                )

                val courseName = buildTagText(
                    this,
                    resources.getColor(R.color.color_f99933),
                    resources.getColor(R.color.color_f99933),
                    productName,
                    "课程"
                )
                tvProductName.text = courseName
            }

            1 -> {
                ImageLoader.getInstance().loadImage(
                    this,
                    orderItem?.appUrl ?: "--",
                    ivCommodity,
                    1
                )

                val courseName = buildTagText(
                    this,
                    resources.getColor(R.color.color_3e7efe),
                    resources.getColor(R.color.color_3e7efe),
                    productName,
                    "项目"
                )
                tvProductName.text = courseName
            }

            2 -> {
                ImageLoader.getInstance().loadImage(
                    this,
                    orderItem?.appUrl ?: "--",
                    ivCommodity,
                    6
                )

                val courseName = buildTagText(
                    this,
                    resources.getColor(R.color.color_49b849),
                    resources.getColor(R.color.color_49b849),
                    productName,
                    "证书"
                )
                tvProductName.text = courseName
            }

            3 -> {
                ImageLoader.getInstance()
                    .loadResource(this, R.drawable.party_fee_default, ivCommodity)

                val courseName = buildTagText(
                    this,
                    resources.getColor(R.color.color_f83635),
                    resources.getColor(R.color.color_f83635),
                    productName,
                    "党费"
                )
                tvProductName.text = courseName
            }

            else -> {
                ImageLoader.getInstance().loadImage(
                    this,
                    orderItem?.appUrl ?: "--",
                    ivCommodity,
                    0
                )

                val courseName = buildTagText(
                    this,
                    resources.getColor(R.color.color_f83635),
                    resources.getColor(R.color.color_f83635),
                    productName,
                    "课程"
                )
                tvProductName.text = courseName
            }
        }

    }

    // The name is prefixed with one placeholder character, and the tag drawable span covers index
    // 0 to 1 so the tag is drawn in its place. For example, "Java" becomes "1Java", with the "1"
    // replaced by the tag. SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge out of the
    // span.
    private fun buildTagText(
        context: Context,
        borderColor: Int,
        textColor: Int,
        originalText: String,
        tagText: String
    ): SpannableString {
        val fullText = "1$originalText"
        val spannable = SpannableString(fullText)
        val tagDrawable = createTagDrawable(context, borderColor, textColor, tagText)
        spannable.setSpan(tagDrawable, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannable
    }


    override fun initListeners() {
    }

    // Compares the current time with the lastClickTime stored on the view. With interval 800, a
    // click at t=1000 opens the dialog; a click at 1500 is ignored (500 ≤ 800); a click at 1900
    // opens it again (900 > 800). Checkable views bypass the throttle.
    private class ThrottledClickListener(
        private val targetView: View,
        private val interval: Long,
        private val activity: RequestRefundActivity
    ) :
        View.OnClickListener {
        @SensorsDataInstrumented
        override fun onClick(view: View?) {
            val currentTime = System.currentTimeMillis()

            if (currentTime - targetView.lastClickTime > interval || targetView is Checkable) {
                targetView.lastClickTime = currentTime
                activity.showModifyAmountDialog()
            }
            // Click tracking runs on every click, including ignored ones.
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Hides the soft keyboard tied to the reason field as the screen goes away.
        CommonUtils.toggleSoftInput(etReason, false, this)
    }


    companion object Launcher {

        /**
         * The response body is not inspected. The handler stops loading, hides the keyboard, posts
         * an EventMessage with code 64 through EventBusUtils, and then finishes.
         */
        private fun handleSubmitSuccess(
            activity: RequestRefundActivity,
            response: ApiResponse
        ) {
            activity.apply {
                loadingButtonPay.hideLoading()
                CommonUtils.showToast(this, "提交成功")
                CommonUtils.toggleSoftInput(etReason, false, this)
                EventBusUtils.postEvent(EventMessage<Any>(64))
                finish()
            }
        }

        /**
         * The screen stays open and the button becomes usable again, so the user can resubmit.
         */
        private fun handleSubmitError(
            activity: RequestRefundActivity,
            message: String
        ) {
            activity.apply {
                CommonUtils.showToast(this, message)
                loadingButtonPay.hideLoading()
            }
        }

        /**
         * The extra keys here must match the ones initView reads back.
         */
        fun start(
            context: Context,
            bean: MineOrderListBean.DataBean.OrderListBean,
            orderNo: String,
            tradePrice: String
        ) {
            val intent = Intent(context, RequestRefundActivity::class.java)
            intent.putExtra("orderItemBean", bean)
            intent.putExtra("orderNo", orderNo)
            intent.putExtra("tradePrice", tradePrice)
            context.startActivity(intent)
        }
    }

    // The dialog always opens at tradePrice rather than at the currently shown amount. Its
    // callback writes the chosen amount, or "0.00" if the result is null, into tvRefundAmount, and
    // it cannot be dismissed by touching outside.
    private fun showModifyAmountDialog() {
        val amountModifyDialog = RefundModifyDialog(
            this,
            "修改退款金额",
            tradePrice,
            minPrice,
            maxPrice
        ) { refundAmount: String? ->
            tvRefundAmount.text = refundAmount ?: "0.00"
        }
        amountModifyDialog.setCanceledOnTouchOutside(false)
        amountModifyDialog.show()
    }


}
